/*
 * Shows a grid of calligraphy character images assembled from typed text plus an optional
 * signature, and lets the user recolor it, add line grids, replace single characters or whole
 * batches, save it and share it. Startup reads layout and colors from the launching intent, then
 * fetches two things at once: the cell list, either built from the chosen fonts or loaded from a
 * saved record's address, and, on a worker thread, one traditional/simplified lookup per
 * character; whichever finishes second merges the lookup ids into the cells. The shared list feeds
 * the grid adapter, the tap-to-enlarge viewer, batch replacement and saving. list_bitmap holds
 * each cell's title or bitmap, which mergeBitmap draws onto one canvas and writes as a PNG for
 * upload. Replacement results and save requests from other screens arrive as bus events on the
 * main thread.
 */
package com.ellelor.lnkfun.activity.betite;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.shequ.ImagePagerActivity;
import com.ellelor.lnkfun.adapter.beitie.JZTextNewGridviewAdapter;
import com.ellelor.lnkfun.callback.ChangeBackgroundCallback;
import com.ellelor.lnkfun.callback.TenCentUploadListener;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.common.ShareType;
import com.ellelor.lnkfun.entity.LineType;
import com.ellelor.lnkfun.entity.zhanghu.login.User;
import com.ellelor.lnkfun.entity.zitie.jizi.JZSelectFontBean;
import com.ellelor.lnkfun.entity.zitie.jizi.JZText;
import com.ellelor.lnkfun.entity.zitie.jizi.JiZiNewTextEntity;
import com.ellelor.lnkfun.entity.zitie.jizi.JiZiTextEntity;
import com.ellelor.lnkfun.entity.zitie.jizi.ReplaceWord;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTie;
import com.ellelor.lnkfun.entity.zitie.yizi.FanJianListBean;
import com.ellelor.lnkfun.entity.zitie.yizi.FanJianListNewEntity;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.manager.TencentCosManager;
import com.ellelor.lnkfun.manager.TransactionDataManager;
import com.ellelor.lnkfun.util.Constants;
import com.ellelor.lnkfun.util.FileUtil;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.util.ImageUtil;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.PermissionUtils;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.StringUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.ChangeJiZiColorDialog;
import com.ellelor.lnkfun.wedgit.SelectBorderDialog;
import com.ellelor.lnkfun.wedgit.SelectReplacePopupWindow;
import com.ellelor.lnkfun.widget.CustomShareBoard;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 产生集字效果
 *
 */
