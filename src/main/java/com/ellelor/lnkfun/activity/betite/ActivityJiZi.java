/*
 * Lets the user enter a main text and an inscription, pick a composing direction and three fonts,
 * then checks the input and passes it to ActivityShowJZ. Main text can come from the keyboard, the
 * launching Intent, onNewIntent or two EventBus events, and each of these passes it through
 * splitLine, directly or through the watcher, so no line runs past 50 characters. On save,
 * checkAutoLine pads every line to the longest one and works out the grid size, and toShowJZ
 * derives the inscription grid from it. toShowJZ also stores the fonts and layout type through
 * BeiTieHistoryManager and starts the next screen. Tabs switch content_view between the bare
 * editor and two fragment lists.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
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
import com.ellelor.lnkfun.fragment.beitie.FragmentShuLunList;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.manager.BeiTieHistoryManager;
import com.ellelor.lnkfun.manager.TransactionDataManager;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.StringUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.AutoLinePopWindow;
import com.ellelor.lnkfun.wedgit.SelectFontDialog;
import com.ellelor.lnkfun.wedgit.SelectJiZiComposePopWindow;
import com.ellelor.lnkfun.widget.dialog.MoquAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Layout state lives in fields: mContent, mLine, mColumn, mLkLine, mLkColumn and mComposingType.
 * checkAutoLine and toShowJZ fill them in that order, and toShowJZActivity reads them, so they
 * only hold a consistent set right after a toShowJZ pass that gets to the end.
 */
public class ActivityJiZi extends BaseMoquActivity implements View.OnClickListener {
    /**
     * Main text cap. Text arriving by Intent or by the poem event is cut to this many characters,
     * and the watcher deletes any excess while typing. The counter shows count/500.
     */
    private static final int WORD_LIMIT = 500;
    /**
     * Inscription cap. It is applied when a name arrives by Intent, and the inscription counter
     * shows count/100.
     */
    private static final int LK_LIMIT = 100;
    private static final String NEW_LINE = "\n";

    private ImageView back;
    private FrameLayout contentView;
    /**
     * Created lazily and added once to content_view by setSelectTab. After that it is only shown
     * or hidden.
     */
    private FragmentPoetryList fragmentPoetryList;
    private FragmentShuLunList fragmentShuLunList;

    private TextView tvMyJiZi;
    private TextView tvSpaceJiZi;
    private TextView tvPoemJiZi;
    private TextView tvShuLunJiZi;

    private TextView tvZwHistory;
    private TextView tvLkHistory;
    private TextView tvCompose;
    private View flCompose;
    private LinearLayout mLlAutoLine;
    private LinearLayout mLlClearSymbol;

    /**
     * 编排
     */
    private List<String> mComposeList = new ArrayList<>();
    private EditText mEditContent;// 内容
    private EditText mEditLuoKuan;// 落款
    private TextView tvContentTips;
    private TextView tvLkTips;

    private TextView tvZhengWenShouXuan;
    private TextView tvZhengWenBeiXuan;
    private TextView tvLuoKuan;
    private TextView tv_jz_save;

    private JZSelectFontBean sxSelectFontBean;// 首选字体
    private JZSelectFontBean bxSelectFontBean1;// 备选字体
    private JZSelectFontBean lkSelectFontBean;// 落款字体

    /**
     * 每行最大字数
     */
    private static final int MAX_LINE_LENGTH = 50;

    /**
     * Slot keys for stored font choices. initView reads each slot and saveSelectFontData writes it
     * back with the same key, so both sides must stay in step.
     */
    private static final int CONTENT_SX_FLAG = 0;
    private static final int CONTENT_BX_FLAG = 1;
    private static final int CONTENT_BX_FLAG2 = 2;
    private static final int LUOKUAN_SX_FLAG = 3;

    /**
     * 换行不记录在内容之中，各行以空格补齐
     */
    private String mContent;
    /**
     * 内容行
     */
    private int mLine;
    /**
     * 内容列
     */
    private int mColumn;
    /**
     * 落款行
     */
    private int mLkLine;
    /**
     * 落款列
     */
    private int mLkColumn;
    /**
     * 编排方式
     * 0:竖式 从右到左
     * 1:竖式 从左到右
     * 2:横式 从左到右
     * 3:横式 从右到左
     */
    private int mComposingType;

    /**
     * Entry point for other screens. luoKuan goes into the "name" extra for the inscription and
     * scContent into "content" for the main text. initView or onNewIntent reads them back, cuts
     * them to the limits and fills the editors. A null or empty extra leaves its editor untouched.
     */
    public static void toJiZi(Context context, String luoKuan, String scContent) {
        Intent intent = new Intent(context, ActivityJiZi.class);
        intent.putExtra("name", luoKuan);
        intent.putExtra("content", scContent);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_jizi;
    }

