/*
 * Screen where the user enters body text and an optional signature, picks a preferred font, a
 * fallback font for missing characters and a signature font, chooses one of four layouts, and then
 * opens a preview. Text arrives by typing, through the "name" and "content" intent extras, or
 * through two EventBus events, and is filtered with StringUtils.findHangZi and capped at 500 or
 * 100 characters. Font choices are restored from BeiTieHistoryManager in initView and written back
 * just before the preview opens. Saving needs a login and then a server purchase check. Only after
 * both does toShowJZ validate the input, work out the grid size and start ActivityShowJZNew.
 */
package com.ellelor.lnkfun.activity.betite;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.WebActivity;
import com.ellelor.lnkfun.activity.zhanghu.ActivityMyMembers;
import com.ellelor.lnkfun.callback.FontSelectedListener;
import com.ellelor.lnkfun.callback.FontSelectedUtil;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.buy.BuyListEntity;
import com.ellelor.lnkfun.entity.zitie.jizi.JZSelectFontBean;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.fragment.beitie.FragmentPoetryList;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.manager.BeiTieHistoryManager;
import com.ellelor.lnkfun.manager.TransactionDataManager;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.StringUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.SelectFontDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One onClick handles every view registered in initView, dispatching on the view id, so a new
 * clickable view needs both a setOnClickListener call and a case in the switch.
 */
public class ActivityJiZiNew extends BaseMoquActivity implements View.OnClickListener {

    /**
     * Keys under which BeiTieHistoryManager stores and returns the last chosen font for each slot;
     * saveSelectFontData and initView must use the same key for a slot, or a restored choice lands
     * in the wrong slot.
     */
    private static final int CONTENT_SX_FLAG = 0;
    private static final int CONTENT_BX_FLAG = 1;
    private static final int CONTENT_BX_FLAG2 = 2;
    private static final int LUOKUAN_SX_FLAG = 3;
    /**
     * Character caps for body and signature; the text watchers enforce them while typing, and the
     * intent and event paths repeat them as the literals 500 and 100.
     */
    private static final int WORD_LIMIT = 500;
    private static final int LK_LIMIT = 100;
    private ImageView back;
    private EditText edit_content;
    private EditText edit_lk;

    private TextView tvLuoKuan;
    private TextView tvZhengWenShouXuan;
    private TextView tvZhengWenBeiXuan;
    private TextView tvContentTips;
    private TextView tvLkTips;
    /**
     * Set by toShowJZ from the body length and the optional column field, then passed to the
     * preview as "line" and "column".
     */
    private int line;//内容的行数
    private int column;//内容的列数
    private TextView tv_jz_save;
    private TextView tvMyJiZi;
    private TextView tvSpaceJiZi;
    private TextView tvPoemJiZi;
    private FrameLayout contentView;
    private FragmentPoetryList fragmentPoetryList;
    private TextView tvZwHistory;
    private TextView tvLkHistory;
    private TextView tvPortRightToLeft;
    private TextView tvPortLeftToRight;
    private TextView tvLandLeftToRight;
    private TextView tvLandRightToLeft;
    private ImageView ivPortCheck;//竖排选中标记
    private ImageView ivLandCheck;//横排选中标记
    private View llPortRightToLeft;
    private View llPortLeftToRight;
    private View llLandLeftToRight;
    private View llLandRightToLeft;
    private View rlPort;//通过设置布局隐藏/显示实现下拉筛选效果
    private View rlLand;//通过设置布局隐藏/显示实现下拉筛选效果
    private View flLand;
    private View flPort;
    /**
     * Parallel lists indexed by composingType: initView adds the views in the order portrait
     * right-to-left, portrait left-to-right, landscape left-to-right, landscape right-to-left, so
     * this order must match the values onClick passes to setComposingTypeSelect.
     */
    private List<View> llComposeTypeList = new ArrayList<>();
    private List<TextView> tvComposeTypeList = new ArrayList<>();
    private int composingType;//合成排文方式，0-竖排从右到左, 1-竖排从左到右, 2-横排从左到右, 3-横排从右到左
    /**
     * Derived in toShowJZ from the signature length and the body grid; both stay 0 when there is
     * no signature.
     */
    private int lkLine;//落款的行数
    private int lkColumn;//落款的列数

