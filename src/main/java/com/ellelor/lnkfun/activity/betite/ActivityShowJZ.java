/*
 * Shows a text as a grid of calligraphy character images. The grid is built either from font
 * selections passed in the intent or from a saved record reached through a URL. initView sizes the
 * grid, and loadNewJiZiData fetches the cells; dealData then pads them and derives the url, title,
 * lack and bitmap lists, and setData binds them to the adapter. MyThread fetches one fan-jian id
 * per character in the background and hands the list to MsgHandler. Save and share render the
 * grid, or the compose view, into a PNG, upload it, and then post the record through saveJiZiWord.
 * EventBus events from other screens drive character replacement and the upload of images from the
 * compose page.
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
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.shequ.ImagePagerActivity;
import com.ellelor.lnkfun.adapter.beitie.JZTextNewGridviewAdapter;
import com.ellelor.lnkfun.callback.ChangeBackgroundCallback;
import com.ellelor.lnkfun.callback.TenCentUploadBatchListener;
import com.ellelor.lnkfun.callback.TenCentUploadListener;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.ShareType;
import com.ellelor.lnkfun.entity.LineType;
import com.ellelor.lnkfun.entity.zhanghu.login.User;
import com.ellelor.lnkfun.entity.zitie.jizi.JZConfig;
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
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.imageloader.Target;
import com.ellelor.lnkfun.manager.TencentCosManager;
import com.ellelor.lnkfun.manager.TransactionDataManager;
import com.ellelor.lnkfun.util.BitmapUtil;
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
import com.ellelor.lnkfun.wedgit.ChangeShiWenTypeDialog;
import com.ellelor.lnkfun.wedgit.JiZiComposeView;
import com.ellelor.lnkfun.wedgit.SelectBorderDialog;
import com.ellelor.lnkfun.wedgit.SelectReplacePopupWindow;
import com.ellelor.lnkfun.wedgit.zoom.ZoomScrollLayout;
import com.ellelor.lnkfun.widget.CustomShareBoard;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click handler for its own toolbar and menu views and as the border dialog's item
 * listener. contentList, urls and list_bitmap are shared between the main thread, the save and
 * share threads and the recolor runnable.
 */
public class ActivityShowJZ extends BaseMoquActivity implements View.OnClickListener, SelectBorderDialog.IOnItemSelectListener {

    /**
     * Message code that MyThread uses to hand its finished fan-jian list to MsgHandler on the main
     * thread.
     */
    public static final int CODE_SET_FAN_JIAN = 0;

    /**
     * line and column size the main text block, and lkLine and lkColumn size the second block.
     * mUseLine and mUseColumn are the total grid size once both blocks are combined according to
     * composingType.
     */
    private int line, mUseLine, column, mUseColumn,lkLine, lkColumn;
    /**
     * 0 and 1 place the lk block as extra columns, 2 and 3 as extra lines; the merge code draws 1
     * left-to-right and 2 row by row, and any other value right-to-left by column.
     */
    private int composingType;
    /**
     * A non-empty url means the screen reloads a saved record instead of building one from font
     * selections.
     */
    private String text, url, lkText, hdPicture;

    private GridView mJiZiGridView;
    private JZTextNewGridviewAdapter mAdapter;
    /**
     * For each cell in order, its picture URL, or, when showAll is set, its title if it has no
     * picture. Cells with neither are skipped, so indexes differ from contentList; see
     * getUrlIndex.
     */
    private List<String> urls = new ArrayList<String>();
    /**
     * Holds one title per contentList cell, empty titles included, so its indexes match
     * contentList.
     */
    private List<String> mTitles = new ArrayList<>();
    /**
     * The value at i also counts cell i itself, because the count is raised before it is stored;
     * pictures at 0 and 2 with a gap at 1 give [0, 1, 1].
     */
    private List<Integer> lackNum = new ArrayList<>();//记录每个位置之前有多少缺字

    private TextView tvSave, shareImg, tvReplaceTips;
    private LinearLayout llBottomMenu, llHuanSe, llXianGe, llShiWen, llPaiBan;
    private ImageView ivComposeView, ivBack;
    private ZoomScrollLayout zoomScrollLayout, imgZoomLayout;

    private JiZiComposeView jiZiComposeView;

    private MsgHandler mHandler;

    /**
     * sxSelectFontBean must be present when url is empty; the bx and lk beans are optional, and
     * their ids are sent as 0 when missing.
     */
    private JZSelectFontBean sxSelectFontBean, bxSelectFontBean1, lkSelectFontBean;
    /**
     * After dealData, contentList holds the main cells, blank padding and then the appended
     * luoKuanList cells, in that order, and it is the single list the grid, save and replace code
     * index into.
     */
    private List<JZText> contentList = new ArrayList<JZText>(), luoKuanList = new ArrayList<JZText>();

    /**
     * Filled by MsgHandler; entry i belongs to contentList cell i, and empty strings mark
     * characters whose lookup found nothing.
     */
    private List<String> fanJianUrlList = new ArrayList<>();//繁简体url

    /**
     * isFromList is true when the screen was opened with a url; a successful save then posts
     * ReSaveJZEvent.
     */
    private boolean showAll = true, isFromList = false;
    /**
     * A wordColor and backgroundColor of 0 together mean no recoloring; keepId is the intent "id",
     * sent back with each save.
     */
    private int wordColor, backgroundColor, keepId;
    /**
     * Snapshot of the colors as loaded, restored by resetOriginalImage.
     */
    private int originalWordColor, originalBackgroundColor;

    private User user;
    /**
     * Index into contentList (not a grid position) of the cell being replaced, set from the
     * replace popup and read by the event handler and replaceWord.
     */
    private int replaceIndex;
    /**
     * mItemWidth is the cell side with dp gaps between cells; mItemWidth2 ignores the gaps and is
     * handed to the adapter when the shiWen mode changes.
     */
    private int mItemWidth, mItemWidth2;
    /**
     * -1 means no border; other values are LineType indexes used by the merge code and by the
     * image viewer.
     */
    private int selectBorderType = -1;
    /**
     * Raw list with one entry per contentList cell: a title String until the adapter's loaded
     * Bitmap replaces it, and then the recolored Bitmap. The recolor code may swap in a whole new
     * list from a background thread.
     */
    private List list_bitmap = new ArrayList<>();

    /**
     * Read by mergeBitmapByAdapter to decide whether to leave room for text under each cell (1) or
     * to draw a title box inside the cell (2).
     */
    private int shiWenType = 1;// 1 旁边展示，2图片放大展示，隐藏

    /**
     * True when the record carries an hdPicture, which switches save, recolor and border handling
     * to the compose image or compose view.
     */
    private boolean isJiZiCompose = false;

    /**
     * Set on the save thread just before rendering, and read by the upload callback for its timing
     * log.
     */
    private long startTime;

    @Override
    protected int getContentView() {
        return R.layout.activity_showjz;
    }

    /**
     * Reads the intent before touching any view, so that a screen without a url or a main font
     * bean finishes at once. It then computes the cell sizes from the screen size and the combined
     * grid dimensions.
     */
    @Override
    protected void initView() {
        mHandler = new MsgHandler(this);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        getIntentData(intent);
        if (TextUtils.isEmpty(url) && sxSelectFontBean == null) {
            ToastUtil.showShortToast("传递数据有误");
            finish();
            return;
        }
        ivBack = (ImageView) findViewById(R.id.showjz_back);
        ivBack.setOnClickListener(this);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);
        llBottomMenu = (LinearLayout) findViewById(R.id.ll_bottom_menu);
        llShiWen = (LinearLayout) findViewById(R.id.ll_shi_wen);
        llShiWen.setOnClickListener(this);
        llPaiBan = findViewById(R.id.ll_pai_ban);
        llPaiBan.setOnClickListener(this);
        llHuanSe = (LinearLayout) getViewById(R.id.ll_huan_se);
        llHuanSe.setOnClickListener(this);
        llXianGe = (LinearLayout) getViewById(R.id.ll_xian_ge);
        llXianGe.setOnClickListener(this);
        shareImg = (TextView) getViewById(R.id.tv_share);
        shareImg.setOnClickListener(this);