    @Override
    protected void initData() {
        // Asks TransactionDataManager for font data with a null callback, so nothing on this
        // screen reacts to the result.
        TransactionDataManager.getInstance().loadFontDataFromNet(null);
    }


    @Override
    protected void initView() {
        // Paired with unregister in onDestroy. The two @Subscribe handlers below can only fire
        // between these two calls.
        EventBus.getDefault().register(this);
        back = findViewById(R.id.jizi_back);
        back.setOnClickListener(this);

        contentView = findViewById(R.id.content_view);
        tvMyJiZi = findViewById(R.id.tv_my_jizi);
        tvMyJiZi.setOnClickListener(this);
        TextView tvDemo = findViewById(R.id.tv_demo);
        tvDemo.setOnClickListener(this);
        tvSpaceJiZi = findViewById(R.id.tv_space_jizi);
        tvSpaceJiZi.setOnClickListener(this);
        tvPoemJiZi = findViewById(R.id.tv_poem_jizi);
        tvPoemJiZi.setOnClickListener(this);
        tvShuLunJiZi = findViewById(R.id.tv_shu_lun_jizi);
        tvShuLunJiZi.setOnClickListener(this);

        tvZwHistory = findViewById(R.id.tv_zw_history);
        tvZwHistory.setOnClickListener(this);
        tvLkHistory = findViewById(R.id.tv_lk_history);
        tvLkHistory.setOnClickListener(this);
        mLlClearSymbol = findViewById(R.id.ll_clear_symbol);
        mLlClearSymbol.setOnClickListener(this);
        mLlAutoLine = findViewById(R.id.ll_auto_line);
        mLlAutoLine.setOnClickListener(this);
        flCompose = findViewById(R.id.fl_compose);
        tvCompose = findViewById(R.id.tv_compose);
        flCompose.setOnClickListener(this);

        // The order must match the mComposingType codes 0 to 3, because both the stored type and
        // the popup position are used as indexes into this list.
        mComposeList.add("竖式/从右到左");
        mComposeList.add("竖式/从左到右");
        mComposeList.add("横式/从左到右");
        mComposeList.add("横式/从右到左");

        /**
         * 0:竖式 从右到左
         * 1:竖式 从左到右
         * 2:横式 从左到右
         * 3:横式 从右到左
         */
        int displayType = BeiTieHistoryManager.getManager().getJiZiComposeType();
        // The stored type indexes mComposeList directly. A value outside 0 to 3 would make get()
        // throw IndexOutOfBoundsException.
        mComposingType = displayType;
        tvCompose.setText(mComposeList.get(displayType));


        mEditContent = findViewById(R.id.jizi_edit_content);
        mEditLuoKuan = findViewById(R.id.jizi_edit_lk);
        tvContentTips = findViewById(R.id.jizi_tips1);
        tvLkTips = findViewById(R.id.jizi_lk_tips);
        tvZhengWenShouXuan = findViewById(R.id.tv_zw_sx);
        tvZhengWenBeiXuan = findViewById(R.id.tv_zw_bx);
        tvLuoKuan = findViewById(R.id.tv_lk);
        tvZhengWenShouXuan.setOnClickListener(this);
        tvZhengWenBeiXuan.setOnClickListener(this);
        tvLuoKuan.setOnClickListener(this);
        tv_jz_save = findViewById(R.id.jizi_tv_save);
        tv_jz_save.setOnClickListener(this);

        // Keeps two rules while typing: no line longer than MAX_LINE_LENGTH, and no more than
        // WORD_LIMIT characters. Any change made here, whether setText or editable.delete, fires
        // this watcher again. The second pass finds the text already split and within the limit,
        // so it only updates the counter, and that ends the recursion.
        mEditContent.addTextChangedListener(new TextWatcher() {

            private CharSequence word;
            private String tempStr;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                word = s;// 实时记录输入的字符
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                word = mEditContent.getText().toString();
                // 加入换行
                tempStr = splitLine(word.toString());
                // Example: pasting a 120-character line gives 50, newline, 50, newline, 20. That
                // differs from the input, so the text is replaced and the cursor moved to the end.
                // The pass this triggers gets a matching result and falls through to the counter
                // branch.
                if (!word.toString().equals(tempStr)) {
                    mEditContent.setText(tempStr);
                    mEditContent.setSelection(tempStr.length());
                } else {
                    int size = StringUtils.getJiZiWordLength(word);
                    // Over the limit, everything from index WORD_LIMIT onward is deleted. That
                    // edit re-enters the watcher, and that pass sets the counter.
                    if (size > WORD_LIMIT) {
                        ToastUtil.showShortToast(getApplicationContext(), "最多输入" + WORD_LIMIT + "个字！");
                        // 超出字数限制的文字做删除
                        editable.delete(WORD_LIMIT, size);
                    } else {
                        tvContentTips.setText(size + "/" + WORD_LIMIT);
                    }
                }
            }
        });