public class ActivityShowJZNew extends BaseMoquActivity implements View.OnClickListener,
        SelectBorderDialog.IOnItemSelectListener {
    /**
     * Message code the lookup thread uses to hand its finished id list to MsgHandler.
     */
    public static final int CODE_SET_FAN_JIAN = 0;
    /**
     * Image addresses for the big-image viewer, in list order: a cell's picture, or its title when
     * it has no picture and showAll is set; blank padding cells add nothing.
     */
    private List<String> urls = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    /**
     * For each cell index, the running count of cells up to and including it that have no picture;
     * used to turn a grid index into an index into urls.
     */
    private List<Integer> lackNum = new ArrayList<>();
    /**
     * Every grid cell in display order: body characters, padding, the signature cells, then more
     * padding; replaced wholesale when the server responds.
     */
    private List<JZText> list = new ArrayList<JZText>();
    /**
     * Signature cells; in the font-based load each one is flagged isSignature so batch replacement
     * can keep body and signature apart.
     */
    private List<JZText> lkList = new ArrayList<>();
    /**
     * Lookup ids, one per character of text in the same order, or an empty string where the lookup
     * found nothing or failed.
     */
    private List<String> fanJianUrlList = new ArrayList<>();

    private ImageView back;
    private TextView save;
    private TextView shareImg;

    // 选中的字
    private String text;
    // 每行选中的字数
    private int line;
    // 自动排版后每页行数
    private int mUseLine;
    // 每列选中的字数
    private int column;
    // 自动排版后每页列数
    private int mUseColumn;
    // 每列格子宽度
    private int itemWidth;
    // 排版类型
    private int composingType;
    // 落款选中的字
    private String lkText;
    // 落款每行选中的字数
    private int lkLine;
    // 落款每列选中的字数
    private int lkColumn;
    private GridView gridView;
    private User user;
    /**
     * Starts true and is not reassigned in this class; when set, cells without a picture still
     * count as viewable through their title.
     */
    private boolean showAll = true;
    private Bitmap mBitmap;
    // 是否来自集字列表相关的页面
    private boolean isFromList = false;
    /**
     * Address of a saved record; when present the data is loaded from it instead of from the font
     * selections.
     */
    private String url;
    // 要保存后返回的id
    private int keepId;

    /**
     * Created first in initView so it exists before the lookup thread can post to it.
     */
    private MsgHandler mHandler;

    // 单独选择的字体信息
    private JZSelectFontBean sxSelectFontBean;
    // 部首选择的字体信息
    private JZSelectFontBean bxSelectFontBean1;
    // 落款选择的字体信息
    private JZSelectFontBean lkSelectFontBean;

    // 当前被长按需要替换的图片下标
    private int replaceIndex;

    @Override
    protected int getContentView() {
        return R.layout.activity_showjz_new;
    }

    /**
     * 返回所选的线格类型
     */
    public int getSelectBorderType() {
        // Public so other code, such as the grid adapter, can read the current line grid choice;
        // -1 means no grid.
        return selectBorderType;
    }

    // 线格类型
    private int selectBorderType = -1;

    private JZTextNewGridviewAdapter mAdapter;
    private LinearLayout llPaiBan;
    private LinearLayout llHuanSe;
    private LinearLayout llXianGe;

    /**
     * Set when a save starts; the merge and upload steps log elapsed time against it.
     */
    private long startTime;

    // 第一个背景颜色
    private int backgroundColor;
    // 原始颜色
    private int originalBackgroundColor;
    /**
     * Colors are ints where 0 means "no recoloring"; the original pair is kept so the color
     * dialog's reset can restore it.
     */
    private int originalWordColor;
    // 第二个字颜色
    private int wordColor;

    /**
     * Raw list holding, per cell, either the title String or a Bitmap taken from the adapter cache
     * or from recoloring; mergeBitmap tells them apart with instanceof.
     */
    private List list_bitmap = new ArrayList();

    @Override
    protected void initView() {
        // The bus registration here is undone in onDestroy; intent data must be read before the
        // check below, which ends the screen when there is neither a saved address nor a body font
        // to build from.
        mHandler = new MsgHandler(this);
        EventBus.getDefault().register(this);
        getIntentData();
        if (TextUtils.isEmpty(url) && sxSelectFontBean == null) {
            ToastUtil.showShortToast("传递数据有误");
            this.finish();
            return;
        }

        // 显示
        back = (ImageView) findViewById(R.id.showjz_back);
        back.setOnClickListener(this);
        save = (TextView) findViewById(R.id.tv_save);
        save.setOnClickListener(this);
        llPaiBan = findViewById(R.id.ll_pai_ban);
        llPaiBan.setOnClickListener(this);
        llHuanSe = getViewById(R.id.ll_huan_se);
        llHuanSe.setOnClickListener(this);
        llXianGe = getViewById(R.id.ll_xian_ge);
        llXianGe.setOnClickListener(this);

        shareImg = getViewById(R.id.tv_share);
        shareImg.setOnClickListener(this);

        // A saved address means the screen was opened from a saved list, so a later save also
        // posts a refresh event for that list.
        if (!TextUtils.isEmpty(url)) {
            isFromList = true;
        }

        gridView = (GridView) findViewById(R.id.showjz_gridview);
        int space = dp2px(1);
        // Types 0 and 1 put the signature beside the body as extra columns; types 2 and 3 put it
        // below as extra rows. The width division below needs mUseColumn above zero.
        if (composingType == 0 || composingType == 1) {
            // 落款的列加到正文的列上
            mUseColumn = column + lkColumn;
            mUseLine = line;
        } else if (composingType == 2 || composingType == 3) {
            mUseColumn = column;
            mUseLine = line + lkLine;
        }
        gridView.setNumColumns(mUseColumn);
        // Screen width minus 1dp gaps between columns and one extra dp, split evenly; for example
        // 1080px wide at density 3 with 5 columns gives (1080 - 12 - 3) / 5 = 213px.
        itemWidth = (Constants.screen_w - dp2px(mUseColumn - 1) - space) / mUseColumn;
    }

    @Override
    protected void initData() {
        // Both requests run at once; the cell list comes back through a network callback and the
        // lookup ids through MsgHandler, and addFanJianUrls is called from both ends so the merge
        // happens whichever arrives last.
        loadNewJiZiData();
        getFanJianListData();
    }

    private void getFanJianListData() {
        // 繁简转换
        if (!TextUtils.isEmpty(text)) {
            // Skipped when there is no text, for example when opened from a saved record;
            // fanJianUrlList then stays empty and addFanJianUrls does nothing.
            MyThread thread = new MyThread(text);
            thread.start();
        }
    }

    /**
     * Worker thread that requests the traditional/simplified entry of each character one at a
     * time, waiting on a lock between requests so results are collected in character order.
     */
    public class MyThread extends Thread {
        private final Object lock = new Object();
        private boolean pause = false;

        private String text;

        public MyThread(String text) {
            this.text = text;
        }

        /**
         * Blocks the worker on the lock until a callback calls resumeThread.
         */
        private void onPause() {
            synchronized (lock) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Marks that a request is in flight; the next loop pass sees it and waits.
         */
        private void pauseThread() {
            this.pause = true;
        }

        /**
         * Clears the flag before notifying; if the callback finishes before the worker reaches
         * wait, the flag is already false when the loop re-checks it.
         */
        private void resumeThread() {
            this.pause = false;
            synchronized (lock) {
                lock.notify();
            }
        }

        @Override
        public void run() {
            super.run();
            int size = text.length();
            List<String> list = new ArrayList<>(size);
            // Shared with the network callbacks, which advance it after each answer, so the loop
            // moves to the next character only once the previous one is answered.
            AtomicInteger index = new AtomicInteger(0);

            while (index.get() < size) {
                // Waits here for the callback of the request sent in the previous pass.
                if (pause) {
                    onPause();
                }
                try {
                    if (index.get() < text.length()) {
                        String s = text.substring(index.get(), index.get() + 1);
                        MoQuApiNew.getInstance().getFanJianList("1", s, new ResultCallback<ResultEntity>() {
                            @Override
                            public void onSuccess(ResultEntity entity) {
                                // Jumping the index to the end stops the loop once the screen is
                                // closing, and the resume lets the worker leave its wait.
                                if (isFinishing()) {
                                    index.set(size);
                                    resumeThread();
                                    return;
                                }
                                if (entity != null) {
                                    FanJianListNewEntity fanJianListNewEntity = entity.getEntity(FanJianListNewEntity.class);
                                    if (fanJianListNewEntity != null && !CollectionUtils.isEmpty(fanJianListNewEntity.data)) {
                                        List<FanJianListBean> datas = fanJianListNewEntity.data;
                                        if (!CollectionUtils.isEmpty(datas)) {
                                            FanJianListBean fanJianListBean = datas.get(0);
                                            // Only the first entry's id is kept for each
                                            // character.
                                            String fanJianUrl = fanJianListBean.id + "";
                                            list.add(fanJianUrl);
                                            LogUtil.d("ldf", " word=" + s + " url=" + fanJianUrl);
                                        } else {
                                            list.add("");
                                        }
                                    } else {
                                        list.add("");
                                    }
                                } else {
                                    list.add("");
                                }
                                // The increment happens inside the log call, after the result is
                                // added, so index and list size move together.
                                LogUtil.d("ldf", "onSuccess index=" + index.getAndIncrement() + " word=" + s + " url=");
                                resumeThread();
                            }

                            @Override
                            public void onFailure(Exception e) {
                                list.add("");
                                // A failed request still adds an empty entry, keeping the list
                                // aligned with the characters of text.
                                LogUtil.e("ldf", "onFailure index=" + index.getAndIncrement() + " word=" + s);
                                resumeThread();
                            }
                        });

                        // Set after the request is queued; the loop then waits on the next pass.
                        pauseThread();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            // Posted even when the loop ended early through an exception, so a partial list can be
            // delivered.
            Message message = Message.obtain();
            message.what = CODE_SET_FAN_JIAN;
            message.obj = list;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Holds the activity weakly so a late message does not keep a closed screen alive; it stores
     * the ids and merges them at once when the cells have already loaded.
     */
    private static class MsgHandler extends Handler {
        private WeakReference<ActivityShowJZNew> mActivity;

        public MsgHandler(ActivityShowJZNew activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == CODE_SET_FAN_JIAN) {
                if (mActivity != null && mActivity.get() != null) {
                    mActivity.get().fanJianUrlList = (List<String>) msg.obj;
                    // When the cells are not loaded yet the ids are only stored, and dealData
                    // merges them later without a refresh.
                    if (!(mActivity.get().list == null || mActivity.get().list.isEmpty())) {
                        mActivity.get().addFanJianUrls(true);
                    }
                }
            }
        }
    }

    /**
     * @param notifyAdapter 是否刷新集字gridview
     */
    private void addFanJianUrls(boolean notifyAdapter) {
        // Merges lookup ids into cells by position: id i goes to cell i. Does nothing until both
        // lists are present.
        if (fanJianUrlList == null || fanJianUrlList.isEmpty()) {
            return;
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        // Extra ids beyond the cell count are ignored; padding cells added later in dealData have
        // no id.
        for (int i = 0; i < fanJianUrlList.size(); i++) {
            if (i < list.size()) {
                list.get(i).setFanJianUrl(fanJianUrlList.get(i));
            }
        }
        // dealData passes false because the adapter does not exist yet at that point.
        if (notifyAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        sxSelectFontBean = (JZSelectFontBean) intent.getSerializableExtra("sxSelectFont");
        bxSelectFontBean1 = (JZSelectFontBean) intent.getSerializableExtra("bxSelectFont");
        lkSelectFontBean = (JZSelectFontBean) intent.getSerializableExtra("lkSelectFont");

        text = intent.getStringExtra("text");
        line = intent.getIntExtra("line", 0);
        column = intent.getIntExtra("column", 0);
        composingType = intent.getIntExtra("composingType", 0);

        lkText = intent.getStringExtra("lkText");
        lkLine = intent.getIntExtra("lkLine", 0);
        lkColumn = intent.getIntExtra("lkColumn", 0);
        keepId = intent.getIntExtra("id", 0);

        url = intent.getStringExtra("url");

        String wordColorStr = intent.getStringExtra("wordColorStr");
        String bgColorStr = intent.getStringExtra("bgColorStr");

        // Accepts colors with or without a leading '#'; a value that fails to parse leaves the
        // color at 0, which means no recoloring.
        if (!TextUtils.isEmpty(wordColorStr)) {
            try {
                if (wordColorStr.startsWith("#")) {
                    wordColor = Color.parseColor(wordColorStr);
                } else {
                    wordColor = Color.parseColor("#" + wordColorStr);
                }
            } catch (Exception e) {
            }
        }
        if (!TextUtils.isEmpty(bgColorStr)) {
            try {
                if (bgColorStr.startsWith("#")) {
                    backgroundColor = Color.parseColor(bgColorStr);
                } else {
                    backgroundColor = Color.parseColor("#" + bgColorStr);
                }
            } catch (Exception e) {
            }
        }
        // Taken after parsing so a reset returns to the colors the screen opened with.
        originalBackgroundColor = backgroundColor;
        originalWordColor = wordColor;
    }

    private void loadNewJiZiData() {
        ProcessDialogUtils.showMessageProcessDialog(ActivityShowJZNew.this, "字较多，请耐心等候~");
        // The current user's id goes into the font-based request.
        long uid = PhoneUtil.getUserData(ActivityShowJZNew.this).getUid();
        if (TextUtils.isEmpty(url)) {
            int calligrapherId = this.sxSelectFontBean.getCalligrapherId();
            int fontId = this.sxSelectFontBean.getFontId();
            int calligraphyId = this.sxSelectFontBean.getCalligraphyId();
            // Part and signature fonts are optional; 0 is sent for each of their ids when none was
            // chosen.
            int bxCalligrapherId = this.bxSelectFontBean1 == null ? 0 : this.bxSelectFontBean1.getCalligrapherId();
            int bxFontId = this.bxSelectFontBean1 == null ? 0 : this.bxSelectFontBean1.getFontId();
            int bxCalligraphyId = this.bxSelectFontBean1 == null ? 0 : this.bxSelectFontBean1.getCalligraphyId();
            int lkCalligrapherId = this.lkSelectFontBean == null ? 0 : this.lkSelectFontBean.getCalligrapherId();
            int lkFontId = this.lkSelectFontBean == null ? 0 : this.lkSelectFontBean.getFontId();
            int lkCalligraphyId = this.lkSelectFontBean == null ? 0 : this.lkSelectFontBean.getCalligraphyId();

            List<NameValuePair> listNvp = HttpUtil.getNewJiZiTextNVP(uid, calligrapherId, fontId, calligraphyId,
                    bxCalligrapherId, bxFontId, bxCalligraphyId, lkCalligrapherId
                    , lkFontId, lkCalligraphyId, text, lkText);

            String urlNew = "https://api.service.example/api/Cf/word";
            MoQuApiNew.getInstance().getNewShowJZData(listNvp, urlNew, new ResultCallback<ResultEntity>() {
                @Override
                public void onFailure(Exception e) {
                    if (isFinishing()) {
                        return;
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    ToastUtil.showShortToast(e.getMessage());
                }

                @Override
                public void onSuccess(ResultEntity entity) {
                    // Skips all UI work if the screen is already closing when the answer arrives.
                    if (isFinishing()) {
                        return;
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    if (entity == null) {
                        return;
                    }
                    if (entity.isSuccess()) {
                        JiZiTextEntity jiZiEntity = entity.getEntity(JiZiTextEntity.class);
                        if (jiZiEntity == null || jiZiEntity.getWord() == null) {
                            return;
                        }
                        // Replaces the empty starting list, so the lookup handler's non-empty
                        // check now passes.
                        list = jiZiEntity.getWord();
                        lkList = jiZiEntity.getSignature();
                        if (!CollectionUtils.isEmpty(lkList)) {
                            for (JZText jzText : lkList) {
                                // Marks signature cells so batch replacement can tell them from
                                // body cells.
                                jzText.isSignature = true;
                            }
                        }
                        dealData();
                    }
                }
            });
        } else {
            // Loads a saved record; body and signature come back under different fields than in
            // the font-based answer.
            MoQuApiNew.getInstance().getNewShowJZData(url, new ResultCallback<ResultEntity>() {
                @Override
                public void onFailure(Exception e) {
                    ProcessDialogUtils.closeProgressDilog();
                    ToastUtil.showShortToast(e.getMessage());
                }

                @Override
                public void onSuccess(ResultEntity entity) {
                    ProcessDialogUtils.closeProgressDilog();
                    if (entity == null) {
                        return;
                    }
                    if (entity.isSuccess()) {
                        JiZiNewTextEntity jiZiEntity = entity.getEntity(JiZiNewTextEntity.class);
                        if (jiZiEntity != null) {
                            // Each part is taken only when present, so a missing part keeps the
                            // previous list.
                            if (jiZiEntity.getZw() != null) {
                                list = jiZiEntity.getZw();
                            }
                            if (jiZiEntity.getLk() != null) {
                                lkList = jiZiEntity.getLk();
                            }
                            dealData();
                        }
                    }
                }
            });
        }
    }

    /**
     * 补齐空格子，整理标题、图片地址和缺字数量
     */
    private void dealData() {
        // 没有传入文字时从返回的数据里拼出
        if (TextUtils.isEmpty(text)) {
            // Opened from a saved record, text is rebuilt from the cell titles, skipping blanks
            // and the literal "null"; saveJiZiWord uses its length to pick body ids.
            if (list != null && !list.isEmpty()) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    String title = list.get(i).getTitle();
                    if (!TextUtils.isEmpty(title) && !"null".equalsIgnoreCase(title)) {
                        builder.append(title);
                    }
                }
                text = builder.toString();
            }
        }
        //用于保存
        if (TextUtils.isEmpty(lkText)) {
            // Same rebuild for the signature text, which is sent along when saving.
            if (!(lkList == null || lkList.isEmpty())) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < lkList.size(); i++) {
                    String title = lkList.get(i).getTitle();
                    if (!TextUtils.isEmpty(title) && !"null".equalsIgnoreCase(title)) {
                        builder.append(title);
                    }
                }
                lkText = builder.toString();
            }
        }
        // Merges ids from a lookup that finished before the cells arrived.
        addFanJianUrls(false);
        if (!(list == null || list.isEmpty())) {
            if (list.size() < line * column) {
                int un_use = (line * column) - list.size();
                for (int i = 0; i < un_use; i++) {
                    list.add(new JZText());
                }
            }

            // Signature cells follow the padded body, then the total is padded to the whole page;
            // with lkColumn 1 in type 0 that is 4 × 4, so 12 + 2 signature cells gets 2 more to
            // reach 16.
            if (!(lkList == null || lkList.isEmpty())) {
                list.addAll(lkList);
                if (list.size() < mUseLine * mUseColumn) {
                    int un_use = (mUseLine * mUseColumn) - list.size();
                    for (int i = 0; i < un_use; i++) {
                        list.add(new JZText());
                    }
                }
            }
            // Pads to line × mUseColumn even without a signature; in the example a 12-cell body is
            // padded to 16 when lkColumn is 1.
            if (list.size() < line * mUseColumn) {
                int un_use = (line * mUseColumn) - list.size();
                for (int i = 0; i < un_use; i++) {
                    list.add(new JZText());
                }
            }
            // Builds the parallel title, address, missing-count and bitmap-slot lists in one pass,
            // one entry per cell.
            int lackCount = 0;
            for (int i = 0; i < list.size(); i++) {
                // Titles that are not Chinese characters are blanked, so they are shown as empty
                // and left out of batch replacement.
                if (!StringUtils.isHanZi(list.get(i).getTitle())) {
                    list.get(i).setTitle("");
                }
                mTitles.add(list.get(i).getTitle());
                // A cell without a picture, including padding, counts as missing; its title goes
                // into list_bitmap so the merge can draw it as text.
                if (!TextUtils.isEmpty(list.get(i).getPicture())) {
                    urls.add(list.get(i).getPicture());
                    list_bitmap.add(list.get(i).getTitle());
                } else {
                    if (showAll && !TextUtils.isEmpty(list.get(i).getTitle())) {
                        urls.add(list.get(i).getTitle());
                    }
                    lackCount++;
                    list_bitmap.add(list.get(i).getTitle());
                }
                lackNum.add(lackCount);
            }

        }

        setData();
    }

    private void setData() {
        // The adapter receives the layout sizes so it can place body and signature cells; the
        // starting colors are applied before the grid is bound.
        mAdapter = new JZTextNewGridviewAdapter(this, list, itemWidth, line,
                column, lkLine, lkColumn, composingType);
        mAdapter.setChangedColor(backgroundColor, wordColor);
        gridView.setAdapter(mAdapter);
        mAdapter.getAsyImgBitmaps();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Collects every cell's lookup id in list order for the viewer.
                ArrayList<String> fanJianUrl = new ArrayList<>(list.size());
                for (int i = 0; i < list.size(); i++) {
                    fanJianUrl.add(list.get(i).getFanJianUrl());
                }
                // Converts the grid position into an index into list for the chosen layout.
                int dealPos = StringUtils.dealWithPosition(composingType, position, column, line, lkColumn, lkLine);
                String picUrl = list.get(dealPos).getPicture();
                // Blank padding cells open nothing.
                if (TextUtils.isEmpty(picUrl) && TextUtils.isEmpty(list.get(dealPos).getTitle())) {
                    return;
                }
                // temp collects indexes of blank titles and sortTitles the non-blank ones, so the
                // tapped index can be shifted to its place among non-blank entries. Example:
                // titles a, blank, b, c and dealPos 2 gives temp [1], count 1, so imagePos 1,
                // which is b in sortTitles.
                List<Integer> temp = new ArrayList<>();
                List<String> sortTitles = new ArrayList<>();
                for (int i = 0; i < mTitles.size(); i++) {
                    String title = mTitles.get(i);
                    if (TextUtils.isEmpty(title)) {
                        temp.add(i);
                    } else {
                        sortTitles.add(title);
                    }
                }
                int imagePos;
                //下面为了求净内容的真正的index
                if (temp.size() > 0) {
                    int count = 0;
                    // Counts only blank cells before dealPos; the loop stops at the first blank
                    // index that is not before it because temp is ascending.
                    if (dealPos > temp.get(0)) {
                        for (int i = 0; i < temp.size(); i++) {
                            if (dealPos > temp.get(i)) {
                                count++;
                            } else {
                                break;
                            }
                        }
                        imagePos = dealPos - count;
                    } else {
                        imagePos = dealPos;
                    }
                } else {
                    imagePos = dealPos;
                }
                //如果是纯色集字
                if (wordColor != 0 || backgroundColor != 0) {
                    // With colors applied the viewer is also asked to draw bitmaps and receives
                    // the word and background colors, in that order.
                    Intent intent = new Intent(ActivityShowJZNew.this, ImagePagerActivity.class);
                    intent.putStringArrayListExtra("image_urls", (ArrayList<String>) urls);
                    intent.putStringArrayListExtra("image_titles", (ArrayList<String>) sortTitles);
                    intent.putExtra("image_index", imagePos);
                    intent.putExtra("show_download", true);
                    intent.putExtra("show_bitmap", true);
                    intent.putExtra("color_arr", new int[]{wordColor, backgroundColor});
                    intent.putExtra("fan_jian_urls", fanJianUrl);
                    intent.putExtra("jz_select_border_index", selectBorderType);
                    startActivity(intent);

                } else {
                    // Here urls also holds titles for cells without pictures, so the title-based
                    // index lines up with it.
                    if (showAll) {
                        // 打开大图
                        Intent intent = new Intent(ActivityShowJZNew.this, ImagePagerActivity.class);
                        intent.putStringArrayListExtra("image_urls", (ArrayList<String>) urls);
                        intent.putStringArrayListExtra("image_titles", (ArrayList<String>) sortTitles);
                        intent.putExtra("image_index", imagePos);
                        intent.putExtra("show_download", true);
                        intent.putExtra("fan_jian_urls", fanJianUrl);
                        intent.putExtra("jz_select_border_index", selectBorderType);
                        startActivity(intent);
                    } else {
                        // 打开大图
                        if (!TextUtils.isEmpty(picUrl)) {
                            // Here urls holds only pictures, so subtracting the missing cells
                            // before this one gives its place. Example: pictures at 0 and 2,
                            // missing at 1, give lackNum [0, 1, 1], so tapping index 2 opens entry
                            // 1.
                            int newImagePos = dealPos - lackNum.get(dealPos);
                            Intent intent = new Intent(ActivityShowJZNew.this, ImagePagerActivity.class);
                            intent.putStringArrayListExtra("image_urls", (ArrayList<String>) urls);
                            intent.putStringArrayListExtra("image_titles", (ArrayList<String>) mTitles);
                            intent.putExtra("image_index", newImagePos);
                            intent.putExtra("show_download", true);
                            intent.putExtra("fan_jian_urls", fanJianUrl);
                            intent.putExtra("jz_select_border_index", selectBorderType);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "缺字无法显示", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        // 长按gridview
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // 弹窗选择“从APP替换”、“从相册替换”
                showSelectReplaceImagePopupWindow(position);
                // Returning true consumes the long press so a normal tap is not also fired.
                return true;
            }
        });
    }

    private boolean checkLogin() {
        user = PhoneUtil.getUserData(this);
        // A uid of -1 means nobody is logged in; the login screen is opened and the save stops.
        if (user.getUid() == -1) {
            ActivityLogin.toLogin(this);
            return false;
        }
        return true;
    }

    /**
     * 长按某个item出现pop弹窗
     *
     * @param index
     */
    private void showSelectReplaceImagePopupWindow(int index) {
        SelectReplacePopupWindow selectReplacePopupWindow = new SelectReplacePopupWindow(ActivityShowJZNew.this);
        selectReplacePopupWindow.setSelectReplaceCallback(new SelectReplacePopupWindow.SelectReplaceCallback() {
            @Override
            public void onChooseFromApp() {
                // Remembers the target cell and opens a dictionary search for its title; the
                // chosen glyph returns through the ReplaseEventBus handler, which checks for the
                // "type_ji_zi_new" tag passed here.
                if (showAll) {
                    // 处理item的前面自动排版的空格
                    int dealPos = StringUtils.dealWithPosition(composingType, index, column, line, lkColumn, lkLine);
                    replaceIndex = dealPos;
                    ActivityDictionarySearchNew.startActivity(ActivityShowJZNew.this, list.get(dealPos).getTitle(),
                            "type_ji_zi_new", true);
                }
            }

            @Override
            public void onImagePathBack(String imagePath) {
                // A photo from the gallery is used directly as both the picture and the thumbnail
                // of the target cell.
                if (!TextUtils.isEmpty(imagePath)) {
                    // 处理item的前面自动排版的空格
                    int dealPos = StringUtils.dealWithPosition(composingType, index, column, line, lkColumn, lkLine);
                    replaceIndex = dealPos;
                    // The local path replaces the server address, so the viewer and adapter load
                    // the photo.
                    list.get(replaceIndex).setPicture_thumb(imagePath);
                    list.get(replaceIndex).setPicture(imagePath);
                    mAdapter.notifyDataSetChanged();
                    // 替换url图片
                    if (showAll) {
                        rebuildUrls();
                    }
                }
            }
        });
        selectReplacePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.showjz_back:
                finish();
                break;
            case R.id.tv_save:
                PermissionUtils.requestSDCardPermission(ActivityShowJZNew.this, new PermissionUtils.AllowSDCardPermissionCallback() {
                    @Override
                    public void allow() {
                        // Login is checked only after storage permission is granted.
                        if (!checkLogin()) {
                            return;
                        }

                        ProcessDialogUtils.showMessageProcessDialog(ActivityShowJZNew.this, "保存中，请稍候~");
                        new Thread() {
                            public void run() {
                                super.run();
                                // Merge, upload and save run off the main thread because drawing
                                // and writing the full image is slow.
                                startTime = System.currentTimeMillis();
                                uploadPictureThumb(true);
                            }
                        }.start();
                    }
                });
                break;
            case R.id.tv_share:
                PermissionUtils.requestSDCardPermission(ActivityShowJZNew.this, new PermissionUtils.AllowSDCardPermissionCallback() {
                    @Override
                    public void allow() {
                        // 先合成再上传
                        ProcessDialogUtils.showBackgroundMessageProcessDialog(ActivityShowJZNew.this, "正在上传数据，请稍候");
                        new Thread() {
                            public void run() {
                                super.run();
                                // Merges, shrinks and uploads off the main thread; the share board
                                // is shown back on the main thread after upload.
                                doShare();
                            }
                        }.start();
                    }
                });
                break;
            case R.id.ll_pai_ban://排版
                // Passes the current cells and grid sizes to the layout screen.
                ActivityJiZiCompose.toJiZiComposeActivity(ActivityShowJZNew.this, list, mUseColumn, mUseLine, itemWidth, composingType);
                break;
            case R.id.ll_huan_se://换色
                ChangeJiZiColorDialog changeJiZiColorDialog = new ChangeJiZiColorDialog(this);
                changeJiZiColorDialog.setCallback(new ChangeBackgroundCallback() {
                    @Override
                    public void onReset() {
                        resetOriginalImage();
                    }

                    @Override
                    public void selectedColor(int backgroundColor, int wordColor) {
                        // The dialog's colors replace the current ones; a background color of 0
                        // shows a transparent-pattern backdrop behind the grid.
                        ActivityShowJZNew.this.backgroundColor = backgroundColor;
                        ActivityShowJZNew.this.wordColor = wordColor;
                        if (ActivityShowJZNew.this.backgroundColor == 0) {
                            gridView.setBackgroundResource(R.drawable.img_translant_big);
                        }
                        // Recoloring runs on a worker thread because it processes every cell
                        // bitmap.
                        new Thread(mChangeBitmapColorRunnable).start();
                    }
                });
                changeJiZiColorDialog.show();
                break;
            case R.id.ll_xian_ge://线格
                SelectBorderDialog selectBorderDialog = new SelectBorderDialog(this);
                // The chosen grid comes back through onItemClick(int).
                selectBorderDialog.setItemListener(this).show();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // list_bitmap's Bitmaps may be the image loader's shared cached ones, so they are not recycled.
        if (list_bitmap != null) {
            // A new list replaces the old one instead of clearing it, so a worker still reading
            // the old list is not affected.
            list_bitmap = new ArrayList();
        }
        // The merged canvas bitmap is owned by this screen, so it is freed here.
        if (mBitmap != null) {
            if (!mBitmap.isRecycled()) {
                mBitmap.recycle();
            }
            mBitmap = null;
        }
    }

    /**
     * Copies the adapter's cached cell bitmaps into list_bitmap by index, recolors them when a
     * color is set, and refreshes the grid on the main thread.
     */
    private Runnable mChangeBitmapColorRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null) {
                mAdapter.setChangedColor(backgroundColor, wordColor);
                List cacheBitmaps = mAdapter.getImgBitmaps();
                // Only non-null cached bitmaps whose index has a slot are copied; the other slots
                // keep their title strings.
                for (int i = 0; i < cacheBitmaps.size(); i++) {
                    if (cacheBitmaps.get(i) != null && i < list_bitmap.size()) {
                        list_bitmap.set(i, cacheBitmaps.get(i));
                    }
                }
            }
            // With both colors 0 the bitmaps are copied but not recolored and the grid is not
            // refreshed here.
            if (wordColor != 0 || backgroundColor != 0) {
                long s = System.currentTimeMillis();
                list_bitmap = ImageUtil.getChangedBitmapByOpenCV(list_bitmap, wordColor, backgroundColor);
                LogUtil.e("eeee", "time=" + (System.currentTimeMillis() - s));
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // 通知界面显示
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    };

    private void resetOriginalImage() {
        // Restores the starting colors and the adapter's data, then runs the recolor step after
        // one second on the main thread instead of on a worker.
        if (mAdapter != null) {
            mAdapter.setChangedColor(originalBackgroundColor, originalWordColor);
            backgroundColor = originalBackgroundColor;
            wordColor = originalWordColor;
            // 传值
            mAdapter.resetListData(list);
            // 延迟处理
            new Handler(Looper.getMainLooper()).postDelayed(mChangeBitmapColorRunnable, 1000);
        }
    }

    private void doShare() {
        // Merged without saving to the gallery; null means the file could not be written.
        final File file = mergeBitmap(false);
        if (file == null) {
            ProcessDialogUtils.closeProgressDilog();
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at 1/4 width and 1/4 height and overwrites the same file, so the upload is about
        // 1/16 of the pixels.
        options.inSampleSize = 4;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        try {
            FileOutputStream stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The uploaded image's address comes back and is put into the share content.
        TencentCosManager.getInstance().uploadImageFile(file, "community/", new TenCentUploadListener() {
            @Override
            public void onSuccess(String shareUrl) {
                if (!TextUtils.isEmpty(shareUrl)) {
                    LogUtil.d("ldf", "222fileName=" + file.getAbsolutePath());
                    // The local file is deleted only after a non-empty address is returned.
                    file.delete();
                    LogUtil.d("eeee shareUrl" + shareUrl);
                    ProcessDialogUtils.closeProgressDilog();
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            final CustomShareBoard shareBoard = new CustomShareBoard(ActivityShowJZNew.this, false, "");
                            shareBoard.addShareContent("清风字帖APP", "", 0,
                                    "我正在使用清风字帖APP中的集字工坊功能，书法创作效率大大提高，快来体验吧！", shareUrl);
                            shareBoard.setShareResultCallback(new CustomShareBoard.ShareResultCallback() {
                                @Override
                                public void onShareResult(int shareStatus, ShareType type) {
                                    shareBoard.dismiss();
                                }
                            });
                            //加了这行代码才能在任意位置弹出
                            shareBoard.setBackgroundDrawable(new ColorDrawable(0xb0000000));
                            shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

                        }
                    });

                }
            }

            @Override
            public void onFail(String failMsg) {
                ProcessDialogUtils.closeProgressDilog();
            }
        });
    }

    /**
     * 合成bitmap
     */
    private File mergeBitmap(boolean needSave) {

        // 画布的列数和行数
        int col = column;
        // Canvas columns and rows grow by the signature size the same way as in initView.
        int lie = line;

        if (composingType == 0 || composingType == 1) {
            col += lkColumn;
        } else if (composingType == 2 || composingType == 3) {
            lie += lkLine;
        }
        Bitmap border = null;
        // -1 means no grid; otherwise the chosen line type's drawable is decoded and drawn over
        // each cell.
        if (selectBorderType != -1) {
            // 确定最终选择的线格类型
            LineType.LineTypeEnum lineType = LineType.getLineTypeEnum(selectBorderType);
            int drawableId = LineType.getResId(lineType);
            if (drawableId != -1) {
                border = BitmapFactory.decodeResource(getResources(), drawableId);
            }
        }
        //这里是防止集字界面没缓存的情况
        if (mAdapter != null) {
            // Fills list_bitmap with the adapter's loaded bitmaps so cells already shown are drawn
            // as images rather than text.
            List cacheBitmaps = mAdapter.getImgBitmaps();
            for (int i = 0; i < cacheBitmaps.size(); i++) {
                if (cacheBitmaps.get(i) != null && i < list_bitmap.size()) {
                    list_bitmap.set(i, cacheBitmaps.get(i));
                }
            }
        }
        // Recolors here as well, since the color may have changed after the last recolor pass.
        if (wordColor != 0 || backgroundColor != 0) {
            list_bitmap = ImageUtil.getChangedBitmapByOpenCV(list_bitmap, wordColor, backgroundColor);
        }
        LogUtil.d("ldf", "mergeBitmap1 time=" + (System.currentTimeMillis() - startTime));
        Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.ic_empty);
        int cellWidth;
        // Bigger grids use bigger cells: fewer than 10 cells use itemWidth, fewer than 50 use
        // double, otherwise four times. Example: 16 cells at itemWidth 213 gives 426px cells.
        if (list_bitmap.size() < 10) {
            cellWidth = itemWidth;
        } else if (list_bitmap.size() < 50) {
            cellWidth = 2 * itemWidth;
        } else {
            cellWidth = 4 * itemWidth;
        }
        int imagewidth = cellWidth * col;
        int imageheight = cellWidth * lie;
        // A 150px margin on each side; 4 × 4 cells of 426px give 1704 + 300 = 2004px square.
        int padding = 150;
        mBitmap = Bitmap.createBitmap(imagewidth + padding * 2, imageheight + padding * 2, Bitmap.Config.ARGB_8888);
        // 画布的画笔
        Canvas mCanvas = new Canvas(mBitmap);
        // The background color fills the canvas when any color is set, otherwise white.
        if (wordColor != 0 || backgroundColor != 0) {
            mCanvas.drawColor(backgroundColor);
        } else {
            mCanvas.drawColor(Color.WHITE);
        }
        Paint textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        // The text size is half the cell width for title text.
        textPaint.setTextSize(cellWidth / 2);
        textPaint.setStrokeWidth(1);
        textPaint.setTextAlign(Paint.Align.CENTER);//这个能解决居中问题，对于空字

        LogUtil.d("ldf", "mergeBitmap2 time=" + (System.currentTimeMillis() - startTime));
        for (int i = 0; i < list_bitmap.size(); i++) {
            //求出每个字在画布上的位置
            int top, bottom, left, right;
            // By default cells run top to bottom in columns from the right: i / lie is the column
            // counted from the right, i % lie the row. Example: lie 4, i 5 is column 1 from the
            // right, row 1.
            int index = i / lie;
            right = imagewidth - index * cellWidth + padding;
            left = right - cellWidth;
            top = (i % lie) * cellWidth + padding;
            bottom = top + cellWidth;
            //如果是左行，就纠正为正常的阅读顺序
            if (composingType == 1) {
                // Type 1 keeps the top-to-bottom columns but counts them from the left.
                left = index * cellWidth + padding;
                right = left + cellWidth;
            } else if (composingType == 2) {
                // Type 2 switches to rows filled left to right, col cells per row; types 0 and 3
                // keep the right-to-left columns.
                left = (i % col) * cellWidth + padding;
                right = left + cellWidth;
                top = (i / col) * cellWidth + padding;
                bottom = top + cellWidth;
            }
            Rect rect = new Rect(left, top, right, bottom);
            // Bitmaps are stretched to fill the cell; the grid is drawn on top and can show
            // through transparent areas.
            if (list_bitmap.get(i) instanceof Bitmap) {
                // 将这个位图作为画布上的方块图像，占据这个矩形（根据需要伸展和变换图像）
                mCanvas.drawBitmap((Bitmap) list_bitmap.get(i), null, rect, textPaint);
                // 因为图片本身可能有透明的，所以加个线格是正常的
                if (border != null) {
                    mCanvas.drawBitmap(border, null, rect, textPaint);
                }
            } else if (list_bitmap.get(i) instanceof String) {
                // With colors set, a missing character is drawn as its title in the word color on
                // a filled background square.
                if (wordColor != 0 || backgroundColor != 0) {
                    Paint paint = new Paint();
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(backgroundColor);
                    mCanvas.drawRect(left, top, left + cellWidth, top + cellWidth, paint);
                    Paint textPaintWordColor = new Paint();
                    textPaintWordColor.setTextSize(cellWidth / 2);
                    textPaintWordColor.setStrokeWidth(3);
                    textPaintWordColor.setTextAlign(Paint.Align.CENTER);
                    textPaintWordColor.setColor(wordColor);
                    // The baseline sits a sixth of a cell below the center so the glyph looks
                    // vertically centered; centered alignment puts x at the middle.
                    mCanvas.drawText((String) list_bitmap.get(i),
                            left + cellWidth / 2f, top + cellWidth / 2f + cellWidth / 6, textPaintWordColor);
                    if (border != null) {
                        mCanvas.drawBitmap(border, null, rect, textPaint);
                    }
                } else {
                    // Without colors, the empty-cell drawable goes under black title text.
                    mCanvas.drawBitmap(background, null, rect, textPaint);
                    mCanvas.drawText((String) list_bitmap.get(i),
                            left + cellWidth / 2f, top + cellWidth / 2f + cellWidth / 6, textPaint);
                    if (border != null) {
                        mCanvas.drawBitmap(border, null, rect, textPaint);
                    }
                }
            }
        }
        LogUtil.d("ldf", "mergeBitmap3 time=" + (System.currentTimeMillis() - startTime));
        // 存储新合成的图片
        LogUtil.d("ldf", "mergeBitmap4 time=" + (System.currentTimeMillis() - startTime));
        // The timestamp in the name keeps each merge in its own file in the public Pictures
        // folder.
        String fileName = "jizi_" + System.currentTimeMillis() + ".png";
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), fileName);
        BufferedOutputStream bos = null;
        try {
            file.createNewFile();
            LogUtil.d("ldf", "mergeBitmap4-1 time=" + (System.currentTimeMillis() - startTime));
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // PNG is lossless, so the quality value is ignored by compress.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 70, bos);
            LogUtil.d("ldf", "mergeBitmap4-2 time=" + (System.currentTimeMillis() - startTime));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Any write failure returns null, which callers handle by closing the progress dialog.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        LogUtil.d("ldf", "mergeBitmap5 time=" + (System.currentTimeMillis() - startTime));
        // Gallery saving happens only when asked, with the full-size canvas bitmap.
        if (needSave) {
            FileUtil.savePngPictureToGallery(this, mBitmap, fileName, file.getPath());
        }
        LogUtil.d("ldf", "mergeBitmap6 time=" + (System.currentTimeMillis() - startTime));
        return file;
    }

    private void uploadPictureThumb(boolean isSelfPage) {
        // The full image goes to the gallery unless saving pictures is forbidden for the current
        // selection.
        final File file = mergeBitmap(!TransactionDataManager.getInstance().isForbidSavePicture());
        if (file == null) {
            ProcessDialogUtils.closeProgressDilog();
            return;
        }
        LogUtil.d("ldf", "mergeBitmap time=" + (System.currentTimeMillis() - startTime));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at 1/32 of each side and overwrites the file, so a small thumbnail is uploaded
        // with the saved record.
        options.inSampleSize = 32;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        LogUtil.d("ldf", "fileName=" + file.getAbsolutePath());
        try {
            FileOutputStream stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Shows the dialog again only when the save started on this screen.
        if (isSelfPage) {
            ProcessDialogUtils.showMessageProcessDialog(ActivityShowJZNew.this, "保存中，请稍候~");
        }
        LogUtil.d("ldf", "compress time=" + (System.currentTimeMillis() - startTime));
        // After upload the file is deleted and the returned address is passed on to save the
        // record.
        TencentCosManager.getInstance().uploadImageFile(file, "community/", new TenCentUploadListener() {
            @Override
            public void onSuccess(String pictureUrl) {
                if (!TextUtils.isEmpty(pictureUrl)) {
                    if (file != null) {
                        file.delete();
                    }
                    LogUtil.d("ldf", "uploadImageFile time=" + (System.currentTimeMillis() - startTime));
                    saveJiZiWord(pictureUrl, isSelfPage);
                }
            }

            @Override
            public void onFail(String failMsg) {
                ProcessDialogUtils.closeProgressDilog();
            }
        });
    }

    private void saveJiZiWord(String pictureUrl, boolean isSelfPage) {
        StringBuilder idSb = new StringBuilder();
        // Body ids come from the first text.length() cells, each followed by a comma. Example: ids
        // 7 and 9 give "7,9,".
        for (int i = 0; i < text.length(); i++) {
            if (list.get(i) != null) {
                idSb.append(list.get(i).getId());
                idSb.append(",");
            }
        }
        String wordIds = idSb.toString().substring(0, idSb.length());

        //组装落款id
        StringBuilder idsStr = new StringBuilder();
        if (lkList != null && lkList.size() > 0) {
            for (int i = 0; i < lkList.size(); i++) {
                if (lkList.get(i) != null) {
                    idsStr.append(lkList.get(i).getId());
                    idsStr.append(",");
                }
            }
        }
        // Signature ids are built the same way from lkList, or left empty when there is none.
        String idS = idsStr.toString().substring(0, idsStr.length());

        // 保存集字
        String wordColorStr = null;
        String bgColorStr = null;
        // Colors are sent as hex strings only when recoloring is in effect; otherwise both are
        // null.
        if (wordColor != 0 || backgroundColor != 0) {
            wordColorStr = StringUtils.getHexColorString(wordColor);
            bgColorStr = StringUtils.getHexColorString(backgroundColor);
        }
        // keepId is sent so the server can tell which saved record this belongs to.
        List<NameValuePair> nvp = HttpUtil.getSaveNewJiZiNVP(pictureUrl, text, wordIds, mUseLine, column, lkText,
                idS, lkColumn, composingType, MoquContext.getInstance().getCurrentUser().getUid(), keepId, wordColorStr,
                bgColorStr);
        if (isSelfPage) {
            ProcessDialogUtils.showMessageProcessDialog(ActivityShowJZNew.this, "保存中，请稍候~");
        }
        MoQuApiNew.getInstance().saveNewJiZiData(nvp, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShortToast(e.getMessage());
                // Saves started from another screen report their result back through the bus.
                if (!isSelfPage) {
                    EventBus.getDefault().post(new MQEventBus.NewSaveJZResultEvent(false, e.getMessage()));
                }
            }

            @Override
            public void onSuccess(ResultEntity entity) {
                ProcessDialogUtils.closeProgressDilog();
                if (entity != null && entity.isSuccess()) {
                    if (isSelfPage) {
                        ToastUtil.showShortToast(TransactionDataManager.getInstance().isForbidSavePicture() ?
                                "图片已保存至我的集字" : "图片已保存至我的集字和相册");
                        // When opened from a saved list, that list is told to refresh.
                        if (isFromList) {
                            // 刷新集字列表
                            EventBus.getDefault().post( new MQEventBus.ReSaveJZEvent());
                        }
                    } else {
                        EventBus.getDefault().post(new MQEventBus.NewSaveJZResultEvent(true, ""));
                    }
                } else {
                    ToastUtil.showShortToast(entity.getMsg());
                    if (!isSelfPage) {
                        EventBus.getDefault().post(new MQEventBus.NewSaveJZResultEvent(false, entity.getMsg()));
                    }
                }
            }
        });
    }

    private void rebuildUrls() {
        // Rebuilds urls with the same rule dealData uses after a cell's picture changes.
        urls.clear();
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).getPicture())) {
                urls.add(list.get(i).getPicture());
            } else if (showAll && !TextUtils.isEmpty(list.get(i).getTitle())) {
                urls.add(list.get(i).getTitle());
            }
        }
    }

    private int dp2px(int dps) {
        // Converts density-independent pixels to pixels for this display; the result is truncated
        // to an int.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps,
                getResources().getDisplayMetrics());
        return px;
    }

    // 处理自定义框确定事件
    @Override
    public void onItemClick(int position) {
        // The grid redraws so the adapter can show the chosen line type.
        selectBorderType = position;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 收到保存请求：没有图片地址时先合成上传，再保存集字
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.NewSaveJZEvent event) {
        // Without a picture address the image is merged and uploaded first, off the main thread;
        // the result goes back through the bus because isSelfPage is false.
        if (TextUtils.isEmpty(event.pictureUrl)) {
            new Thread() {
                public void run() {
                    super.run();
                    uploadPictureThumb(false);
                }
            }.start();
        } else {
            saveJiZiWord(event.pictureUrl, false);
        }
    }

    // 整段替换及照片接收回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.ReplaseEventBus reEvent) {
        // The newly chosen calligrapher and work are checked, which may forbid saving pictures to
        // the gallery.
        JZSelectFontBean selectFontBean = reEvent.getSelectFontBean();
        if (selectFontBean != null) {
            TransactionDataManager.getInstance().checkForbidSavePicture(selectFontBean.getCalligrapher());
            TransactionDataManager.getInstance().checkForbidSavePicture(selectFontBean.getCalligraphy());
        }
        // 单个字替换返回数据判断
        if (!"type_ji_zi_new".equals(reEvent.getFrom())) {
            // Events from other sources only refresh the grid.
            mAdapter.notifyDataSetChanged();
            return;
        }
        BeiTie beiTie = reEvent.getBeiTie();
        // 异常数据判断
        if (beiTie != null) {
            // Uses the full picture when present, else the thumbnail, for the cell chosen before
            // the search opened.
            String url = beiTie.getPicture();
            if (TextUtils.isEmpty(url)) {
                url = beiTie.getPicture_thumb();
            }
            // The new glyph's id replaces the cell's id so a later save stores it.
            list.get(replaceIndex).setId(beiTie.getBID());
            list.get(replaceIndex).setPicture_thumb(beiTie.getPicture_thumb());
            list.get(replaceIndex).setPicture(url);
            mAdapter.notifyDataSetChanged();
            // 替换url图片
            if (showAll) {
                rebuildUrls();
            }
        }
        // Scope 1 or 2 goes on to batch-replace other cells in the chosen font; an empty text
        // makes replaceWord gather the characters from the cells.
        if ((reEvent.getReplaceScope() == 1 || reEvent.getReplaceScope() == 2)
                && reEvent.getSelectFontBean() != null) {
            replaceWord(reEvent.getReplaceScope(), "", reEvent.getSelectFontBean().getFontId() + "",
                    reEvent.getSelectFontBean().getCalligrapherId() + "", reEvent.getSelectFontBean()
                            .getCalligraphyId() + "");
        }
    }

    /**
     * 换字
     *
     * @param type 1：只替换缺图的字 2：替换全部字
     * @param text
     * @param fontId
     * @param calligrapherId
     * @param calligraphyId
     */
    private void replaceWord(int type, String text, String fontId, String calligrapherId, String calligraphyId) {
        // Type 1 gathers the titles of cells missing a picture or thumbnail, type 2 every titled
        // cell; in both, only cells in the same group (body or signature) as the replaced cell are
        // gathered.
        final StringBuilder replaceWordBuilder = new StringBuilder();
        // 替换的是正文还是签名
        boolean isSignature = list.get(replaceIndex).isSignature;

        // Padding cells and cells with blank titles are skipped in both modes.
        for (int i = 0; i < list.size(); i++) {
            JZText bean = list.get(i);
            // 只替换缺图的字
            if (type == 1) {
                if (bean == null || TextUtils.isEmpty(bean.getTitle())
                        || (!TextUtils.isEmpty(bean.getPicture()) && !TextUtils.isEmpty(bean.getPicture_thumb()))
                        || isSignature != bean.isSignature) {
                    continue;
                }
                replaceWordBuilder.append(bean.getTitle());
            } else if (type == 2) {
                if (bean == null || TextUtils.isEmpty(bean.getTitle())
                        || isSignature != bean.isSignature) {
                    continue;
                }
                replaceWordBuilder.append(bean.getTitle());
            }
        }

        // Nothing to request when no cell qualifies and no text was given.
        if (TextUtils.isEmpty(replaceWordBuilder.toString()) && TextUtils.isEmpty(text)) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            text = replaceWordBuilder.toString();
        }
        ProcessDialogUtils.showMessageProcessDialog(ActivityShowJZNew.this, "字较多，请稍候~");
        MoQuApiNew.getInstance().replaceWordBatch(fontId, calligrapherId, calligraphyId, text, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShortToast(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity entity) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                if (entity == null) {
                    return;
                }
                // Either success flag is accepted.
                if (entity.isSuccess() || entity.isFlag()) {
                    ReplaceWord replaceWord = entity.getEntity(ReplaceWord.class);
                    if (replaceWord == null) {
                        return;
                    }
                    List<JZText> jzTextList = replaceWord.getWord();
                    if (!CollectionUtils.isEmpty(jzTextList)) {
                        urls.clear();
                        // Answers are consumed in order: index moves forward only when a cell
                        // takes one, so the nth answer goes to the nth qualifying cell. Example:
                        // type 1 with cells a (has picture), b, c gives request "bc", and the two
                        // answers fill cells 1 and 2.
                        int index = 0;
                        for (int i = 0; i < list.size(); i++) {
                            JZText bean = list.get(i);
                            if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
                                // 只替换缺图的字 or 替换全部字
                                if (type == 1) {
                                    // An answer is used only when it has both a picture and a
                                    // thumbnail; it takes the replaced cell's group flag so it
                                    // stays in the same group.
                                    if ((TextUtils.isEmpty(bean.getPicture())
                                            || TextUtils.isEmpty(bean.getPicture_thumb()))
                                            && jzTextList.size() > index
                                            && !TextUtils.isEmpty(jzTextList.get(index).getPicture())
                                            && !TextUtils.isEmpty(jzTextList.get(index).getPicture_thumb())
                                            && isSignature == bean.isSignature) {
                                        jzTextList.get(index).isSignature = isSignature;
                                        list.set(i, jzTextList.get(index));
                                        index++;
                                    }
                                } else if (type == 2) {
                                    if (jzTextList.size() > index && !TextUtils.isEmpty(jzTextList.get(index).getPicture())
                                            && !TextUtils.isEmpty(jzTextList.get(index).getPicture_thumb())
                                            && isSignature == bean.isSignature) {
                                        jzTextList.get(index).isSignature = isSignature;
                                        list.set(i, jzTextList.get(index));
                                        index++;
                                    }
                                }
                            }
                            // urls is rebuilt in the same pass so the viewer matches the new
                            // cells.
                            if (!TextUtils.isEmpty(list.get(i).getPicture())) {
                                urls.add(list.get(i).getPicture());
                            } else {
                                if (showAll && !TextUtils.isEmpty(list.get(i).getTitle())) {
                                    urls.add(list.get(i).getTitle());
                                }
                            }
                        }
                        // Hands the updated list to the adapter so the grid reloads its images.
                        mAdapter.resetListData(list);
                    }
                }
            }
        });
    }
}