        if (!TextUtils.isEmpty(url)) {
            isFromList = true;
        }
        tvReplaceTips = (TextView) findViewById(R.id.tv_replace_tips);
        zoomScrollLayout = (ZoomScrollLayout) findViewById(R.id.zoom_scroll_layout);
        mJiZiGridView = (GridView) findViewById(R.id.showjz_gridview);
        mJiZiGridView.setVisibility(View.INVISIBLE);
        jiZiComposeView = (JiZiComposeView) findViewById(R.id.jizi_compose_view);
        jiZiComposeView.setVisibility(View.GONE);
        imgZoomLayout = (ZoomScrollLayout) findViewById(R.id.zoom_scroll_img);
        imgZoomLayout.setVisibility(View.GONE);
        ivComposeView = (ImageView) findViewById(R.id.iv_compose_view);
        ivComposeView.setVisibility(View.GONE);
        // Only composing types 0 to 3 set the used sizes, and the divisions below need both
        // mUseColumn and mUseLine to be non-zero.
        if (composingType == 0 || composingType == 1) {
            mUseColumn = column + lkColumn;
            mUseLine = line;
        } else if (composingType == 2 || composingType == 3) {
            mUseColumn = column;
            mUseLine = line + lkLine;
        }
        mJiZiGridView.setNumColumns(mUseColumn);
        // Height left for the grid: the screen height minus the title bar and two fixed dp
        // dimensions of the page chrome.
        int totalH = (int) (Constants.screen_h - getResources().getDimension(R.dimen.title_height) - getResources().getDimension(R.dimen.dp_33) - getResources().getDimension(R.dimen.dp_64));
        // Leaves a 1 dp gap between columns and 1 px spare; at density 3 with a width of 1080 and
        // 5 columns, (1080 - 12 - 1) / 5 = 213.
        int itemHw = (Constants.screen_w - dp2px(mUseColumn - 1) - 1) / mUseColumn;
        // Same rule for rows; with totalH 1800 and 6 lines, (1800 - 15 - 1) / 6 = 297, so
        // mItemWidth becomes min(213, 297) = 213.
        int itemHh = (totalH - dp2px(mUseLine - 1) - 1) / mUseLine;
        // Gap-free size from plain division, for example min(1080 / 5, 1800 / 6) = 216.
        mItemWidth2 = Math.min(Constants.screen_w / mUseColumn, totalH / mUseLine);
        mItemWidth = Math.min(itemHw, itemHh);
        // When height limits the cell size, the grid is narrowed to exactly mUseColumn cells so
        // that it does not stretch across the full width.
        if (itemHw > itemHh) {
            int with = mItemWidth * mUseColumn;
            ViewGroup.LayoutParams layoutParams = mJiZiGridView.getLayoutParams();
            layoutParams.width = with;
            mJiZiGridView.setLayoutParams(layoutParams);
            mJiZiGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removes the listener first, so the translation is applied only once, after
                    // the first layout pass.
                    mJiZiGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int w = ScreenUtils.getScreenWidth();
                    // Shifts the narrowed grid horizontally by half the unused width; (w - with) /
                    // 2 is integer division done before the float conversion.
                    float x = -(w - with) / 2;
                    mJiZiGridView.setTranslationX(x);
                }
            });
        }
    }

    /**
     * Converts dp to pixels with the current display metrics, truncating the fraction.
     */
    private int dp2px(int size) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
    }

    /**
     * Maps a contentList index to its index in urls when urls also holds titles of cells without
     * a picture. Cells with neither picture nor title are not in urls.
     */
    private int getUrlIndex(int position) {
        // Cells [picture, blank, title only, picture] at position 3 count 2, because the blank
        // cell has no entry in urls.
        int count = 0;
        for (int i = 0; i < position; i++) {
            JZText jzText = contentList.get(i);
            if (!TextUtils.isEmpty(jzText.getPicture()) || !TextUtils.isEmpty(jzText.getTitle())) {
                count++;
            }
        }
        return count;
    }

    /**
     * The fan-jian lookup needs text, which is only known up front when the screen was opened from
     * font selections; records loaded by url skip it.
     */
    @Override
    protected void initData() {
        loadNewJiZiData();
        if (TextUtils.isEmpty(url)) {
            getFanJianListData();
        }
    }

    /**
     * Starts MyThread for a non-empty text; its result reaches contentList through MsgHandler.
     */
    private void getFanJianListData() {
        if (!TextUtils.isEmpty(text)) {
            MyThread thread = new MyThread(text);
            thread.start();
        }
    }

    /**
     * A uid of -1 means no logged-in user; it then opens the login screen and returns false so
     * that the caller aborts.
     */
    private boolean checkLogin() {
        user = PhoneUtil.getUserData(this);
        if (user.getUid() == -1L) {
            ActivityLogin.toLogin(this);
            return false;
        }
        return true;
    }

    /**
     * 获取信息
     *
     * @param intent
     */
    private void getIntentData(Intent intent) {
        // Extras "sxSelectFont", "bxSelectFont" and "lkSelectFont" are serialized beans; the grid
        // sizes default to 0 when absent.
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

        // Kept only so it can be sent back with the save request.
        keepId = intent.getIntExtra("id", 0);
        url = intent.getStringExtra("url");

        String wordColorStr = intent.getStringExtra("wordColorStr");
        String bgColorStr = intent.getStringExtra("bgColorStr");
        if (!TextUtils.isEmpty(wordColorStr)) {
            wordColor = StringUtils.parseColor(wordColorStr);
        }
        if (!TextUtils.isEmpty(bgColorStr)) {
            backgroundColor = StringUtils.parseColor(bgColorStr);
        }
        // Taken after parsing, so a missing color string leaves both the current and the original
        // color at 0 (no recolor).
        originalBackgroundColor = backgroundColor;
        originalWordColor = wordColor;
    }

    /**
     * Loads the cells either from the three font selections plus the texts, or from a saved
     * record's url, attaching a JZConfig to every cell before setData or the compose display runs.
     */
    private void loadNewJiZiData() {
        // Opened here and closed in each callback, except when the activity is already finishing.
        ProcessDialogUtils.showMessageProcessDialog(ActivityShowJZ.this, "字较多，请稍候~");
        long uid = PhoneUtil.getUserData(ActivityShowJZ.this).getUid();

        // sxSelectFontBean is non-null on this branch, because initView finishes the screen when
        // both url and the bean are missing.
        if (TextUtils.isEmpty(url)) {
            int calligrapherId = sxSelectFontBean.getCalligrapherId();
            int fontId = sxSelectFontBean.getFontId();
            int calligraphyId = sxSelectFontBean.getCalligraphyId();

            int bxCalligrapherId = bxSelectFontBean1 == null ? 0 : bxSelectFontBean1.getCalligrapherId();
            int bxFontId = bxSelectFontBean1 == null ? 0 : bxSelectFontBean1.getFontId();
            int bxCalligraphyId = bxSelectFontBean1 == null ? 0 : bxSelectFontBean1.getCalligraphyId();

            int lkCalligrapherId = lkSelectFontBean == null ? 0 : lkSelectFontBean.getCalligrapherId();
            int lkFontId = lkSelectFontBean == null ? 0 : lkSelectFontBean.getFontId();
            int lkCalligraphyId = lkSelectFontBean == null ? 0 : lkSelectFontBean.getCalligraphyId();

            List<NameValuePair> nvps = HttpUtil.getNewJiZiTextNVP(uid, calligrapherId, fontId,
                    calligraphyId, bxCalligrapherId, bxFontId, bxCalligraphyId, lkCalligrapherId, lkFontId, lkCalligraphyId, text, lkText);
            MoQuApiNew.getInstance().getNewShowJZData(nvps, "https://service.example/api/Cf/word", new ResultCallback<ResultEntity>() {

                @Override
                public void onSuccess(ResultEntity resultEntity) {
                    // A late response after the user has left is dropped before any view or list
                    // is touched.
                    if (isFinishing()) {
                        return;
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    if (resultEntity == null || !resultEntity.isSuccess()) {
                        return;
                    }
                    // Each returned word gets a fresh JZConfig carrying its own id, so later
                    // lookups by id work the same as for records loaded by url.
                    JiZiTextEntity entity = resultEntity.getEntity(JiZiTextEntity.class);
                    new ArrayList<>();
                    new HashMap<>();
                    if (entity != null && entity.getWord() != null) {
                        contentList = entity.getWord();
                        luoKuanList = entity.getSignature();
                        for (JZText jzText : contentList) {
                            JZConfig config = new JZConfig();
                            config.id = jzText.getId();
                            jzText.wordConfig = config;
                        }
                        // luoKuanList may be null or empty; when present, each cell is flagged
                        // isSignature so that replaceWord can keep the two blocks apart.
                        if (!CollectionUtils.isEmpty(luoKuanList)) {
                            for (JZText jzText : luoKuanList) {
                                jzText.isSignature = true;
                                JZConfig config = new JZConfig();
                                config.id = jzText.getId();
                                jzText.wordConfig = config;
                            }
                        }
                        setData();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    if (isFinishing()) {
                        return;
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    ToastUtil.showShortToast(e.getMessage());
                }
            });
        } else {
            // Saved record: word configs come from entity.data and are matched to cells by id.
            MoQuApiNew.getInstance().getNewShowJZData(url, new ResultCallback<ResultEntity>() {

                @Override
                public void onSuccess(ResultEntity resultEntity) {
                    ProcessDialogUtils.closeProgressDilog();
                    if (resultEntity == null || !resultEntity.isSuccess()) {
                        return;
                    }
                    JiZiNewTextEntity entity = resultEntity.getEntity(JiZiNewTextEntity.class);
                    new ArrayList<>();
                    // Maps a config id to its JZConfig; with duplicate ids the later config wins.
                    HashMap map = new HashMap<>();
                    if (entity != null) {
                        if (entity.data != null) {
                            List<JZConfig> wordConfigList = entity.data.parseConfigList();
                            if (wordConfigList != null && !wordConfigList.isEmpty()) {
                                for (JZConfig jzConfig : wordConfigList) {
                                    map.put(jzConfig.id, jzConfig);
                                }
                            }
                        }
                        if (entity.getZw() != null) {
                            contentList = entity.getZw();
                            for (JZText jzText : contentList) {
                                if (jzText != null) {
                                    // Cells whose id has no saved config fall back to a new
                                    // JZConfig with that id, so wordConfig is never left null.
                                    jzText.wordConfig = (JZConfig) map.get(jzText.getId());
                                }
                                if (jzText.wordConfig == null) {
                                    JZConfig config = new JZConfig();
                                    config.id = jzText.getId();
                                    jzText.wordConfig = config;
                                }
                            }
                        }
                        if (entity.getLk() != null) {
                            luoKuanList = entity.getLk();
                            for (JZText jzText : luoKuanList) {
                                if (jzText != null) {
                                    jzText.wordConfig = (JZConfig) map.get(jzText.getId());
                                }
                                if (jzText.wordConfig == null) {
                                    JZConfig config = new JZConfig();
                                    config.id = jzText.getId();
                                    jzText.wordConfig = config;
                                }
                            }
                        }
                        // A record with an hdPicture is shown as a single composed image instead
                        // of the grid; the record's colors and border are applied only on the grid
                        // branch below.
                        if (!TextUtils.isEmpty(entity.data.hdPicture)) {//合成
                            setJiZiComposeViewData(entity.data.hdPicture);
                        } else {
                            if (!TextUtils.isEmpty(entity.data.wordColor)) {
                                wordColor = StringUtils.parseColor(entity.data.wordColor);
                                originalWordColor = wordColor;
                            }
                            if (!TextUtils.isEmpty(entity.data.backgroundColor)) {
                                backgroundColor = StringUtils.parseColor(entity.data.backgroundColor);
                                originalBackgroundColor = backgroundColor;
                            }
                            if(!TextUtils.isEmpty(entity.data.border)){
                                // Converts the saved border name back into the index kept in
                                // selectBorderType.
                                selectBorderType = LineType.getLineTypeByName(entity.data.border);
                            }
                            setData();
                        }

                    }
                }

                @Override
                public void onFailure(Exception e) {
                    ProcessDialogUtils.closeProgressDilog();
                    ToastUtil.showShortToast(e.getMessage());
                }
            });
        }
    }

    //重新设置合成的需要的list数据
    private void setData() {
        // Clears the compose flag so that save, recolor and border actions go through the grid
        // path.
        isJiZiCompose = false;
        // Must run before the adapter is built, because it pads contentList to the full grid size
        // and fills urls, mTitles, lackNum and list_bitmap.
        dealData();
        // Applies a fan-jian list that arrived before the data without notifying, since the
        // adapter does not exist yet.
        addFanJianUrls(false);
        mJiZiGridView.setVisibility(View.VISIBLE);
        mAdapter = new JZTextNewGridviewAdapter(this, contentList, mItemWidth, line, column, lkLine, lkColumn, composingType);
        mAdapter.setChangedColor(backgroundColor, wordColor);
        mJiZiGridView.setAdapter(mAdapter);
        // Starts the adapter's image loading; the loaded bitmaps are later read through
        // getImgBitmaps by the merge and recolor code.
        mAdapter.getAsyImgBitmaps();
        mJiZiGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                // One fan-jian entry per contentList cell, passed to the viewer along with the
                // image list.
                ArrayList<String> fanJianList = new ArrayList<>(contentList.size());
                for (int i = 0; i < contentList.size(); i++) {
                    fanJianList.add(contentList.get(i).getFanJianUrl());
                }
                // Converts grid position p into a contentList index using the composing type and
                // both block sizes.
                int position = StringUtils.dealWithPosition(composingType, p, column, line, lkColumn, lkLine);

                String picture_thumb = contentList.get(position).getPicture();
                // Only cells with a picture and a Hanzi title open the viewer; other taps do
                // nothing.
                if (!TextUtils.isEmpty(picture_thumb) && !TextUtils.isEmpty(contentList.get(position).getTitle())
                        && StringUtils.isHanZi(contentList.get(position).getTitle())) {
                    // titleList drops empty titles, and removeIndex records where they were, so
                    // the viewer's index can be shifted to match.
                    List<Integer> removeIndex = new ArrayList<>();
                    ArrayList<String> titleList = new ArrayList<>();
                    for (int i = 0; i < mTitles.size(); i++) {
                        String s = mTitles.get(i);
                        if (TextUtils.isEmpty(s)) {
                            removeIndex.add(i);
                            continue;
                        }
                        titleList.add(s);
                    }
                    // With titles ["a", "", "b", "c"] and position 3, removeIndex is [1], so
                    // imageIndex becomes 3 - 1 = 2; the loop stops at the first removed index not
                    // below position.
                    int imageIndex = position;
                    if (removeIndex.size() > 0 && position > removeIndex.get(0)) {
                        int index = 0;
                        for (int i = 0; i < removeIndex.size(); i++) {
                            if (position > removeIndex.get(i)) {
                                index++;
                                continue;
                            }
                            break;
                        }
                        imageIndex = position - index;
                    }
                    // When any recolor is active, the viewer also gets the colors and show_bitmap
                    // so that it can show the recolored images.
                    if ((wordColor != 0 || backgroundColor != 0)) {
                        Intent intent = new Intent(ActivityShowJZ.this, ImagePagerActivity.class);
                        intent.putStringArrayListExtra("image_urls", (ArrayList<String>) urls);
                        intent.putStringArrayListExtra("image_titles", titleList);
                        intent.putExtra("image_index", imageIndex);
                        intent.putExtra("show_download", true);
                        intent.putExtra("show_bitmap", true);
                        intent.putExtra("color_arr", new int[]{wordColor, backgroundColor});
                        intent.putExtra("fan_jian_urls", fanJianList);
                        intent.putExtra("jz_select_border_index", selectBorderType);
                        startActivity(intent);
                        return;
                    }
                    if (showAll) {
                        Intent intent = new Intent(ActivityShowJZ.this, ImagePagerActivity.class);
                        intent.putStringArrayListExtra("image_urls", (ArrayList<String>) urls);
                        intent.putStringArrayListExtra("image_titles", titleList);
                        intent.putExtra("image_index", imageIndex);
                        intent.putExtra("show_download", true);
                        intent.putExtra("fan_jian_urls", fanJianList);
                        intent.putExtra("jz_select_border_index", selectBorderType);
                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(picture_thumb)) {
                        int lackIndex = position - lackNum.get(position);
                        Intent intent = new Intent(ActivityShowJZ.this, ImagePagerActivity.class);
                        intent.putStringArrayListExtra("image_urls", (ArrayList<String>) urls);
                        intent.putStringArrayListExtra("image_titles", (ArrayList<String>) mTitles);
                        intent.putExtra("image_index", lackIndex);
                        intent.putExtra("show_download", true);
                        intent.putExtra("fan_jian_urls", fanJianList);
                        intent.putExtra("jz_select_border_index", selectBorderType);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "缺字无法显示", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
        // Long press opens the replace popup for Hanzi cells only; the raw grid position is passed
        // on, and the popup callbacks convert it again.
        mJiZiGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int index = StringUtils.dealWithPosition(composingType, position, column, line, lkColumn, lkLine);
                // Despite its name, this variable holds the cell's title.
                String picture_thumb = contentList.get(index).getTitle();
                if (!TextUtils.isEmpty(picture_thumb) && StringUtils.isHanZi(contentList.get(index).getTitle())) {
                    showSelectReplaceImagePopupWindow(position);
                }
                return true;
            }
        });
    }

    //重新设置合成图片的数据
    private void setJiZiComposeViewData(String url) {
        // Shows the composed image in place of the grid and the bottom menu.
        this.hdPicture = url;
        isJiZiCompose = true;
        tvReplaceTips.setVisibility(View.GONE);
        llBottomMenu.setVisibility(View.GONE);
        zoomScrollLayout.setVisibility(View.GONE);
        // Still derives text, lkText and the cell lists, so that save and the compose screen have
        // data even though the grid is hidden.
        dealData(); //处理之前的数据
        // Stores the colors and border shared with the compose screen; on this path they are still
        // the intent's values, since the record's own colors are parsed only on the grid branch.
        TransactionDataManager.getInstance().setJiZiWordColor(wordColor);
        TransactionDataManager.getInstance().setJiZiBackgroundColor(backgroundColor);
        TransactionDataManager.getInstance().setJiZiSelectBorderType(selectBorderType);
        imgZoomLayout.setVisibility(View.VISIBLE);
        ivComposeView.setVisibility(View.VISIBLE);
        // An empty url leaves the image area visible but blank and shows a failure toast.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showFailureToast("图片加载失败");
            return;
        }
        ImageLoader.with(ActivityShowJZ.this).load(url).into(ivComposeView);
    }

    /**
     * Rebuilds text and lkText from the cell titles when they were not passed in, pads contentList
     * to the grid size, and fills the derived lists. These lists are appended to, not cleared, so
     * they accumulate across calls.
     */
    private void dealData() {
        // Titles that are empty or the literal string "null" are skipped when text is rebuilt.
        if (TextUtils.isEmpty(text)) {
            if (contentList != null && !contentList.isEmpty()) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < contentList.size(); i++) {
                    String title = contentList.get(i).getTitle();
                    if (!TextUtils.isEmpty(title) && !"null".equalsIgnoreCase(title)) {
                        stringBuilder.append(title);
                    }
                }
                text = stringBuilder.toString();
            }
        }
        if (TextUtils.isEmpty(lkText)) {
            if (luoKuanList != null && !luoKuanList.isEmpty()) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < luoKuanList.size(); i++) {
                    String title = luoKuanList.get(i).getTitle();
                    if (!TextUtils.isEmpty(title) && !"null".equalsIgnoreCase(title)) {
                        stringBuilder.append(title);
                    }
                }
                lkText = stringBuilder.toString();
            }
        }
        // With no cells at all, the padding and every derived list are skipped.
        if (contentList != null && !contentList.isEmpty()) {
            if (contentList.size() < line * column) {
                int size = line * column - contentList.size();
                for (int i = 0; i < size; i++) {
                    contentList.add(new JZText());
                }
            }
            // The lk cells follow the main block, then padding fills the grid; with mUseLine 6 and
            // mUseColumn 5, 24 + 3 lk cells gain 3 blanks to reach 30.
            if (luoKuanList != null && !luoKuanList.isEmpty()) {
                contentList.addAll(luoKuanList);
                if (contentList.size() < mUseLine * mUseColumn) {
                    int size = mUseLine * mUseColumn - contentList.size();
                    for (int i = 0; i < size; i++) {
                        contentList.add(new JZText());
                    }
                }
            }
            // Covers the case without lk cells: the grid still gets line * mUseColumn cells, so
            // the adapter sees a full set of rows.
            if (contentList.size() < line * mUseColumn) {
                int size = line * mUseColumn - contentList.size();
                for (int i = 0; i < size; i++) {
                    contentList.add(new JZText());
                }
            }
            int lackCount = 0;
            for (int i = 0; i < contentList.size(); i++) {
                // Titles of "null" or a single space become empty, so they count as missing titles
                // in mTitles and in the click handler.
                if ("null".equals(contentList.get(i).getTitle()) || " ".equals(contentList.get(i).getTitle())) {
                    contentList.get(i).setTitle("");
                }
                mTitles.add(contentList.get(i).getTitle());
                // list_bitmap gets the title string for every cell, including cells with a
                // picture, whose entries are swapped for bitmaps later; only cells without a
                // picture raise the lack count.
                if (!TextUtils.isEmpty(contentList.get(i).getPicture())) {
                    urls.add(contentList.get(i).getPicture());
                    list_bitmap.add(contentList.get(i).getTitle());
                } else {
                    if (showAll) {
                        if (!TextUtils.isEmpty(contentList.get(i).getTitle())) {
                            urls.add(contentList.get(i).getTitle());
                        }
                    }
                    lackCount++;
                    list_bitmap.add(contentList.get(i).getTitle());
                }
                lackNum.add(lackCount);
            }
        }
    }

    /**
     * Routes the toolbar and bottom-menu clicks; save and share run their rendering and upload on
     * new threads after the storage permission is granted.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.showjz_back:
                finish();
                break;
            case R.id.tv_save:
                PermissionUtils.requestSDCardPermission(ActivityShowJZ.this, new PermissionUtils.AllowSDCardPermissionCallback() {

                    @Override
                    public void allow() {
                        // A composed record is saved by downloading its hdPicture and writing it
                        // to the album; this path does no login check and no upload.
                        if (isJiZiCompose) {
                            ProcessDialogUtils.showProcessDialog(ActivityShowJZ.this);
                            ImageLoader.with(ActivityShowJZ.this).load(hdPicture).into(new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap) {
                                    ProcessDialogUtils.closeProgressDilog();
                                    if (bitmap != null) {
                                        ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG);
                                        ToastUtil.showShort("图片已保存至手机相册");
                                    }
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    ProcessDialogUtils.closeProgressDilog();
                                    ToastUtil.showShort("下载失败");
                                }

                                // Also closes the dialog when loading starts, so the dialog may be
                                // gone before the bitmap arrives.
                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                    ProcessDialogUtils.closeProgressDilog();
                                }
                            });
                        } else {
                            // Saving the grid creates a server record, so a logged-in user is
                            // required.
                            if (!checkLogin()) {
                                return;
                            }
                            ProcessDialogUtils.showMessageProcessDialog(ActivityShowJZ.this, "保存中，请稍候~");
                            // Rendering the merged bitmap and uploading are slow, so they run off
                            // the main thread.
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    startTime = System.currentTimeMillis();
                                    uploadPictureThumb(true);
                                }
                            }.start();
                        }
                    }
                });

                break;
            case R.id.ll_shi_wen:
                new ChangeShiWenTypeDialog(this)
                        .setItemListener(index -> {
                            shiWenType = index;
                            mAdapter.setShiWenType(index, mItemWidth2);
                            // Removes every child of the grid's parent and puts back only the
                            // grid, then tells the adapter to redraw in the new shiWen mode.
                            ViewGroup parent = (ViewGroup) mJiZiGridView.getParent();
                            parent.removeAllViews();
                            parent.addView(mJiZiGridView);
                            mAdapter.notifyDataSetChanged();
                        })
                        .setSelectIndex(shiWenType)
                        .show(llShiWen);
                break;
            case R.id.ll_pai_ban:
                // Passes the current colors and border through TransactionDataManager, since the
                // compose screen reads them from there rather than from the intent.
                TransactionDataManager.getInstance().setJiZiWordColor(wordColor);
                TransactionDataManager.getInstance().setJiZiBackgroundColor(backgroundColor);
                TransactionDataManager.getInstance().setJiZiSelectBorderType(selectBorderType);
                ActivityJiZiCompose.toJiZiComposeActivity(this, contentList, mUseColumn, mUseLine, mItemWidth, composingType);
                break;
            case R.id.ll_huan_se:
                // Reset restores the original colors; a chosen color recolors the compose view
                // directly, or recolors the grid on a worker thread.
                new ChangeJiZiColorDialog(this)
                        .setCallback(new ChangeBackgroundCallback() {
                            @Override
                            public void onReset() {
                                if (isJiZiCompose) {
                                    jiZiComposeView.changeDefaultColor();
                                } else {
                                    resetOriginalImage();
                                }
                            }

                            @Override
                            public void selectedColor(int bgColor, int wdColor) {
                                backgroundColor = bgColor;
                                wordColor = wdColor;
                                if (isJiZiCompose) {
                                    jiZiComposeView.changeColor(backgroundColor, wordColor);
                                } else {
                                    // A background color of 0 shows a transparent-pattern drawable
                                    // behind the grid.
                                    if (backgroundColor == 0) {
                                        mJiZiGridView.setBackgroundResource(R.drawable.img_translant_big);
                                    }
                                    new Thread(mChangeBitmapColorRunnable).start();
                                }
                            }
                        })
                        .show();
                break;
            case R.id.ll_xian_ge:
                // The compose flag is passed so that the dialog can offer line options for the
                // compose view; the choice comes back through onItemClick.
                SelectBorderDialog dialog = new SelectBorderDialog(ActivityShowJZ.this);
                dialog.setContainLine(isJiZiCompose)
                        .setItemListener(ActivityShowJZ.this)
                        .show();
                break;
            case R.id.tv_share:
                // Renders and uploads on a worker thread; the share board is opened on the main
                // thread once the upload returns a URL.
                PermissionUtils.requestSDCardPermission(this, new PermissionUtils.AllowSDCardPermissionCallback() {
                    @Override
                    public void allow() {
                        ProcessDialogUtils.showBackgroundMessageProcessDialog(ActivityShowJZ.this, "正在上传数据，请稍候");
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                doShare();
                            }
                        }.start();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Nothing besides the default handling is done here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Unregisters from EventBus after the base class cleanup, and drops the list_bitmap references
     * by replacing it with an empty list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (list_bitmap != null) {
            for (int i = 0; i < list_bitmap.size(); i++) {
                if (list_bitmap.get(i) instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) list_bitmap.get(i);
                }
            }
            list_bitmap = new ArrayList<>();
        }
    }

    /**
     * Runs on the save thread. It renders the grid to a PNG (also copied to the gallery unless
     * saving pictures is forbidden), shrinks that file in place, and uploads it.
     */
    private void uploadPictureThumb(boolean isSave) {
        File f = generateUploadBitmap(!TransactionDataManager.getInstance().isForbidSavePicture());
        if (f == null) {
            ProcessDialogUtils.closeProgressDilog();
            // This runs off the main thread, so the toast is posted to the main looper.
            new Handler(getMainLooper()).post(() -> ToastUtil.showShortToast("保存失败"));
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 8 divides each side by 8; a 3495 x 4608 render becomes about 436 x 576
        // before it is written back over the same file.
        options.inSampleSize = 8;
        Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
        try {
            FileOutputStream fos = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Shows the saving dialog again before the upload starts.
        if (isSave) {
            ProcessDialogUtils.showMessageProcessDialog(ActivityShowJZ.this, "保存中，请稍候~");
        }
        doUploadImageFile(f, isSave);
    }

    /**
     * Uploads one file under the "community/" prefix. On success with a URL, it deletes the local
     * file and saves the record with no hd URL; isThisPage decides how the result is reported.
     */
    private void doUploadImageFile(File f, boolean isThisPage) {
        TencentCosManager.getInstance().uploadImageFile(f, "community/", new TenCentUploadListener() {

            @Override
            public void onFail(String arg0) {
                ProcessDialogUtils.closeProgressDilog();
                new Handler(getMainLooper()).post(() -> ToastUtil.showShortToast("上传失败"));
            }

            @Override
            public void onSuccess(String url) {
                // A success with an empty URL does nothing further.
                if (!TextUtils.isEmpty(url)) {
                    if (f != null) {
                        f.delete();
                    }
                    LogUtil.d("ldf", "uploadImageFile time=" + (System.currentTimeMillis() - startTime));
                    saveJiZiWord(url, null, isThisPage);
                }
            }
        });
    }

    /**
     * Uploads the compose page's thumbnail and hd files together; the success list is read by
     * position, index 0 as the thumbnail and 1 as the hd image, as they were added.
     */
    private void doUploadJiZiComposeImageFile(File thumbFile, File hdFile, boolean isThisPage) {
        List<File> files = new ArrayList<>();
        files.add(thumbFile);
        files.add(hdFile);
        TencentCosManager.getInstance().uploadImageFileBatch(files, "community/", new TenCentUploadBatchListener() {
            @Override
            public void onFail(List<String> failList) {
                if (!isThisPage) {
                    EventBus.getDefault().post(new MQEventBus.NewSaveJZResultEvent(false, "上传失败"));
                }
            }

            @Override
            public void onSuccess(List<String> winList) {
                // A failure is reported only to the compose page, through NewSaveJZResultEvent,
                // when it started the save.
                if (winList != null) {
                    saveJiZiWord(winList.get(0), winList.get(1), isThisPage);
                }
            }
        });
    }

    /**
     * Builds the save request from the current cells, colors and layout, and reports the result
     * either on this page or back to the compose page by event.
     */
    private void saveJiZiWord(String pictureUrl, String hdUrl, boolean isThisPage) {

        StringBuilder sb = new StringBuilder();
        // Takes one cell id per character of text, so contentList must hold at least text.length()
        // entries; each id is followed by a comma.
        for (int i = 0; i < text.length(); i++) {
            if (contentList.get(i) != null) {
                sb.append(contentList.get(i).getId());
                sb.append(",");
            }
        }
        // substring(0, length) returns the whole string, so the trailing comma is kept in the
        // value sent.
        String words_id = sb.toString().substring(0, sb.length());

        // The lk ids are joined the same way, trailing comma included; with no lk cells the string
        // is empty.
        StringBuilder lkWordsIds = new StringBuilder();
        if (luoKuanList != null && luoKuanList.size() > 0) {
            for (int i = 0; i < luoKuanList.size(); i++) {
                if (luoKuanList.get(i) != null) {
                    lkWordsIds.append(luoKuanList.get(i).getId());
                    lkWordsIds.append(",");
                }
            }
        }
        String lkIds = lkWordsIds.toString().substring(0, lkWordsIds.length());
        String bgColorStr = null;
        String wdColorStr = null;
        // Colors are sent only when a recolor is active; otherwise both strings stay null.
        if (wordColor != 0 || backgroundColor != 0) {
            wdColorStr = StringUtils.getHexColorString(wordColor);
            bgColorStr = StringUtils.getHexColorString(backgroundColor);
        }
        // Non-zero colors stored in TransactionDataManager (by the compose page or the pai ban
        // action) take precedence over this page's colors.
        int tempWordColor = TransactionDataManager.getInstance().getJiZiWordColor();
        int tempBgColor = TransactionDataManager.getInstance().getJiZiBackgroundColor();
        //更换颜色保存
        if (tempWordColor != 0 || tempBgColor != 0) {
            wdColorStr = StringUtils.getHexColorString(tempWordColor);
            bgColorStr = StringUtils.getHexColorString(tempBgColor);
        }

        // The layout sent is mUseLine lines but the main block's column count, along with the lk
        // texts, ids and composingType.
        List<NameValuePair> nvps = HttpUtil.getSaveJiZiNVP(pictureUrl, hdUrl, text, words_id, mUseLine, column, lkText,
                lkIds, lkColumn, composingType, keepId, wdColorStr, bgColorStr);
        if (isThisPage) {
            ProcessDialogUtils.showMessageProcessDialog(ActivityShowJZ.this, "保存中，请稍候~");
        }
        MoQuApiNew.getInstance().saveJiZiData(nvps, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShortToast(e.getMessage());
                if (!isThisPage) {
                    EventBus.getDefault().post(new MQEventBus.NewSaveJZResultEvent(false, e.getMessage()));
                }
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                ProcessDialogUtils.closeProgressDilog();
                if (resultEntity != null && resultEntity.isSuccess()) {
                    if (isThisPage) {
                        ToastUtil.showShortToast(TransactionDataManager.getInstance().isForbidSavePicture() ? "图片已保存至我的集字" : "图片已保存至我的集字和相册");
                        // A record reopened from the list notifies listeners that it was saved
                        // again.
                        if (isFromList) {
                            EventBus.getDefault().post(new MQEventBus.ReSaveJZEvent());
                        }
                    } else {
                        // A save started by the compose page reports success back through the
                        // event instead of a toast.
                        EventBus.getDefault().post(new MQEventBus.NewSaveJZResultEvent(true, ""));
                    }

                } else {
                    ToastUtil.showShortToast(resultEntity.getMsg());
                    if (!isThisPage) {
                        EventBus.getDefault().post(new MQEventBus.NewSaveJZResultEvent(false, resultEntity.getMsg()));
                    }
                }
            }
        });
    }

    /**
     * Runs on the share thread. It renders without saving to the gallery, shrinks the file to a
     * quarter of each side, uploads it, and opens the share board with the uploaded URL.
     */
    private void doShare() {
        File f = generateUploadBitmap(false);
        if (f == null) {
            ProcessDialogUtils.closeProgressDilog();
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 divides each side by 4, keeping more detail than the save path's 8.
        options.inSampleSize = 4;
        Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
        try {
            FileOutputStream fos = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On failure only the dialog is closed; the local file is deleted only after a successful
        // upload.
        TencentCosManager.getInstance().uploadImageFile(f, "community/", new TenCentUploadListener() {

            @Override
            public void onFail(String arg0) {//上传失败
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onSuccess(String url) {
                if (!TextUtils.isEmpty(url)) {
                    LogUtil.d("ldf", "222fileName=" + f.getAbsolutePath());
                    f.delete();
                    LogUtil.d("eeee shareUrl" + url);
                    ProcessDialogUtils.closeProgressDilog();
                    // The share board is a UI component, so it is built and shown on the main
                    // thread.
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            CustomShareBoard shareBoard = new CustomShareBoard(ActivityShowJZ.this, false, "");
                            String shareContext = "我正在使用笔韵APP中的集字工坊功能，书法创作效率大大提高，快来体验吧！";
                            shareBoard.addShareContent("笔韵APP", "", 0, shareContext, url);
                            shareBoard.setShareResultCallback(new CustomShareBoard.ShareResultCallback() {
                                @Override
                                public void onShareResult(int type, ShareType shareType) {
                                    shareBoard.dismiss();
                                }
                            });
                            // Dims the screen behind the board with a translucent black (alpha
                            // 0xb0 out of 0xff).
                            shareBoard.setBackgroundDrawable(new ColorDrawable(0xb0000000));
                            shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                        }
                    });
                }
            }
        });
    }

    /**
     * Renders the current display to a bitmap: a snapshot of the compose view at 4x scale, or the
     * merged grid. It writes the bitmap as a timestamped PNG in the public Pictures directory and
     * returns null if the write fails.
     */
    private File generateUploadBitmap(boolean savePhone) {
        Bitmap bitmap;
        // The compose path snapshots the view with the current background color; the grid path
        // draws each cell itself.
        if (isJiZiCompose) {
            bitmap = BitmapUtil.getViewBitmap(jiZiComposeView, 4f, backgroundColor);
        } else {
            bitmap = mergeBitmapByAdapter();
        }
        OutputStream b = null;
        String fileName = "jizi_" + System.currentTimeMillis() + ".png";//安卓存储文件名
        // The millisecond timestamp keeps the names of successive saves apart.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), fileName);
        try {
            file.createNewFile();
            b = new BufferedOutputStream(new FileOutputStream(file));
            // PNG is lossless, so the quality value 80 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, b);// 把数据写入文件
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {

            try {
                if (b != null) {
                    b.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The gallery copy is made from the same bitmap after the file is closed.
        if (savePhone) {
            FileUtil.savePngPictureToGallery(this, bitmap, fileName, file.getPath());
        }
        return file;
    }

    //把所有字（图片或文字）合成为一张图片
    private Bitmap mergeBitmapByAdapter() {
        // w and h end up equal to mUseColumn and mUseLine, computed again from the same
        // composingType rule.
        int w;
        int h;
        w = column;
        h = line;
        if (composingType == 0 || composingType == 1) {
            w = column + lkColumn;
        } else if (composingType == 2 || composingType == 3) {
            h = line + lkLine;
        }
        // The border image is decoded once and drawn over every cell; -1 means no border.
        int lineTypeResId = selectBorderType != -1 ? LineType.getResId(LineType.getLineTypeEnum(selectBorderType)) : -1;

        Bitmap lineBitmap = null;
        if (lineTypeResId != -1) {
            lineBitmap = BitmapFactory.decodeResource(getResources(), lineTypeResId);
        }
        // Bitmaps the adapter has already loaded replace the title strings at the same index;
        // cells whose image is not loaded stay strings and are drawn as text.
        if (mAdapter != null) {
            List<Bitmap> imgBitmaps = mAdapter.getImgBitmaps();
            for (int i = 0; i < imgBitmaps.size(); i++) {
                if (imgBitmaps.get(i) != null && i < list_bitmap.size()) {
                    list_bitmap.set(i, imgBitmaps.get(i));
                }
            }
        }
        // Any recolor is applied to the whole list at once, and the list is replaced by the
        // result.
        if (wordColor != 0 || backgroundColor != 0) {
            list_bitmap = ImageUtil.getChangedBitmapByOpenCV(list_bitmap, wordColor, backgroundColor);
        }
        // Placeholder drawn under missing characters when no recolor is active.
        Bitmap bitmap_translant = BitmapFactory.decodeResource(getResources(), R.drawable.ic_empty);
        int bitmap_w;
        // Output cells grow with the cell count: 30 cells with mItemWidth 213 fall in the below-50
        // band, giving 639 px.
        if (list_bitmap.size() < 10) {
            bitmap_w = mItemWidth;
        } else if (list_bitmap.size() < 20) {
            bitmap_w = mItemWidth * 2;
        } else if (list_bitmap.size() < 50) {
            bitmap_w = mItemWidth * 3;
        } else {
            bitmap_w = mItemWidth * 4;
        }
        // With bitmap_w 639, spacing is 79: the room for the shiWen line under each row.
        int spacing = bitmap_w / 8;
        // Adds a 150 px margin on each side; 639 * 5 + 300 = 3495 wide and 639 * 6 + 300 = 4134
        // high.
        int bewBitmapW = bitmap_w * w + 300;
        int bewBitmapH = bitmap_w * h + 300;
        // In shiWen mode 1, each main row gets spacing extra height; 79 * 6 lines lifts 4134 to
        // 4608.
        if (shiWenType == 1) {
            bewBitmapH += spacing * line;
        }
        Bitmap newBitmap = Bitmap.createBitmap(bewBitmapW, bewBitmapH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        // With no recolor the page is white; otherwise it is filled with backgroundColor.
        if (wordColor == 0 && backgroundColor == 0) {
            canvas.drawColor(Color.WHITE);
        } else {
            canvas.drawColor(backgroundColor);
        }

        Paint p = new Paint();
        p.setColor(Color.BLACK);
        // Character text is drawn at half the cell size, centered on the x position given.
        p.setTextSize(bitmap_w / 2);
        p.setStrokeWidth(1);
        p.setTextAlign(Paint.Align.CENTER);

        Paint p2 = new Paint();
        p2.setTextSize(bitmap_w / 2);
        p2.setStrokeWidth(3);
        p2.setTextAlign(Paint.Align.CENTER);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        Paint paint2 = new Paint();
        paint2.setStyle(Paint.Style.FILL);
        // shiWen text is 2 dp smaller than the gap it sits in, so it fits below the cell.
        paint2.setTextSize(spacing - SizeUtils.dp2px(2));
        Paint fontPaint = new Paint();
        fontPaint.setStyle(Paint.Style.FILL);
        fontPaint.setColor(ContextCompat.getColor(ActivityShowJZ.this, R.color.black30));
        // Places cell i by composing type and draws its image or its title, then the border and
        // any shiWen or title overlay.
        for (int i = 0; i < list_bitmap.size(); i++) {
            int index = i;
            int dx, dy;
            // Default layout: columns fill top to bottom and run right to left; with h 6, cell 7
            // is column 1 from the right and row 1, and each row is pushed down by spacing.
            if (shiWenType == 1) {
                dx = 150 + (bewBitmapW - 300 - (i / h + 1) * bitmap_w);
                dy = 150 + (i % h) * bitmap_w + (i % h) * spacing;
                // Type 1 keeps top-to-bottom columns but runs them left to right.
                if (composingType == 1) {
                    dx = 150 + (i / h) * bitmap_w;
                    dy = 150 + (i % h) * bitmap_w + (i % h) * spacing;
                } else if (composingType == 2) {// 横向排版
                    // Type 2 fills rows left to right, w cells per row, with spacing added per
                    // row.
                    dx = 150 + (i % w) * bitmap_w;
                    dy = 150 + (i / w) * bitmap_w + (i / w) * spacing;
                }
            } else {
                // Same placement without the spacing rows.
                dx = 150 + (bewBitmapW - 300 - (i / h + 1) * bitmap_w);
                dy = 150 + (i % h) * bitmap_w;

                if (composingType == 1) {
                    dx = 150 + (i / h) * bitmap_w;
                    dy = 150 + (i % h) * bitmap_w;
                } else if (composingType == 2) {// 横向排版，对调横竖排列
                    dx = 150 + (i % w) * bitmap_w;
                    dy = 150 + (i / w) * bitmap_w;
                }
            }
            // Each cell is a square of bitmap_w px at its computed top-left corner.
            Rect rect = new Rect(dx, dy, dx + bitmap_w, dy + bitmap_w);
            if (list_bitmap.get(index) instanceof Bitmap) { //如果图片集字才进行颜色变换
                canvas.drawBitmap(((Bitmap) list_bitmap.get(index)), null, rect, p);
                //画边框
                if (lineBitmap != null) {
                    canvas.drawBitmap(lineBitmap, null, rect, p);
                }
            } else if (list_bitmap.get(index) instanceof String) {//缺字绘制代替背景色，默认白色，同时要考虑边框
                String titleStr = (String) list_bitmap.get(index);
                if (titleStr == null) {
                    titleStr = " ";
                }
                // Missing characters are drawn as their title on the placeholder in black, or on a
                // backgroundColor square in wordColor when recolored; the border is drawn on top
                // in both cases.
                if (wordColor == 0 && backgroundColor == 0) {
                    canvas.drawBitmap(bitmap_translant, null, rect, p);
                    canvas.drawText(titleStr, dx + bitmap_w / 2f, dy + bitmap_w / 2f + bitmap_w / 6, p);
                    //画边框
                    if (lineBitmap != null) {
                        canvas.drawBitmap(lineBitmap, null, rect, p);
                    }
                } else {
                    // p2 uses a thicker stroke than p for the recolored title.
                    paint.setColor(backgroundColor);
                    canvas.drawRect(dx, dy, dx + bitmap_w, dy + bitmap_w, paint);
                    p2.setColor(wordColor);
                    canvas.drawText(titleStr, dx + bitmap_w / 2f, dy + bitmap_w / 2f + bitmap_w / 6, p2);
                    //画边框
                    if (lineBitmap != null) {
                        canvas.drawBitmap(lineBitmap, null, rect, p);
                    }
                }
            }

            // Mode 1 writes the cell's shiWen under its bottom-left corner in dark grey; mode 2
            // draws a small black30 box in the bottom-left corner with the title in white.
            if (shiWenType == 1) {
                if (contentList.get(index) != null) {
                    paint2.setColor(ContextCompat.getColor(ActivityShowJZ.this, R.color.color_333333));
                    int textSize = (int) paint2.getTextSize();
                    String shiWen = contentList.get(index).getShiWen();
                    canvas.drawText(shiWen != null ? shiWen : "", dx, dy + bitmap_w + paint2.getTextSize(), paint2);
                }
            } else if (shiWenType == 2) { //添加绘制繁简体
                //矩形
                if (contentList.get(index) != null) {
                    paint2.setColor(ContextCompat.getColor(ActivityShowJZ.this, R.color.white));
                    int textSize = (int) paint2.getTextSize();
                    // The box side is 1.3 times the text size, so the title fits inside it.
                    int rectT = (int) (textSize * 1.3);
                    canvas.drawRect(dx, dy + bitmap_w - rectT, dx + rectT, dy + bitmap_w, fontPaint);
                    String tit = contentList.get(index).getTitle();
                    canvas.drawText(tit != null ? tit : "", dx, dy + bitmap_w - paint2.getTextSize() / 3, paint2);
                }
            }
        }
        return newBitmap;
    }

    /**
     * Copies the adapter's loaded bitmaps into list_bitmap, recolors them and refreshes the grid
     * on the main thread. The color dialog runs it on a new thread, while resetOriginalImage posts
     * it to the main thread.
     */
    private Runnable mChangeBitmapColorRunnable = new Runnable() {
        @Override
        public void run() {
            //设置完成后调用
            if (mAdapter != null) {
                // The adapter's color is updated even when both colors are 0, in which case no
                // recolor or refresh follows.
                mAdapter.setChangedColor(backgroundColor, wordColor);
                List<Bitmap> imgBitmaps = mAdapter.getImgBitmaps();
                for (int i = 0; i < imgBitmaps.size(); i++) {
                    if (imgBitmaps.get(i) != null && i < list_bitmap.size()) {
                        list_bitmap.set(i, imgBitmaps.get(i));
                    }
                }
            }
            if (wordColor != 0 || backgroundColor != 0) {
                long stime = System.currentTimeMillis();
                list_bitmap = ImageUtil.getChangedBitmapByOpenCV(list_bitmap, wordColor, backgroundColor);
                LogUtil.e("eeee", "time=" + (System.currentTimeMillis() - stime));
                // Adapter updates must happen on the main thread, whichever thread ran the
                // recolor.
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    };

    /**
     * Handles both ways of replacing the tapped cell: choosing from the app's dictionary, which
     * answers through the ReplaseEventBus event, or picking a local image path, which is applied
     * at once.
     */
    private void showSelectReplaceImagePopupWindow(final int p) {
        SelectReplacePopupWindow pm = new SelectReplacePopupWindow(this);
        pm.setSelectReplaceCallback(new SelectReplacePopupWindow.SelectReplaceCallback() {

            @Override
            public void onChooseFromApp() {
                // The search is tagged "type_ji_zi_new", and the event handler only replaces a
                // cell for results carrying that tag.
                if (showAll) {
                    int position = StringUtils.dealWithPosition(composingType, p, column, line, lkColumn, lkLine);
                    replaceIndex = position;
                    ActivityDictionarySearchNew.startActivity(ActivityShowJZ.this, contentList.get(position).getTitle(), "type_ji_zi_new", true);
                }
            }

            @Override
            public void onImagePathBack(String imgPath) {
                // A local image path is set as both the picture and the thumbnail, so the cell
                // displays it like a server image.
                if (!TextUtils.isEmpty(imgPath)) {
                    int position = StringUtils.dealWithPosition(composingType, p, column, line, lkColumn, lkLine);
                    replaceIndex = position;
                    contentList.get(replaceIndex).setPicture_thumb(imgPath);
                    contentList.get(replaceIndex).setPicture(imgPath);
                    mAdapter.notifyDataSetChanged();
                    if (showAll) {
                        // getUrlIndex keeps the viewer list in step; a cell that had neither
                        // picture nor title has no slot, and the index then falls on the next
                        // cell's entry.
                        urls.set(getUrlIndex(replaceIndex), imgPath);
                    }
                }
            }
        });
        pm.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 合成页保存后上传合成图片
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.NewSaveJZEvent bus) {

        // The compose page sends local file paths; both files are uploaded off the main thread,
        // and the result goes back through NewSaveJZResultEvent.
        if (!TextUtils.isEmpty(bus.pictureUrl)) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    doUploadJiZiComposeImageFile(new File(bus.pictureUrl), new File(bus.hdUrl), false);
                }
            }.start();
        }

    }

    /**
     * 替换字库（图或者字）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.ReplaseEventBus bus) {
        // The picked font's calligrapher and calligraphy may forbid saving pictures, which changes
        // the save path and the toast text.
        JZSelectFontBean fontBean = bus.getSelectFontBean();
        if (fontBean != null) {
            //校验是否禁止保存图片
            TransactionDataManager.getInstance().checkForbidSavePicture(fontBean.getCalligrapher());
            TransactionDataManager.getInstance().checkForbidSavePicture(fontBean.getCalligraphy());
        }
        // Events from other sources only refresh the grid.
        if (!"type_ji_zi_new".equals(bus.getFrom())) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        BeiTie selectBei = bus.getBeiTie();
        if (selectBei != null) {
            // The full picture is preferred, with the thumbnail used when it is empty.
            String url = selectBei.getPicture();
            if (TextUtils.isEmpty(url)) {
                url = selectBei.getPicture_thumb();
            }
            // Replaces the id too, so the next save records the new character.
            contentList.get(replaceIndex).setId(selectBei.getBID());
            contentList.get(replaceIndex).setPicture_thumb(selectBei.getPicture_thumb());
            contentList.get(replaceIndex).setPicture(url);
            //最后来记录selectFont
            contentList.get(replaceIndex).calligrapherName = fontBean.getCalligrapher();
            mAdapter.notifyDataSetChanged();
            if (showAll) {
                urls.set(getUrlIndex(replaceIndex), url);
            }
        }
        // Scope 1 also fills every missing character in the same block; scope 2 replaces every
        // titled character in that block.
        if (bus.getReplaceScope() == 1 || bus.getReplaceScope() == 2) {
            if (bus.getSelectFontBean() != null) {
                replaceWord(bus.getReplaceScope(), "", "" + fontBean.getFontId(), "" + fontBean.getCalligrapherId(), "" + fontBean.getCalligraphyId(), fontBean.getCalligrapher());
            }
        }

    }

    //重置为原始图片
    private void resetOriginalImage() {
        // Restores the loaded colors, resets the adapter's data and, after one second on the main
        // thread, runs the recolor runnable so that list_bitmap matches again.
        if (mAdapter != null) {
            mAdapter.setChangedColor(originalBackgroundColor, originalWordColor);
            backgroundColor = originalBackgroundColor;
            wordColor = originalWordColor;
            mAdapter.resetListData(contentList);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(mChangeBitmapColorRunnable, 1000);
        }
    }

    /**
     * Requests replacements from the chosen font for the titles in the block (main or lk) that
     * holds the cell at replaceIndex, then maps the results back in order.
     */
    private void replaceWord(int type, String replaceText, String bxFontId, String bxCalligrapherId, String bxCalligraphyId, String calligrapher) {
        StringBuilder sb = new StringBuilder();
        boolean isLuoKuan = contentList.get(replaceIndex).isSignature;
        // Type 1 collects titles of cells missing a picture or a thumbnail; type 2 collects every
        // titled cell. Cells A (picture), B and C (both missing) give "BC" for type 1.
        for (int i = 0; i < contentList.size(); i++) {
            JZText jzText = contentList.get(i);
            if (type == 1) {
                if (jzText != null && !TextUtils.isEmpty(jzText.getTitle()) && (TextUtils.isEmpty(jzText.getPicture()) || TextUtils.isEmpty(jzText.getPicture_thumb()))
                        && isLuoKuan == jzText.isSignature) {
                    sb.append(jzText.getTitle());
                }
            } else if (type == 2) {
                if (jzText != null && !TextUtils.isEmpty(jzText.getTitle()) && isLuoKuan == jzText.isSignature) {
                    sb.append(jzText.getTitle());
                }
            }
        }
        // Nothing to request when no titles match and no replaceText is given.
        if (TextUtils.isEmpty(sb.toString()) && TextUtils.isEmpty(replaceText)) {
            return;
        }
        String temp = replaceText;
        if (TextUtils.isEmpty(replaceText)) {
            temp = sb.toString();
        }
        ProcessDialogUtils.showMessageProcessDialog(ActivityShowJZ.this, "字较多，请稍候~");
        MoQuApiNew.getInstance().replaceWordBatch(bxFontId, bxCalligrapherId, bxCalligraphyId, temp, new ResultCallback<ResultEntity>() {

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                // Either the success flag or the alternative flag counts as a valid response.
                if (resultEntity == null || (!resultEntity.isSuccess() && !resultEntity.isFlag())) {
                    return;
                }
                ReplaceWord replaceWord = resultEntity.getEntity(ReplaceWord.class);
                if (replaceWord == null) {
                    return;
                }
                List<JZText> result = replaceWord.getWord();
                if (!CollectionUtils.isEmpty(result)) {
                    // urls is rebuilt from scratch during the same pass that applies the results.
                    urls.clear();
                    // index walks the result list; a result without a picture and a thumbnail is
                    // not consumed, so it is tried again on the next matching cell.
                    int index = 0;
                    for (int j = 0; j < contentList.size(); j++) {
                        JZText jzText = contentList.get(j);
                        if (jzText != null && !TextUtils.isEmpty(jzText.getTitle())) {
                            if (type == 1) {// 遇到缺字进行替换字库
                                if (TextUtils.isEmpty(jzText.getPicture()) || TextUtils.isEmpty(jzText.getPicture_thumb())) {
                                    if (result.size() > index && !TextUtils.isEmpty(result.get(index).getPicture()) && !TextUtils.isEmpty(result.get(index).getPicture_thumb()) && isLuoKuan == jzText.isSignature) {
                                        result.get(index).isSignature = isLuoKuan;
                                        result.get(index).calligrapherName = calligrapher;
                                        contentList.set(j, result.get(index));
                                        index++;
                                    }
                                }
                            } else if (type == 2 && result.size() > index && !TextUtils.isEmpty(result.get(index).getPicture()) && !TextUtils.isEmpty(result.get(index).getPicture_thumb()) && isLuoKuan == jzText.isSignature) {
                                result.get(index).isSignature = isLuoKuan;
                                result.get(index).calligrapherName = calligrapher;
                                contentList.set(j, result.get(index));
                                index++;
                            }
                        }
                        // Only urls is rebuilt here; mTitles, lackNum and list_bitmap keep their
                        // earlier contents.
                        if (!TextUtils.isEmpty(contentList.get(j).getPicture())) {
                            urls.add(contentList.get(j).getPicture());
                        } else {
                            if (showAll) {
                                if (!TextUtils.isEmpty(contentList.get(j).getTitle())) {
                                    urls.add(contentList.get(j).getTitle());
                                }
                            }
                        }
                    }
                    mAdapter.resetListData(contentList);
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShortToast(e.getMessage());
            }
        });

    }

    /**
     * Public accessor for the current border index.
     */
    public int getSelectBorderType() {
        return selectBorderType;
    }

    /**
     * Border choice from SelectBorderDialog: stored both locally and in TransactionDataManager,
     * then applied to the compose view or the grid.
     */
    @Override
    public void onItemClick(final int type) {
        selectBorderType = type;
        TransactionDataManager.getInstance().setJiZiSelectBorderType(selectBorderType);
        if (isJiZiCompose) {
            jiZiComposeView.setSelectBorder(type);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the activity weakly, so pending messages do not keep a destroyed screen alive.
     */
    private static class MsgHandler extends Handler {

        private WeakReference<ActivityShowJZ> mActivity;

        public MsgHandler(ActivityShowJZ activity) {
            this.mActivity = new WeakReference<ActivityShowJZ>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == CODE_SET_FAN_JIAN) {
                if (mActivity == null || mActivity.get() == null) {
                    return;
                }
                // The list is stored even when the cells are not loaded yet; setData applies it
                // later through addFanJianUrls(false).
                mActivity.get().fanJianUrlList = (List<String>) msg.obj;
                if (mActivity.get().contentList == null || mActivity.get().contentList.isEmpty()) {
                    return;
                }
                mActivity.get().addFanJianUrls(true);
            }
        }
    }

    /**
     * Copies fan-jian entries onto cells by index; entries past the end of contentList are
     * ignored. isReset refreshes the adapter, which must exist by then.
     */
    private void addFanJianUrls(boolean isReset) {
        if (fanJianUrlList == null || fanJianUrlList.isEmpty() || contentList == null || contentList.isEmpty()) {
            return;
        }
        for (int i = 0; i < fanJianUrlList.size(); i++) {
            if (i < contentList.size()) {
                contentList.get(i).setFanJianUrl(fanJianUrlList.get(i));
            }
        }
        if (isReset) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Looks up fan-jian ids one character at a time, waiting for each request's callback before
     * sending the next, so that the list order matches the characters.
     */
    public class MyThread extends Thread {
        private String text;
        private final Object lock = new Object();
        /**
         * pause is set after each request is issued; the next loop pass then waits on lock until
         * the callback calls resumeThread.
         */
        private boolean pause = false;

        public MyThread(String text) {
            this.text = text;
        }

        /**
         * 调用这个方法相当于暂停线程
         */
        private void onPause() {
            // Blocks the calling thread on lock until resumeThread notifies it.
            synchronized (lock) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 调用这个方法使线程暂停
         */
        private void pauseThread() {
            this.pause = true;
        }

        /**
         * 调用这个方法使线程继续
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
            // Each character of text is looked up separately, so a 10-character text makes 10
            // sequential requests.
            int size = text.length();
            List<String> fanJianList = new ArrayList<>(size);
            AtomicInteger index = new AtomicInteger(0);
            while (index.get() < size) {
                // The wait happens at the top of the loop, after the previous request was sent.
                if (pause) {
                    onPause();
                }
                try {
                    if (index.get() >= text.length()) {
                        continue;
                    }
                    // Takes one UTF-16 unit at a time; index only advances inside the callbacks.
                    String word = text.substring(index.get(), index.get() + 1);
                    MoQuApiNew.getInstance()
                            .getFanJianList("1", word, new ResultCallback<ResultEntity>() {

                                @Override
                                public void onSuccess(ResultEntity resultEntity) {
                                    // Once the screen is finishing, index jumps to size so that
                                    // the loop ends, and the thread is woken to exit.
                                    if (isFinishing()) {
                                        index.set(size);
                                        resumeThread();
                                        return;
                                    }
                                    if (resultEntity != null) {
                                        FanJianListNewEntity entity = resultEntity.getEntity(FanJianListNewEntity.class);
                                        if (entity != null && !CollectionUtils.isEmpty(entity.data)) {
                                            List<FanJianListBean> list = entity.data;
                                            if (!CollectionUtils.isEmpty(list)) {
                                                // Only the id of the first match is kept, stored as
                                                // a string.
                                                String url = list.get(0).id + "";
                                                fanJianList.add(url);
                                                LogUtil.d("ldf", " word=" + word+" url="+url);
                                            } else {
                                                fanJianList.add("");
                                            }
                                        } else {
                                            fanJianList.add("");
                                        }
                                    } else {
                                        fanJianList.add("");
                                    }
                                    // getAndIncrement both logs the current index and advances to
                                    // the next character.
                                    LogUtil.d("ldf", "onSuccess index=" + index.getAndIncrement() + " word=" + word + " url=" );
                                    resumeThread();
                                }

                                @Override
                                public void onFailure(Exception e) {
                                    // A failed request still adds an empty entry, keeping
                                    // positions aligned with the characters.
                                    fanJianList.add("");
                                    LogUtil.e("ldf", "onFailure index=" + index.getAndIncrement() + " word=" + word);
                                    resumeThread();
                                }
                            });
                    pauseThread();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception ends the lookup, and the partial list is still delivered
                    // below.
                    break;
                }
            }
            // Hands the finished list to the main thread through MsgHandler.
            Message msg = Message.obtain();
            msg.what = CODE_SET_FAN_JIAN;
            msg.obj = fanJianList;
            mHandler.sendMessage(msg);
        }
    }
}