        // Lets the EditText scroll its own text inside a scrolling parent. While the text can
        // still move, the parent is told not to intercept. At the bottom on ACTION_DOWN, or at the
        // top on ACTION_UP, the parent may take the gesture again. Returning false leaves normal
        // touch handling, such as focus and cursor placement, to the EditText.
        mEditContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 控制父布局是否拦截输入框的滑动事件
                boolean isScrollBottom = !v.canScrollVertically(1);
                boolean isScrollTop = !v.canScrollVertically(-1);
                if ((isScrollBottom && event.getAction() == MotionEvent.ACTION_DOWN) || (isScrollTop && event.getAction() == MotionEvent.ACTION_UP)) {
                    // 滚动到了最底部或最顶部
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // 中间部分
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        // A stored choice that exists is shown as font/calligrapher/calligraphy. A missing one is
        // replaced by a placeholder bean of "全部" with zero ids, and its label keeps the layout
        // text. After this block none of the three font fields is null.
        sxSelectFontBean = BeiTieHistoryManager.getManager().getNewJiZiSelectFont(CONTENT_SX_FLAG);
        bxSelectFontBean1 = BeiTieHistoryManager.getManager().getNewJiZiSelectFont(CONTENT_BX_FLAG);
        lkSelectFontBean = BeiTieHistoryManager.getManager().getNewJiZiSelectFont(LUOKUAN_SX_FLAG);
        if (null == sxSelectFontBean) {
            sxSelectFontBean = new JZSelectFontBean("全部", "全部", "全部", 0, 0, 0);
        } else {
            tvZhengWenShouXuan.setText(sxSelectFontBean.getFont() + "/" + sxSelectFontBean.getCalligrapher() + "/" + sxSelectFontBean.getCalligraphy());
        }
        if (null == bxSelectFontBean1) {
            bxSelectFontBean1 = new JZSelectFontBean("全部", "全部", "全部", 0, 0, 0);
        } else {
            tvZhengWenBeiXuan.setText(bxSelectFontBean1.getFont() + "/" + bxSelectFontBean1.getCalligrapher() + "/" + bxSelectFontBean1.getCalligraphy());
        }
        if (null == lkSelectFontBean) {
            lkSelectFontBean = new JZSelectFontBean("全部", "全部", "全部", 0, 0, 0);
        } else {
            tvLuoKuan.setText(lkSelectFontBean.getFont() + "/" + lkSelectFontBean.getCalligrapher() + "/" + lkSelectFontBean.getCalligraphy());
        }
        // Reads the launch extras. onNewIntent repeats this for a running instance, but measures
        // with StringUtils.getJiZiWordLength instead of length().
        if (getIntent() != null) {
            String lkName = getIntent().getStringExtra("name");
            String content = getIntent().getStringExtra("content");
            if (!TextUtils.isEmpty(lkName)) {
                // The inscription goes through StringUtils.findHangZi, the same filter the
                // clear-symbol action applies to the main text, and is then cut to LK_LIMIT
                // characters.
                String hangzi = StringUtils.findHangZi(lkName);
                if (hangzi.length() > LK_LIMIT) {
                    hangzi = hangzi.substring(0, LK_LIMIT);
                }
                mEditLuoKuan.setText(hangzi);
                mEditLuoKuan.setSelection(hangzi.length());
                tvLkTips.setText(hangzi.length() + "/" + LK_LIMIT);
            }
            if (!TextUtils.isEmpty(content)) {
                // The text is cut before splitLine, so the cap counts characters only and not the
                // newlines added later. The cursor and counter also use this unsplit length.
                // setText then runs the watcher, which finds the text already split.
                if (content.length() > 500) {
                    content = content.substring(0, WORD_LIMIT);
                }
                mEditContent.setText(splitLine(content));
                mEditContent.setSelection(content.length());
                tvContentTips.setText(content.length() + "/" + WORD_LIMIT);
            }
        }
    }