    /**
     * initView fills each of these three from saved history or with a placeholder bean named "全部"
     * with zero ids, and each font dialog replaces its bean with a new one.
     */
    private JZSelectFontBean sxSelectFontBean;//首选字体
    private JZSelectFontBean bxSelectFontBean1;//缺字备选字体
    private JZSelectFontBean lkSelectFontBean;//落款字体
    private EditText edit_zw_lie;
    private EditText edit_lk_lie;

    @Override
    protected int getContentView() {
        return R.layout.activity_jizi_new;
    }


    @Override
    protected void initData() {
        // Starts a font data load with no callback; nothing on this screen waits for it to finish.
        TransactionDataManager.getInstance().loadFontDataFromNet(null);
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so the two @Subscribe handlers get events
        // only while this screen exists.
        EventBus.getDefault().register(this);
        back = (ImageView) findViewById(R.id.jizi_back);
        back.setOnClickListener(this);
        contentView = (FrameLayout) findViewById(R.id.content_view);
        tvMyJiZi = (TextView) findViewById(R.id.tv_my_jizi);
        tvMyJiZi.setOnClickListener(this);
        findViewById(R.id.tv_demo).setOnClickListener(this);
        tvSpaceJiZi = (TextView) findViewById(R.id.tv_space_jizi);
        tvSpaceJiZi.setOnClickListener(this);
        tvPoemJiZi = (TextView) findViewById(R.id.tv_poem_jizi);
        tvPoemJiZi.setOnClickListener(this);
        tvZwHistory = (TextView) findViewById(R.id.tv_zw_history);
        tvZwHistory.setOnClickListener(this);
        tvLkHistory = (TextView) findViewById(R.id.tv_lk_history);
        tvLkHistory.setOnClickListener(this);
        flPort = findViewById(R.id.fl_port);
        flPort.setOnClickListener(this);
        ivPortCheck = (ImageView) findViewById(R.id.iv_port_check);
        rlPort = findViewById(R.id.rl_port);
        llPortRightToLeft = findViewById(R.id.ll_port_right_to_left);
        llPortRightToLeft.setOnClickListener(this);
        llPortLeftToRight = findViewById(R.id.ll_port_left_to_right);
        llPortLeftToRight.setOnClickListener(this);
        tvPortRightToLeft = (TextView) findViewById(R.id.tv_port_right_to_left);
        tvPortLeftToRight = (TextView) findViewById(R.id.tv_port_left_to_right);
        flLand = findViewById(R.id.fl_land);
        flLand.setOnClickListener(this);
        ivLandCheck = (ImageView) findViewById(R.id.iv_land_check);
        rlLand = findViewById(R.id.rl_land);
        llLandRightToLeft = findViewById(R.id.ll_land_right_to_left);
        llLandRightToLeft.setOnClickListener(this);
        llLandLeftToRight = findViewById(R.id.ll_land_left_to_right);
        llLandLeftToRight.setOnClickListener(this);
        tvLandRightToLeft = (TextView) findViewById(R.id.tv_land_right_to_left);
        tvLandLeftToRight = (TextView) findViewById(R.id.tv_land_left_to_right);
        llComposeTypeList.add(llPortRightToLeft);
        llComposeTypeList.add(llPortLeftToRight);
        llComposeTypeList.add(llLandLeftToRight);
        llComposeTypeList.add(llLandRightToLeft);
        tvComposeTypeList.add(tvPortRightToLeft);
        tvComposeTypeList.add(tvPortLeftToRight);
        tvComposeTypeList.add(tvLandLeftToRight);
        tvComposeTypeList.add(tvLandRightToLeft);

        //输入文字和落款
        edit_content = (EditText) findViewById(R.id.jizi_edit_content);
        edit_lk = (EditText) findViewById(R.id.jizi_edit_lk);
        tvContentTips = (TextView) findViewById(R.id.jizi_tips1);
        tvLkTips = (TextView) findViewById(R.id.jizi_lk_tips);
        edit_zw_lie = findViewById(R.id.ed_zw_lie);
        edit_lk_lie = findViewById(R.id.ed_lk_lie);
        // Only warns when focus leaves the field holding a value over 25; the value is kept, and
        // toShowJZ checks it again and stops there.
        edit_zw_lie.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    String temp = edit_zw_lie.getText().toString();
                    if(!TextUtils.isEmpty(temp)){
                        int num = Integer.valueOf(temp);
                        if(num > 25){
                            ToastUtil.showShortToast("行数超过上限");
                        }
                    }
                }
            }
        });
        // Same focus-loss warning for the signature field, with a cap of 10; this only shows a
        // toast.
        edit_lk_lie.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    String temp = edit_lk_lie.getText().toString();
                    if(!TextUtils.isEmpty(temp)){
                        int num = Integer.valueOf(temp);
                        if(num > 10){
                            ToastUtil.showShortToast("行数超过上限");
                        }
                    }
                }
            }
        });

        //选择字体
        tvZhengWenShouXuan = (TextView) findViewById(R.id.tv_zw_sx);
        tvZhengWenBeiXuan = (TextView) findViewById(R.id.tv_zw_bx);
        tvLuoKuan = (TextView) findViewById(R.id.tv_lk);
        tvZhengWenShouXuan.setOnClickListener(this);
        tvZhengWenBeiXuan.setOnClickListener(this);
        tvLuoKuan.setOnClickListener(this);

        tv_jz_save = (TextView) findViewById(R.id.jizi_tv_save);
        tv_jz_save.setOnClickListener(this);

        //首先设置edit的输入监听, 它不允许输入英文字母，超出范围也不能多打一个字
        edit_content.addTextChangedListener(new TextWatcher() {
            private CharSequence word;
            private String tempStr;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // word keeps the sequence given before the change, and afterTextChanged reads it
                // as the text to check.
                word = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When findHangZi changes the text, the filtered string replaces the field and the
                // cursor goes to its end. That setText runs this watcher again, and on that pass
                // the text already equals its filtered form, so the length branch below updates
                // the counter.
                tempStr = StringUtils.findHangZi(word.toString());
                if (!word.toString().equals(tempStr)) {
                    edit_content.setText(tempStr);
                    edit_content.setSelection(tempStr.length());

                } else {
                    int selectionStart = word.length();
                    // Example: a paste that brings the text to 503 characters shows the toast and
                    // deletes characters 500 to 503. The delete runs the watcher again, which then
                    // finds 500 characters and sets the counter to "500/500".
                    if (word.length() > WORD_LIMIT) {
                        ToastUtil.showShortToast(getApplicationContext(), "最多输入" + WORD_LIMIT + "个字！");
                        s.delete(WORD_LIMIT, selectionStart);
                    } else {
                        tvContentTips.setText(selectionStart + "/" + WORD_LIMIT);
                    }
                }
            }
        });
        edit_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the field can still scroll in the gesture's direction, the parent is told
                // not to intercept, so the text scrolls instead of the page. At the bottom on
                // ACTION_DOWN or at the top on ACTION_UP, the parent may take over. Returning
                // false lets the EditText still handle the touch itself.
                boolean bottom = !v.canScrollVertically(1);
                boolean top = !v.canScrollVertically(-1);
                if(bottom && event.getAction() == MotionEvent.ACTION_DOWN
                        || top && event.getAction() == MotionEvent.ACTION_UP){
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }else{
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }

                return false;
            }
        });

        // Same filter-and-cap watcher as the body field, applied to the signature with LK_LIMIT
        // and the tvLkTips counter.
        edit_lk.addTextChangedListener(new TextWatcher() {
            private CharSequence word;
            private String tempStr;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                word = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tempStr = StringUtils.findHangZi(word.toString());
                if (!word.toString().equals(tempStr)) {
                    edit_lk.setText(tempStr);
                    edit_lk.setSelection(tempStr.length());

                } else {
                    int selectionStart = word.length();
                    if (word.length() > LK_LIMIT) {
                        ToastUtil.showShortToast(getApplicationContext(), "最多输入" + LK_LIMIT + "个字！");
                        s.delete(LK_LIMIT, selectionStart);
                    } else {
                        tvLkTips.setText(selectionStart + "/" + LK_LIMIT);
                    }
                }
            }
        });

        //读取最近选择的字体
        sxSelectFontBean = BeiTieHistoryManager.getManager().getNewJiZiSelectFont(CONTENT_SX_FLAG);
        bxSelectFontBean1 = BeiTieHistoryManager.getManager().getNewJiZiSelectFont(CONTENT_BX_FLAG);
        lkSelectFontBean = BeiTieHistoryManager.getManager().getNewJiZiSelectFont(LUOKUAN_SX_FLAG);
        if (sxSelectFontBean == null) {
            sxSelectFontBean = new JZSelectFontBean("全部", "全部", "全部", 0, 0, 0);
        } else {
            tvZhengWenShouXuan.setText(sxSelectFontBean.getFont() + "/" + sxSelectFontBean.getCalligrapher() + "/" + sxSelectFontBean.getCalligraphy());
        }
        if (bxSelectFontBean1 == null) {
            bxSelectFontBean1 = new JZSelectFontBean("全部", "全部", "全部", 0, 0, 0);
        } else {
            tvZhengWenBeiXuan.setText(bxSelectFontBean1.getFont() + "/" + bxSelectFontBean1.getCalligrapher() + "/" + bxSelectFontBean1.getCalligraphy());
        }
        if (lkSelectFontBean == null) {
            lkSelectFontBean = new JZSelectFontBean("全部", "全部", "全部", 0, 0, 0);
        } else {
            tvLuoKuan.setText(lkSelectFontBean.getFont() + "/" + lkSelectFontBean.getCalligrapher() + "/" + lkSelectFontBean.getCalligraphy());
        }

        // Text passed by toJiZi: "name" fills the signature and "content" fills the body. Each is
        // filtered and cut to its cap, the cursor is moved to the end and the counter is set.
        if(getIntent() != null){
            String lk = getIntent().getStringExtra("name");
            String content = getIntent().getStringExtra("content");
            if(!TextUtils.isEmpty(lk)){
                String lkTmp = StringUtils.findHangZi(lk);
                // Example: a 120-character signature becomes its first 100 characters and the
                // counter reads "100/100".
                if(lkTmp.length() > 100){
                    lkTmp = lkTmp.substring(0, 100);
                }
                edit_lk.setText(lkTmp);
                edit_lk.setSelection(lkTmp.length());
                tvLkTips.setText(lkTmp.length() + "/" + LK_LIMIT);
            }
            if(!TextUtils.isEmpty(content)){
                String tmp = StringUtils.findHangZi(content);
                if(tmp.length() > 500){
                    tmp = tmp.substring(0, 500);
                }
                edit_content.setText(tmp);
                edit_content.setSelection(tmp.length());
                tvContentTips.setText(tmp.length() + "/" + WORD_LIMIT);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.SelectPoemForNewJiZiEvent event) {
        if (event != null) {
            String content = event.getContent();
            if(!TextUtils.isEmpty(content) && edit_content != null){
                String tmp = StringUtils.findHangZi(content);
                if(tmp.length() > 500){
                    tmp = tmp.substring(0, 500);
                }
                edit_content.setText(tmp);
                edit_content.setSelection(tmp.length());
                tvContentTips.setText(tmp.length() + "/" + WORD_LIMIT);

            }

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent != null){
            String lk = intent.getStringExtra("name");
            String content = intent.getStringExtra("content");
            if(!TextUtils.isEmpty(lk)){
                String lkTmp = StringUtils.findHangZi(lk);
                if(lkTmp.length() > 100){
                    lkTmp = lkTmp.substring(0, 100);
                }
                edit_lk.setText(lkTmp);
                tvLkTips.setText(lkTmp.length() + "/" + LK_LIMIT);
            }
            if(!TextUtils.isEmpty(content)){
                String tmp = StringUtils.findHangZi(content);
                if(tmp.length() > 500){
                    tmp = tmp.substring(0, 500);
                }
                edit_content.setText(tmp);
                tvContentTips.setText(tmp.length() + "/" + WORD_LIMIT);
            }

        }
        // Always returns to the first tab and hides the poem list, whatever the intent carried.
        setTabSelect(0);
        setPoetryVisible(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.SelectWordForJiZiEvent event) {
        if (event != null) {
                    String word = event.getWord();
                    if(!TextUtils.isEmpty(word) && edit_content != null){
                        if(event.isContent()){
                            edit_content.setText(event.getWord());
                            tvContentTips.setText(event.getWord().length() + "/" + WORD_LIMIT);
                        }else{
                            edit_lk.setText(event.getWord());
                            tvLkTips.setText(event.getWord().length() + "/" + LK_LIMIT);
                        }
                    }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fl_port:
                setSelectPortType(true);
                break;
            case R.id.fl_land:
                setSelectPortType(false);
                break;
            case R.id.jizi_back:
                finish();
                break;
            case R.id.jizi_tv_save:
                if(MoquContext.getInstance().isLogin()){
                    checkBuy();
                }else{
                    ActivityLogin.toLogin(ActivityJiZiNew.this);
                }
                break;
            case R.id.tv_demo:
                WebActivity.toWebActivity(ActivityJiZiNew.this, "", "https://jizi-demo.example/v2/feature/demo");
                break;
            case R.id.tv_zw_sx:
                // Each of the three font buttons opens a new SelectFontDialog. onSelected shows
                // fontName/tiemaName/calligraphyName on the button and replaces that slot's bean,
                // and the choice is saved to history only when toShowJZ succeeds.
                new SelectFontDialog(ActivityJiZiNew.this).setFontSelectedListener(new FontSelectedListener() {

                    @Override
                    public void onFontSelected(int fontId) {
                        // Inside the anonymous class, this is the listener itself, not the
                        // activity.
                        FontSelectedUtil.notifyFontSelected(this, fontId);
                    }

                    @Override
                    public void onSelected(int fontId, String fontName, int tiemaId, String tiemaName, int calligraphyId, String calligraphyName) {
                        tvZhengWenShouXuan.setText(fontName + "/" + tiemaName + "/" + calligraphyName);
                        sxSelectFontBean = new JZSelectFontBean(tiemaName, fontName, calligraphyName, tiemaId, fontId, calligraphyId);
                    }
                }).show();
                break;
            case R.id.tv_zw_bx:
                new SelectFontDialog(ActivityJiZiNew.this).setFontSelectedListener(new FontSelectedListener() {

                    @Override
                    public void onFontSelected(int fontId) {
                        FontSelectedUtil.notifyFontSelected(this, fontId);
                    }

                    @Override
                    public void onSelected(int fontId, String fontName, int tiemaId, String tiemaName, int calligraphyId, String calligraphyName) {
                        tvZhengWenBeiXuan.setText(fontName + "/" + tiemaName + "/" + calligraphyName);
                        bxSelectFontBean1 = new JZSelectFontBean(tiemaName, fontName, calligraphyName, tiemaId, fontId, calligraphyId);
                    }
                }).show();
                break;
            case R.id.tv_lk:
                new SelectFontDialog(ActivityJiZiNew.this).setFontSelectedListener(new FontSelectedListener() {


                    @Override
                    public void onFontSelected(int fontId) {
                        FontSelectedUtil.notifyFontSelected(this, fontId);
                    }

                    @Override
                    public void onSelected(int fontId, String fontName, int tiemaId, String tiemaName, int calligraphyId, String calligraphyName) {
                        tvLuoKuan.setText(fontName + "/" + tiemaName + "/" + calligraphyName);
                        lkSelectFontBean = new JZSelectFontBean(tiemaName, fontName, calligraphyName, tiemaId, fontId, calligraphyId);
                    }
                }).show();
                break;
            case R.id.tv_space_jizi:
                // The first tab hides the poem list fragment and the second shows it; setTabSelect
                // only restyles the two tab labels.
                setTabSelect(0);
                setPoetryVisible(false);
                break;
            case R.id.tv_poem_jizi:
                setTabSelect(1);
                setPoetryVisible(true);
                break;
            case R.id.tv_zw_history:
                // Both history buttons open ActivityJiZiContentList, and the "isContent" extra
                // picks whether it lists body texts (true) or signatures (false).
                Intent intent = new Intent(this, ActivityJiZiContentList.class);
                intent.putExtra("isContent", true);
                startActivity(intent);
                break;
            case R.id.tv_lk_history:
                intent = new Intent(this, ActivityJiZiContentList.class);
                intent.putExtra("isContent", false);
                startActivity(intent);
                break;
            case R.id.tv_my_jizi:
                startActivity(new Intent(this, ActivityJiZiNewList.class));
                break;
            case R.id.ll_port_right_to_left:
                // These four ids map to composingType 0 to 3 in the same order as
                // llComposeTypeList and tvComposeTypeList.
                setComposingTypeSelect(0);
                break;
            case R.id.ll_port_left_to_right:
                setComposingTypeSelect(1);
                break;
            case R.id.ll_land_left_to_right:
                setComposingTypeSelect(2);
                break;
            case R.id.ll_land_right_to_left:
                setComposingTypeSelect(3);
                break;
        }
    }

    /**
     * true shows the portrait group and selects type 0, false shows the landscape group and
     * selects type 2. Switching group therefore always resets the layout to that group's first
     * option. The other group's check mark is made INVISIBLE, which keeps its space, while its
     * option list is made GONE.
     */
    private void setSelectPortType(boolean isLandOrPort) {
        if(isLandOrPort){
            ivPortCheck.setVisibility(View.VISIBLE);
            rlPort.setVisibility(View.VISIBLE);
            ivLandCheck.setVisibility(View.INVISIBLE);
            rlLand.setVisibility(View.GONE);
            setComposingTypeSelect(0);
        }else{
            ivLandCheck.setVisibility(View.VISIBLE);
            rlLand.setVisibility(View.VISIBLE);
            ivPortCheck.setVisibility(View.INVISIBLE);
            rlPort.setVisibility(View.GONE);
            setComposingTypeSelect(2);
        }
    }

    /**
     * 0 styles the first tab as selected; any other value styles the second tab as selected.
     */
    private void setTabSelect(int position){
        if(position == 0){
            tvSpaceJiZi.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
            tvSpaceJiZi.setBackgroundResource(R.drawable.bg_tab_bar_selected);
            tvPoemJiZi.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
            tvPoemJiZi.setBackgroundColor(ContextCompat.getColor(this, R.color.tranparent));
        }else{
            tvSpaceJiZi.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
            tvSpaceJiZi.setBackgroundColor(ContextCompat.getColor(this, R.color.tranparent));
            tvPoemJiZi.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
            tvPoemJiZi.setBackgroundResource(R.drawable.bg_tab_bar_selected);
        }
    }

    /**
     * The fragment is created and added on the first call, in the same transaction that then shows
     * or hides it. Later calls reuse it. The container's visibility is switched along with the
     * fragment so that a hidden list takes no space.
     */
    private void setPoetryVisible(boolean isVisible) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if(fragmentPoetryList == null){
            fragmentTransaction.add(R.id.content_view, fragmentPoetryList = new FragmentPoetryList());
        }
        if(isVisible){
            contentView.setVisibility(View.VISIBLE);
            fragmentTransaction.show(fragmentPoetryList);
        }else{
            contentView.setVisibility(View.GONE);
            fragmentTransaction.hide(fragmentPoetryList);
        }
        fragmentTransaction.commit();
    }

    /**
     * Runs only after login and a positive purchase check. It validates input, derives the body
     * and signature grids, sends body and signature to the server without waiting, saves the fonts
     * and opens the preview. Each failed check shows a toast and returns before any of those
     * effects.
     */
    private void toShowJZ() {
        if (TextUtils.isEmpty(edit_content.getText().toString())) {
            ToastUtil.showShortToast(getApplicationContext(), "请输入文字内容");
            return;
        }
        if(sxSelectFontBean == null){
            ToastUtil.showShortToast(getApplicationContext(), "首选字体项不能为空");
            return;
        }
        // The preferred and fallback beans are compared with equals, and a match blocks the
        // preview.
        if(sxSelectFontBean.equals(bxSelectFontBean1)){
            ToastUtil.showShortToast(getApplicationContext(), "首选字体不能和缺字备选相同");
            return;
        }
        if(!TextUtils.isEmpty(edit_lk.getText().toString()) && lkSelectFontBean == null){
            ToastUtil.showShortToast(getApplicationContext(), "落款字体项不能为空");
            return;
        }

        //处理用户输入的行数
        int len = edit_content.getText().toString().trim().length();
        int sq = (int) Math.ceil(Math.sqrt(len));
        column = line = sq;
        if (sq * sq < len){
            column = sq + 1;
        }
        else if((sq - 1) * sq >= len){

            column = sq - 1;
        }
        // A value typed in the column field overrides the default and must be 1 to 25. line
        // becomes the rounded-up length / column, and when that does not divide evenly, column
        // shrinks to the smallest count that still fits in that many lines. Example: 12 characters
        // with 5 typed gives 2 lines plus a remainder, so line = 3, and 12 % 3 == 0 sets column =
        // 4. 10 characters with 4 typed gives line = 3, and the loop tries n = 3 (9 < 10) and then
        // n = 4 (12 >= 10), keeping column 4.
        String temp = edit_zw_lie.getText().toString();
        if(!TextUtils.isEmpty(temp)){
            column = Integer.valueOf(temp);
            if(column > 25){
                ToastUtil.showShortToast("行数超过上限");
                return;
            }
            if(column <= 0){
                ToastUtil.showShortToast(getApplicationContext(), "列数必须大于0，并且不大于25");
                return;
            }
            line = len / column;
            if(len % column > 0){
                line++;
                int n = len / line;
                if(len % line > 0){
                    while (n <= column){
                        if(line * n >= len){
                            column = n;
                            break;
                        }
                        n++;
                    }
                }else{
                    column = n;
                }
            }
        }

        // Final bound on the column count, whichever path produced it.
        if(column <= 0 || column > 25){
            ToastUtil.showShortToast(getApplicationContext(), "列数必须大于0，并且不大于25");
            return;
        }


        //处理落款的行数
        int lkLen = edit_lk.getText().toString().trim().length();
        if (lkLen == 0) {
            lkLine = lkColumn = 0;
        } else {
            switch (composingType) {
                case 0:
                case 1:
                    lkLine = line;
                    lkColumn = lkLen / lkLine;
                    if (lkLen % lkLine > 0) {
                        lkColumn++;
                    }
                    break;
                case 2:
                case 3:
                    lkColumn = column;
                    lkLine = lkLen / lkColumn;
                    if (lkLen % lkColumn > 0) {
                        lkLine++;
                    }
                    break;
            }
        }

        // Both uploads have empty callbacks: the preview opens at once, and a failed upload leaves
        // no trace on this screen.
        MoQuApiNew.getInstance().saveJiZiContent(edit_content.getText().toString(), new ResultCallback() {
            @Override
            public void onSuccess(Object objEntity) {

            }

            @Override
            public void onFailure(Exception e) {

            }
        });
        if(!TextUtils.isEmpty(edit_lk.getText().toString())){
            MoQuApiNew.getInstance().saveJiZiLuoKuan(edit_lk.getText().toString(), new ResultCallback() {
                @Override
                public void onSuccess(Object objEntity) {

                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }
        //保存已选字体
        saveSelectFontData();
        // Passes the calligrapher and calligraphy names of each slot to
        // TransactionDataManager.checkForbidSavePicture. onDestroy clears this state with
        // resetForbidSavePicture.
        if(sxSelectFontBean != null){
            TransactionDataManager.getInstance().checkForbidSavePicture(sxSelectFontBean.getCalligrapher());
            TransactionDataManager.getInstance().checkForbidSavePicture(sxSelectFontBean.getCalligraphy());
        }
        if(bxSelectFontBean1 != null){
            TransactionDataManager.getInstance().checkForbidSavePicture(bxSelectFontBean1.getCalligrapher());
            TransactionDataManager.getInstance().checkForbidSavePicture(bxSelectFontBean1.getCalligraphy());
        }
        if(lkSelectFontBean != null){
            TransactionDataManager.getInstance().checkForbidSavePicture(lkSelectFontBean.getCalligrapher());
            TransactionDataManager.getInstance().checkForbidSavePicture(lkSelectFontBean.getCalligraphy());
        }
        toShowJZActivity();
    }

    //保存已选字体的信息
    private void saveSelectFontData() {

        // Each slot is written under the key initView reads it from; a null bean is skipped,
        // leaving the previous saved value in place.
        if (sxSelectFontBean != null) {
            BeiTieHistoryManager.getManager().saveNewJiZiSelectFont(sxSelectFontBean, CONTENT_SX_FLAG);
        }

        if (bxSelectFontBean1 != null) {
            BeiTieHistoryManager.getManager().saveNewJiZiSelectFont(bxSelectFontBean1, CONTENT_BX_FLAG);
        }

        if (lkSelectFontBean != null) {
            BeiTieHistoryManager.getManager().saveNewJiZiSelectFont(lkSelectFontBean, LUOKUAN_SX_FLAG);
        }
    }

    /** Opens the newer preview with the extras ActivityShowJZNew reads, sized as toShowJZ worked out. */
    private void toShowJZActivity() {
        Intent intent = new Intent(this, ActivityShowJZNew.class);
        intent.putExtra("sxSelectFont", sxSelectFontBean);
        intent.putExtra("bxSelectFont", bxSelectFontBean1);
        intent.putExtra("lkSelectFont", lkSelectFontBean);
        // Body and signature are sent trimmed, matching the trimmed lengths the grid sizes were
        // computed from.
        intent.putExtra("text", edit_content.getText().toString().trim());
        intent.putExtra("line", line);
        intent.putExtra("column", column);
        intent.putExtra("lkText", edit_lk.getText().toString().trim());
        intent.putExtra("lkLine", lkLine);
        intent.putExtra("lkColumn", lkColumn);
        intent.putExtra("composingType", composingType);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears what checkForbidSavePicture set during toShowJZ, so it does not outlive this
        // screen.
        TransactionDataManager.getInstance().resetForbidSavePicture();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void checkBuy(){
        // The progress dialog shown here is closed in both callbacks, except when the activity is
        // already finishing, in which case the callback returns first.
        ProcessDialogUtils.showProcessDialog(ActivityJiZiNew.this);
        MoQuApiNew.getInstance().checkBuy("moqusetWord", "1", new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity objEntity) {
                if(isFinishing()){
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                if(null != objEntity){
                    BuyListEntity buyEntity = objEntity.getEntity(BuyListEntity.class);
                    if(null != buyEntity){
                        // Only a buy value of "1" leads to the preview; any other value opens the
                        // membership screen. A null result or entity just closes the dialog and
                        // does nothing else.
                        if("1".equals(buyEntity.buy)){
                            toShowJZ();
                        }else{
                            ActivityMyMembers.startActivity(ActivityJiZiNew.this);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                if(isFinishing()){
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShortToast(e.getMessage());
            }
        });
    }

    /**
     * Entry point used to prefill the screen: lk goes in the "name" extra and content in
     * "content". initView or onNewIntent reads them back, filters them and cuts them to the caps.
     */
    public static void toJiZi(Context context, String lk, String content) {
        Intent intent = new Intent(context, ActivityJiZiNew.class);
        intent.putExtra("name", lk);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    /**
     *
     * @param position 0~3 绘制类型
     */
    private void setComposingTypeSelect(int position){
        // Stores the layout index that toShowJZ uses for the signature grid and that goes to the
        // preview. It highlights the matching entry of both lists and resets all the others, so an
        // index outside 0 to 3 would leave nothing highlighted.
        composingType = position;
        for(int i = 0; i < llComposeTypeList.size(); i++){
            if(position == i){
                llComposeTypeList.get(i).setBackgroundResource(R.drawable.bg_round_fffaf8_7dp);
            }else{
                llComposeTypeList.get(i).setBackgroundColor(ContextCompat.getColor(this, R.color.tranparent));
            }
        }
        for(int i = 0; i < tvComposeTypeList.size(); i++){
            if(position == i){
                tvComposeTypeList.get(i).setTextColor(ContextCompat.getColor(this, R.color.color_d54d24));
            }else{
                tvComposeTypeList.get(i).setTextColor(ContextCompat.getColor(this, R.color.color_888888));
            }
        }
    }

}