    @Override
    public void onClick(View view) {
        // One dispatcher handles every view registered in initView. Only jizi_tv_save leads on to
        // validation and the output screen.
        switch (view.getId()) {
            case R.id.tv_my_jizi:
                startActivity(new Intent(this, ActivityJiZiList.class));
                break;
            case R.id.tv_space_jizi:
                // Tab 0 hides content_view so only the editor shows. Tabs 1 and 2 show the poetry
                // list or the ShuLun list.
                setTabSelect(0);
                break;
            case R.id.tv_poem_jizi:
                setTabSelect(1);
                break;
            case R.id.tv_shu_lun_jizi:
                setTabSelect(2);
                break;
            case R.id.fl_compose:// 编排布局
                // The return value is ignored. The popup width comes from ScreenUtils.getScreenWidth().
                SizeUtils.dp2px(170.0F);
                int width = ScreenUtils.getScreenWidth();// 弹窗布局宽度
                // The popup preselects the entry whose label equals the current tvCompose text. A
                // pick updates only mComposingType and the label; toShowJZ stores the choice
                // later, on save.
                SelectJiZiComposePopWindow composePopWindow = new SelectJiZiComposePopWindow(this, width);
                composePopWindow.setData(mComposeList, tvCompose.getText().toString().trim());
                composePopWindow.setItemListener(new SelectJiZiComposePopWindow.IOnItemSelectListener() {
                    @Override
                    public void onItemClick(int position) {
                        mComposingType = position;
                        tvCompose.setText(mComposeList.get(position));
                    }
                });
                composePopWindow.setWidth(width);
                // Anchored below flCompose and shifted right by flCompose's own width.
                composePopWindow.showAsDropDown(flCompose, flCompose.getWidth(), 0);
                break;
            case R.id.ll_clear_symbol:// 清除内容标点符号
                String content = mEditContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // Replaces the main text with its findHangZi result. setText runs the watcher,
                // which re-splits long lines and updates the counter. Empty text returns early and
                // the editor is left untouched.
                String hangzi = StringUtils.findHangZi(content);
                mEditContent.setText(hangzi);
                mEditContent.setSelection(hangzi.length());
                break;
            case R.id.ll_auto_line:// 自动换行
                showAutoLineDialog();
                break;
            case R.id.jizi_back:// 返回
                finish();
                break;
            case R.id.tv_zw_history:// 正文记录
                Intent zwIntent = new Intent(this, ActivityJiZiContentList.class);
                zwIntent.putExtra("isContent", true);
                startActivity(zwIntent);
                break;
            case R.id.tv_lk_history:// 落款记录
                Intent lkIntent = new Intent(this, ActivityJiZiContentList.class);
                lkIntent.putExtra("isContent", false);
                startActivity(lkIntent);
                break;
            case R.id.tv_zw_sx:// 正文首选字体
                // Each font dialog fills its own slot. The bean is built as (calligrapher, font,
                // status, calId, fontId, csd), while the label shows font/calligrapher/status.
                // initView rebuilds labels from getFont, getCalligrapher and getCalligraphy, so
                // status fills the calligraphy role. The choice stays in memory until
                // saveSelectFontData runs on save.
                SelectFontDialog szfdialog = new SelectFontDialog(this);
                szfdialog.setFontSelectedListener(new FontSelectedListener() {
                    @Override
                    public void onFontSelected(int fontId) {
                        FontSelectedUtil.notifyFontSelected(this, fontId);
                    }

                    @Override
                    public void onSelected(int fontId, String font, int calId, String calligrapher, int csd, String status) {
                        tvZhengWenShouXuan.setText(font + "/" + calligrapher + "/" + status);
                        sxSelectFontBean = new JZSelectFontBean(calligrapher, font, status, calId, fontId, csd);
                    }
                });
                szfdialog.show();
                break;
            case R.id.tv_zw_bx:// 正文备选字体
                // Same flow as the primary dialog, for the alternate font. toShowJZ rejects an
                // alternate that equals the primary.
                SelectFontDialog bfdialog = new SelectFontDialog(this);
                bfdialog.setFontSelectedListener(new FontSelectedListener() {
                    @Override
                    public void onFontSelected(int fontId) {
                        FontSelectedUtil.notifyFontSelected(this, fontId);
                    }

                    @Override
                    public void onSelected(int fontId, String font, int calId, String calligrapher, int csd, String status) {
                        tvZhengWenBeiXuan.setText(font + "/" + calligrapher + "/" + status);
                        bxSelectFontBean1 = new JZSelectFontBean(calligrapher, font, status, calId, fontId, csd);
                    }
                });
                bfdialog.show();
                break;
            case R.id.tv_lk:// 落款字体
                // Same flow again, for the inscription font.
                SelectFontDialog lkfdialog = new SelectFontDialog(this);
                lkfdialog.setFontSelectedListener(new FontSelectedListener() {
                    @Override
                    public void onFontSelected(int fontId) {
                        FontSelectedUtil.notifyFontSelected(this, fontId);
                    }

                    @Override
                    public void onSelected(int fontId, String font, int calId, String calligrapher, int csd, String status) {
                        tvLuoKuan.setText(font + "/" + calligrapher + "/" + status);
                        lkSelectFontBean = new JZSelectFontBean(calligrapher, font, status, calId, fontId, csd);
                    }
                });
                lkfdialog.show();
                break;
            case R.id.tv_demo:
                WebActivity.toWebActivity(this, "", "https://demo-shop.example/v2/feature/page");
                break;
            case R.id.jizi_tv_save:// 保存
                // Only a logged-in user goes on to validation and the output screen. Otherwise the
                // login screen opens and nothing is saved.
                if (MoquContext.getInstance().isLogin()) {
                    toShowJZ();
                } else {
                    ActivityLogin.toLogin(this);
                }
                break;
        }
    }

    /**
     * 提示是否进行分行
     */
    private void showAutoLineMessage() {
        // toShowJZ shows this when a line is longer than MAX_LINE_LENGTH. Confirming opens the
        // same per-line popup as the auto-line button; cancelling only closes the dialog.
        MoquAlertDialog alterDialog = MoquAlertDialog.newInstance(this, "", "每行最多显示50个汉字，是否进行分行?", "取消", "确定")
                .setOnAlterDialogBtnListener(new MoquAlertDialog.AlterDialogBtnListener() {
                    @Override
                    public void onDialogNegativeClick(MoquAlertDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onDialogPositiveClick(MoquAlertDialog dialog) {
                        dialog.dismiss();
                        showAutoLineDialog();
                    }
                });
        alterDialog.show();
    }

    /**
     * 检测是否可以使用集字
     */
    private void checkBuy() {
        // Shows a progress dialog and asks the server whether the item has been bought. Both
        // callbacks do nothing once the activity is finishing, and otherwise close the dialog
        // first. A buy value of "1" leads to toShowJZ and any other value opens the membership
        // screen. A null response or entity ends with no further step.
        ProcessDialogUtils.showProcessDialog(this);
        MoQuApiNew.getInstance().checkBuy("moqusetWord", "1", new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception exception) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShortToast(exception.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity response) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                if (response != null) {
                    BuyListEntity buyListEntity = response.getEntity(BuyListEntity.class);
                    if (buyListEntity != null) {
                        if ("1".equals(buyListEntity.buy)) {
                            toShowJZ();
                        } else {
                            ActivityMyMembers.startActivity(ActivityJiZi.this);
                        }
                    }
                }
            }
        });
    }

    private void showAutoLineDialog() {
        // Both counts, with and without symbols, go to the popup. The per-line number the user
        // picks there is passed to doAutoLine.
        int numberWithSymbel = StringUtils.getContainSymbelWordLength(mEditContent.getText().toString());
        int number = StringUtils.getNoContainSymbelWordLength(mEditContent.getText().toString());

        AutoLinePopWindow autoLinePopWindow = new AutoLinePopWindow(this);
        autoLinePopWindow.setNumber(numberWithSymbel, number);
        autoLinePopWindow.setClickAutoLineListener(new AutoLinePopWindow.ClickAutoLineListener() {
            @Override
            public void onClick(int mNumberPerLine) {
                doAutoLine(mNumberPerLine);
            }
        });
        autoLinePopWindow.show(mLlAutoLine);
    }

    /**
     * 按每行numberPerLine个字分行
     */
    private void doAutoLine(int numberPerLine) {
        // Joins the text into one run by dropping every newline, then cuts it into rows of
        // numberPerLine characters, so earlier line breaks are lost. Example: 23 characters at 10
        // per line gives lineNumber 2 and yu 3, so rows of 10, 10 and 3 joined by newlines.
        String str = mEditContent.getText().toString();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        String ntext = str.replaceAll(NEW_LINE, "");
        // Text that fits in one row is set back with no newline at all.
        if (ntext.length() <= numberPerLine) {
            mEditContent.setText(ntext);
            mEditContent.setSelection(ntext.length());
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (ntext.length() <= numberPerLine) {
            stringBuilder.append(ntext).append(NEW_LINE);
        }
        int left;
        int lineNumber = ntext.length() / numberPerLine;
        int yu = ntext.length() % numberPerLine;
        for (int i = 0; i < lineNumber; i++) {
            stringBuilder.append(ntext.substring(i * numberPerLine, ((i + 1) * numberPerLine)))
                    .append(NEW_LINE);
        }
        left = lineNumber * numberPerLine;
        // With yu 0, for example 20 characters at 10 per line, the builder ends in a newline,
        // which is cut off. Otherwise the remainder from index left is appended as the last row.
        if (yu == 0) {
            ntext = stringBuilder.substring(0, stringBuilder.length() - 1);
        } else {
            ntext = stringBuilder.append(ntext.substring(left)).toString();
        }
        // setText runs the watcher. Rows of at most MAX_LINE_LENGTH stay as they are, but if
        // numberPerLine is larger than that, wider rows are split again to 50.
        mEditContent.setText(ntext);
        mEditContent.setSelection(ntext.length());
    }

    /**
     * 检查生成参数
     */
    private boolean checkAutoLine() {
        // All spaces are removed first, so any space left in mContent afterwards is padding added
        // below. Newlines disappear when the lines are joined.
        final String content = mEditContent.getText().toString().trim().replaceAll(" ", "");
        mContent = content;
        String[] lines = mContent.split(NEW_LINE);
        // 查询出内容里面最长的行
        int maxLineLength = 0;
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].length() > maxLineLength) {
                maxLineLength = lines[i].length();
            }
        }
        // 有超过MAX_LINE_LENGTH的行时需先分行
        if (maxLineLength > MAX_LINE_LENGTH) {
            // Returning false leaves mLine and mColumn from the previous pass. toShowJZ stops at
            // that point, so they are not used.
            return false;
        }
        // 对齐每一行
        StringBuilder sbContent = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            sbContent.append(lines[i]);
            int delta = maxLineLength - lines[i].length();
            for (int j = 0; j < delta; j++) {
                sbContent.append(" ");
            }
        }
        mContent = sbContent.toString();

        // The vertical types 0 and 1 treat each text line as a column. mLine is the number of
        // characters per column (3 in the case above) and mColumn the number of lines (2). The
        // horizontal types 2 and 3 swap the two.
        if (mComposingType == 0 || mComposingType == 1) {
            mLine = maxLineLength;
            mColumn = lines.length;
        } else {
            mLine = lines.length;
            mColumn = maxLineLength;
        }
        return true;
    }

    /**
     * 按每行最大字数拆分过长的行
     */
    private String splitLine(String input) {
        // Unlike doAutoLine, this keeps the user's own line breaks and only cuts lines longer than
        // MAX_LINE_LENGTH into 50-character pieces. Example: a 120-character line becomes 50, 50
        // and 20. A line of exactly 100 becomes two lines with no empty third, because yu is 0.
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        // The limit of -1 keeps trailing empty strings, so a trailing newline the user typed is
        // kept and the result matches already split input.
        String[] strs = input.split("\n", -1);
        StringBuilder storageSb = new StringBuilder();
        for (int i = 0; i < strs.length; i++) {
            if (strs[i].length() <= MAX_LINE_LENGTH) {
                storageSb.append(strs[i]).append("\n");
            } else {
                String str = strs[i];
                int left;
                int lineNumber = str.length() / MAX_LINE_LENGTH;
                int yu = str.length() % MAX_LINE_LENGTH;
                for (int j = 0; j < lineNumber; j++) {
                    storageSb.append(str.substring(j * MAX_LINE_LENGTH, ((j + 1) * MAX_LINE_LENGTH)))
                            .append("\n");
                }
                left = lineNumber * MAX_LINE_LENGTH;
                if (yu > 0) {
                    storageSb.append(str.substring(left)).append("\n");
                }
            }
        }
        String outStr;
        // Every piece is appended with a newline, so the builder ends in one, and that last
        // newline is dropped. For example, "ab\n" splits into "ab" and "", rebuilds as "ab\n\n",
        // and trims back to "ab\n". Input that is already split comes back equal, which is what
        // lets the watcher stop re-entering.
        if (!storageSb.toString().endsWith("\n")) {
            outStr = storageSb.substring(0, storageSb.length());
        } else {
            outStr = storageSb.substring(0, storageSb.length() - 1);
        }
        return outStr;
    }

    private void toShowJZ() {
        // Checks run in order and stop at the first failure with a toast or dialog: empty text, a
        // line longer than MAX_LINE_LENGTH, a missing primary font, a primary font equal to the
        // alternate, and a missing inscription font when an inscription is typed. Only after all
        // pass are the grids computed, history stored and the output screen started.
        mContent = mEditContent.getText().toString().trim();
        if (TextUtils.isEmpty(mContent)) {
            ToastUtil.showShortToast(getApplicationContext(), "请输入文字内容");
            return;
        }
        // checkAutoLine replaces mContent with the padded grid string and sets mLine and mColumn,
        // which the inscription maths below divides by.
        if (!checkAutoLine()) {
            // 有过长的行，提示分行
            showAutoLineMessage();
            return;
        }
        if (sxSelectFontBean == null) {
            ToastUtil.showShortToast(getApplicationContext(), "首选字体项不能为空");
            return;
        }
        // Compared with JZSelectFontBean.equals, so whatever fields that method checks decide
        // whether the two fonts clash.
        if (sxSelectFontBean.equals(bxSelectFontBean1)) {
            ToastUtil.showShortToast(getApplicationContext(), "首选字体不能和缺字备选相同");
            return;
        }
        if (!TextUtils.isEmpty(mEditLuoKuan.getText().toString())) {
            if (lkSelectFontBean == null) {
                ToastUtil.showShortToast(getApplicationContext(), "落款字体项不能为空");
                return;
            }
        }
        // The inscription reuses the text's cross-axis length. In vertical layout, mLkLine equals
        // mLine and the column count is lk_size divided by mLine, rounded up. For example, 7
        // characters with mLine 3 gives 7/3 = 2, plus 1 for the remainder, so 3 columns.
        // Horizontal layout does the same with mColumn to get rows. The divisor is at least 1,
        // because trimmed non-empty text starts with a non-space character, so some line keeps at
        // least one character.
        int lk_size = mEditLuoKuan.getText().toString().trim().length();
        if (lk_size == 0) {
            mLkLine = 0;
            mLkColumn = 0;
        } else {
            if (mComposingType == 0 || mComposingType == 1) {
                mLkLine = mLine;
                mLkColumn = lk_size / mLine;
                if (lk_size % mLine > 0) {
                    mLkColumn++;
                }
            } else if (mComposingType == 2 || mComposingType == 3) {
                mLkColumn = mColumn;
                mLkLine = lk_size / mColumn;
                if (lk_size % mColumn > 0) {
                    mLkLine++;
                }
            }
        }

        // Both history saves are sent without waiting, and their callbacks are empty, so a failed
        // save does not hold back the output screen. The inscription is only sent when it is
        // non-empty.
        MoQuApiNew.getInstance().saveJiZiContent(mEditContent.getText().toString(), new ResultCallback() {
            @Override
            public void onFailure(Exception exception) {

            }

            @Override
            public void onSuccess(Object response) {

            }
        });
        if (!TextUtils.isEmpty(mEditLuoKuan.getText().toString())) {
            MoQuApiNew.getInstance().saveJiZiLuoKuan(mEditLuoKuan.getText().toString(), new ResultCallback() {
                @Override
                public void onFailure(Exception exception) {

                }

                @Override
                public void onSuccess(Object response) {

                }
            });
        }
        // Stores the three font slots and the composing type, so initView starts the next visit
        // with these choices.
        saveSelectFontData();
        BeiTieHistoryManager.getManager().saveJiZiComposeType(mComposingType);

        // The calligrapher and calligraphy of each of the three fonts go to
        // checkForbidSavePicture. onDestroy calls resetForbidSavePicture as the counterpart.
        if (sxSelectFontBean != null) {
            TransactionDataManager.getInstance().checkForbidSavePicture(sxSelectFontBean
                    .getCalligrapher());
            TransactionDataManager.getInstance().checkForbidSavePicture(sxSelectFontBean
                    .getCalligraphy());
        }
        if (bxSelectFontBean1 != null) {
            TransactionDataManager.getInstance().checkForbidSavePicture(bxSelectFontBean1.getCalligrapher());
            TransactionDataManager.getInstance().checkForbidSavePicture(bxSelectFontBean1.getCalligraphy());
        }
        if (lkSelectFontBean != null) {
            TransactionDataManager.getInstance().checkForbidSavePicture(lkSelectFontBean.getCalligrapher());
            TransactionDataManager.getInstance().checkForbidSavePicture(lkSelectFontBean.getCalligraphy());
        }

        toShowJZActivity();
    }

    private void toShowJZActivity() {
        // The "text" extra is the padded grid string from checkAutoLine, not the editor text,
        // while "lkText" is the raw inscription. The line and column extras give the grid for the
        // chosen composingType. The beans go in as extras, so JZSelectFontBean must be
        // Serializable or Parcelable.
        Intent intent = new Intent(this, ActivityShowJZ.class);
        intent.putExtra("sxSelectFont", sxSelectFontBean);
        intent.putExtra("bxSelectFont", bxSelectFontBean1);
        intent.putExtra("lkSelectFont", lkSelectFontBean);
        intent.putExtra("text", mContent);
        intent.putExtra("line", mLine);
        intent.putExtra("column", mColumn);
        intent.putExtra("lkText", mEditLuoKuan.getText().toString());
        intent.putExtra("lkLine", mLkLine);
        intent.putExtra("lkColumn", mLkColumn);
        intent.putExtra("composingType", mComposingType);
        startActivity(intent);
    }

    /**
     * 保存集字的选择字体数据
     */
    private void saveSelectFontData() {
        // Each slot is written under the same flag initView reads it from, and a null bean is
        // skipped.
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering either event to this instance.
        EventBus.getDefault().unregister(this);
        TransactionDataManager.getInstance().resetForbidSavePicture();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.SelectWordForJiZiEvent event) {
        // isContent decides whether the word fills the main text (split into lines of at most 50)
        // or the inscription. For the main text, setText runs the watcher first, and this handler
        // then overwrites its counter with event.getWord().length().
        if (event != null && !TextUtils.isEmpty(event.getWord()) && mEditContent != null) {
            if (event.isContent()) {
                mEditContent.setText(splitLine(event.getWord()));
                tvContentTips.setText(event.getWord().length() + "/" + WORD_LIMIT);
            } else {
                mEditLuoKuan.setText(event.getWord());
                tvLkTips.setText(event.getWord().length() + "/" + LK_LIMIT);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.SelectPoemForNewJiZiEvent event) {
        if (event != null && !TextUtils.isEmpty(event.getContent()) && mEditContent != null) {
            // Poem content is filtered by findHangZi, cut to WORD_LIMIT and only then split, so
            // the cap counts characters before any newlines are added.
            String hangzi = StringUtils.findHangZi(event.getContent());
            if (hangzi.length() > WORD_LIMIT) {
                hangzi = hangzi.substring(0, WORD_LIMIT);
            }
            mEditContent.setText(splitLine(hangzi));
            mEditContent.setSelection(hangzi.length());
            tvContentTips.setText(hangzi.length() + "/" + WORD_LIMIT);
        }
    }

    @Override
    protected void onNewIntent(Intent localIntent) {
        super.onNewIntent(localIntent);
        // Handles a new Intent for a running instance the same way initView handles the first one,
        // but measures with getJiZiWordLength. It then always switches to tab 0, which hides the
        // lists so the filled editor is visible.
        if (localIntent != null) {
            String lkName = localIntent.getStringExtra("name");
            String content = localIntent.getStringExtra("content");

            if (!TextUtils.isEmpty(lkName)) {
                String hangzi = StringUtils.findHangZi(lkName);
                if (StringUtils.getJiZiWordLength(hangzi) > LK_LIMIT) {
                    hangzi = hangzi.substring(0, LK_LIMIT);
                }
                mEditLuoKuan.setText(hangzi);
                tvLkTips.setText(StringUtils.getJiZiWordLength(hangzi) + "/" + LK_LIMIT);
            }
            if (!TextUtils.isEmpty(content)) {
                if (StringUtils.getJiZiWordLength(content) > WORD_LIMIT) {
                    content = content.substring(0, WORD_LIMIT);
                }
                mEditContent.setText(splitLine(content));
                tvContentTips.setText(StringUtils.getJiZiWordLength(content) + "/" + WORD_LIMIT);
            }
        }
        setTabSelect(0);
    }

    /**
     * Resets all three tabs to the unselected colours, then highlights the one for index. An index
     * outside 0 to 2 highlights none, and setSelectTab then leaves content_view as it was.
     */
    private void setTabSelect(int index) {
        tvSpaceJiZi.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        tvSpaceJiZi.setBackgroundColor(ContextCompat.getColor(this, R.color.tranparent));
        tvPoemJiZi.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        tvPoemJiZi.setBackgroundColor(ContextCompat.getColor(this, R.color.tranparent));
        tvShuLunJiZi.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        tvShuLunJiZi.setBackgroundColor(ContextCompat.getColor(this, R.color.tranparent));
        switch (index) {
            case 0:
                tvSpaceJiZi.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
                tvSpaceJiZi.setBackgroundResource(R.drawable.bg_tab_bar_selected);
                break;
            case 1:
                tvPoemJiZi.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
                tvPoemJiZi.setBackgroundResource(R.drawable.bg_tab_bar_selected);
                break;
            case 2://书论
                tvShuLunJiZi.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
                tvShuLunJiZi.setBackgroundResource(R.drawable.bg_tab_bar_selected);
                break;
            default:
                break;
        }
        setSelectTab(index);
    }

    private void setSelectTab(int index) {
        // The first call adds both fragments to content_view in one transaction; later calls only
        // show one and hide the other. Index 0 hides the container rather than the fragments, so
        // each fragment keeps the visibility the last list tab gave it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (null == fragmentPoetryList) {
            fragmentPoetryList = new FragmentPoetryList();
            transaction.add(R.id.content_view, fragmentPoetryList);
        }
        if (null == fragmentShuLunList) {
            fragmentShuLunList = new FragmentShuLunList();
            transaction.add(R.id.content_view, fragmentShuLunList);
        }
        switch (index) {
            case 0:
                contentView.setVisibility(View.GONE);
                break;
            case 1:
                contentView.setVisibility(View.VISIBLE);
                transaction.show(fragmentPoetryList);
                transaction.hide(fragmentShuLunList);
                break;
            case 2://书论
                contentView.setVisibility(View.VISIBLE);
                transaction.show(fragmentShuLunList);
                transaction.hide(fragmentPoetryList);
                break;
            default:
                break;
        }
        // commit is asynchronous, so the fragment changes take effect after this method returns.
        transaction.commit();
    }
}
