/*
 * Shows a user's own calligraphy words one at a time in a swipeable pager, with a horizontal
 * thumbnail strip kept on the same index and a toolbar of actions for the word in view. Word
 * identifiers, thumbnails and labels arrive through TransactionDataManager and live in three
 * parallel lists (mIdUrls, mThumbnails, mWords) that the code reads by one shared position.
 * Details for each word are fetched on demand by loadData and cached in beiTieMap under its
 * identifier. Reaching either end of the pager or strip calls loadMoreZiTieData, which either asks
 * another screen over EventBus for more words or fetches a page itself, then merges the results
 * into the lists. Most toolbar actions read the cached detail at currentPagerIndex and return
 * early while it has not arrived.
 */
package com.ellelor.lnkfun.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.longlong.doodle.BaseEditPictureActivity;
import cn.longlong.doodle.EditPictureActivity;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.betite.ActivityBeitieWord;
import com.ellelor.lnkfun.activity.betite.ActivityCalligrapherMain;
import com.ellelor.lnkfun.activity.betite.ActivityChineseDictionaryNew;
import com.ellelor.lnkfun.activity.betite.ActivityCompare;
import com.ellelor.lnkfun.activity.betite.ActivityDictionarySearchNew;
import com.ellelor.lnkfun.activity.betite.ActivityMyBeiTie;
import com.ellelor.lnkfun.activity.betite.ActivityPhoto;
import com.ellelor.lnkfun.activity.betite.ActivityVerticalCompare;
import com.ellelor.lnkfun.activity.betite.MakePictureActivity;
import com.ellelor.lnkfun.activity.shipin.VideoDetailActivity;
import com.ellelor.lnkfun.activity.zhanghu.ActivityMyMembers;
import com.ellelor.lnkfun.adapter.beitie.BeiTieThumbRecycleAdapter;
import com.ellelor.lnkfun.adapter.beitie.WordVideoAdapter;
import com.ellelor.lnkfun.adapter.beitie.ZiTiePagerAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.LineType;
import com.ellelor.lnkfun.entity.buy.BuyListEntity;
import com.ellelor.lnkfun.entity.shipin.VideoCourseBean;
import com.ellelor.lnkfun.entity.shipin.VideoLeanHistory;
import com.ellelor.lnkfun.entity.zitie.GoodsLink;
import com.ellelor.lnkfun.entity.zitie.jizi.Calligrapher;
import com.ellelor.lnkfun.entity.zitie.jizi.Calligraphy;
import com.ellelor.lnkfun.entity.zitie.jizi.JZFont;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTie;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieDetail;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieListEntity;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.fragment.beitie.PersonalWordFragment;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.imageloader.Target;
import com.ellelor.lnkfun.manager.BeiTieHistoryManager;
import com.ellelor.lnkfun.manager.TransactionDataManager;
import com.ellelor.lnkfun.util.BeanConvertUtil;
import com.ellelor.lnkfun.util.BitmapUtil;
import com.ellelor.lnkfun.util.Constants;
import com.ellelor.lnkfun.util.DpUtil;
import com.ellelor.lnkfun.util.FileUtil;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.PermissionUtils;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.StringUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.ControlViewPager;
import com.ellelor.lnkfun.wedgit.NoScrollView;
import com.ellelor.lnkfun.wedgit.NoTouchView;
import com.ellelor.lnkfun.wedgit.SelectBorderDialog;
import com.ellelor.lnkfun.wedgit.SpinnerPopWindow;
import com.ellelor.lnkfun.widget.dialog.MoquAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity for browsing personal words; it handles its own toolbar clicks, and its onItemClick
 * receives the border chosen in SelectBorderDialog.
 */
public class ActivityPersonalWordDetail extends BaseMoquActivity implements View.OnClickListener, SpinnerPopWindow.IOnItemSelectListener {

    /**
     * Request codes chained in onActivityResult: an album pick or a camera shot leads to a crop,
     * and a finished crop opens the compare screen.
     */
    public static final int IMAGE_REQUEST_CODE = 1;
    public static final int CAMERA_REQUEST_CODE = 2;
    public static final int CLIP_PHOTO_REQUEST_CODE = 3;
    /**
     * The camera writes its shot to the temporary name, and the crop step writes its output to
     * IMAGE_FILE_NAME, whose Uri becomes cropImageUri.
     */
    public static final String IMAGE_FILE_NAME_TMP = "compare.tmp.jpg";
    public static final String IMAGE_FILE_NAME = "compare.jpg";

    private ImageView imgBack;
    private LinearLayout llGhost;
    private LinearLayout llProduce;
    private TextView tvEdit;
    private TextView tvTitle;
    private TextView tvName;
    private LinearLayout llItemLock;
    private ImageView imgLock;
    private LinearLayout llItemEdit;
    private LinearLayout llItemDictionary;
    private LinearLayout llItemBuShou;
    private LinearLayout llItemSearch;
    private LinearLayout llItemOriginal;
    private LinearLayout llItemSash;
    private LinearLayout llItemCollect;
    private LinearLayout llItemDownload;
    private LinearLayout llItemBookmark;
    private LinearLayout llItemHeiBai;
    private NoTouchView coverView;
    /**
     * Photo popup built by showPhotoPopwindow; the permission callbacks dismiss it, so they depend
     * on that method having run first.
     */
    PopupWindow window;
    private ZiTiePagerAdapter pagerAdapter;
    /**
     * Starting position from the "position" extra; it drives the first pager item, the first
     * loadData call and the strip's initial scroll.
     */
    private int mIndex = 0;  //索引
    private ControlViewPager viewPager;
    private BeiTieThumbRecycleAdapter recycleAdapter;
    private RecyclerView recyclerView;
    private NoScrollView mScrollView;
    private ImageView imgColor;
    private TextView tvColor;
    private FragmentManager fm;
    private Uri cameraImageUri;
    private PersonalWordFragment currentFragment;
    private Uri cropImageUri;
    private String beiTiePictureUrl;
    private String font;
    private ImageView imgBookmark;
    private ImageView imgCollect;
    private LinearLayout llVideo;
    private View divideVideo;
    private RecyclerView recyclerViewVideo;
    private TextView tvVideoTitle;
    private WordVideoAdapter wordVideoAdapter;
    private LinearLayout llDownload;

    /**
     * Message codes for MsgHandler: run a page load, close the dialog and clear the busy flag, or
     * clear the busy flag only.
     */
    private static final int CURRENT_PAGE_LOADING = 0;
    private static final int HIDE_LOADING = 1;
    private static final int RESET_LOADING = 2;
    private MsgHandler mHandler;

    private String title;

    /**
     * Set when a thumbnail tap moves the pager, so that onPageSelected does not scroll the strip
     * under the user's finger; cleared after every selection.
     */
    private boolean noScrollToPosition;
    /**
     * Busy flag for loadMoreZiTieData. It is cleared by a delayed HIDE_LOADING or RESET_LOADING
     * message, not by the arrival of data.
     */
    private boolean isLoadingMoreData;
    private boolean mShowBlackWhite;

    /**
     * Lowest and highest page numbers loaded so far. Both start at the page stored in
     * TransactionDataManager and only widen when a page arrives.
     */
    private int mLeftPage;
    private int mRightPage;

    /**
     * Word identifiers; loadData uses the text after the last "=" as the word id. Entries added by
     * currentLoadMoreZiTie have the form "page<n> bid=<id>".
     */
    private ArrayList<String> mIdUrls = new ArrayList<>();
    private ArrayList<String> mThumbnails = new ArrayList<>();
    private ArrayList<String> mWords = new ArrayList<>();

    private String currentUrl;   //当前选中项的url
    private boolean isLastPage = false;  //当页选中的是否是最后一个
    private boolean isFirstPage = false;  //当页选中的是否是第一个
    /**
     * True only while the pager is being dragged, as set in onPageScrollStateChanged.
     */
    private boolean isDragPage = false;   //是否是由拖动滚动的页面
    /**
     * One-shot flag set on each pager scroll-state change and consumed by onPageScrolled, so a
     * settled drag asks for more data at most once.
     */
    private boolean canShow = false;

    /**
     * Cache of word details keyed by the same strings held in mIdUrls; loadData fills it and the
     * delete event removes from it.
     */
    private HashMap<String, BeiTie> beiTieMap = new HashMap<>();
    /**
     * Drawable id of the chosen border, or -1 when none; static, so its value outlives this
     * instance. It is read when downloading and when opening the quick photo screen.
     */
    public static int showBorderResId = -1;
    private int mCid;   //法贴分组id 自定义， 我的收藏，浏览历史，我的笔帖
    private int cerId;  //书法家id
    /**
     * Index of the word now shown. onPageSelected and the delete handler keep it current, and most
     * actions index mIdUrls with it.
     */
    private int currentPagerIndex;
    private List<GoodsLink> goodsLinkList = new ArrayList<>();
    /**
     * Source screen type; it decides how more words are loaded and where back navigation leads.
     * getIntentData replaces it with "" when the extra is absent.
     */
    private String mFromType = "type_dan_zi_list";
    /**
     * Video lists keyed by word identifier; when the selected word has an entry, onPageSelected
     * hands it to the video adapter.
     */
    private HashMap<String, List<VideoCourseBean>> mWordVideoMap = new HashMap<>();



    /**
     * @param title                默认是全部的类别
     * @param cid                  法帖类别id
     * @param position             要打开的索引
     * @param cerId                书法家id
     * @param beiTieUrls           详情Url的集合
     * @param beiTieWords          详情标题的集合
     * @param beiTieThumbnails     详情thumb的集合
     */
    public static void actionStart(Context context,
                                   String title,
                                   String cid,
                                   String fromType,
                                   int position,
                                   int cerId,
                                   List<String> beiTieUrls,
                                   List<String> beiTieWords,
                                   List<String> beiTieThumbnails) {

        // Only scalar values travel as extras; the three lists go through the
        // TransactionDataManager singleton, which getIntentData reads and then clears.
        Intent intent = new Intent(context, ActivityPersonalWordDetail.class);
        intent.putExtra("title", title);
        intent.putExtra("CID", cid);
        intent.putExtra("fromType", fromType);
        intent.putExtra("position", position);
        intent.putExtra("cerId", cerId);
        // An empty or null URL list leaves whatever the manager already holds in place.
        if (!CollectionUtils.isEmpty(beiTieUrls)) {
            TransactionDataManager.getInstance().setBeiTieUrls(beiTieUrls);
        }
        // Thumbnails and words are stored only as a pair of equal length; otherwise neither is
        // set, and getIntentData pads both with "" up to the URL count.
        if (!CollectionUtils.isEmpty(beiTieWords) && !CollectionUtils.isEmpty(beiTieThumbnails) && beiTieWords.size() == beiTieThumbnails.size()) {
            TransactionDataManager.getInstance().setBeiTieThumbnails(beiTieThumbnails);
            TransactionDataManager.getInstance().setBeiTieWords(beiTieWords);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Keeps the screen on while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must run before the views are set up, because title, mIdUrls, mIndex and mFromType are
        // read below. It can call finish(), but the rest of this method still runs.
        getIntentData();

        // The isRegistered check is needed because EventBus throws when the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mHandler = new MsgHandler();

        mScrollView = findViewById(R.id.scrollView);
        imgBack = findViewById(R.id.zitie_back);
        tvEdit = findViewById(R.id.tv_edit);
        tvTitle = findViewById(R.id.zitie_title);
        tvTitle.setText(title);
        tvName = findViewById(R.id.tv_name);
        llItemLock = findViewById(R.id.ll_item_lock);
        imgLock = findViewById(R.id.iv_lock);
        llItemEdit = findViewById(R.id.ll_item_edit);
        llItemDictionary = findViewById(R.id.ll_item_dictionary);
        llItemBuShou = findViewById(R.id.ll_item_bushou);
        llItemSearch = findViewById(R.id.ll_item_search);
        llItemOriginal = findViewById(R.id.ll_item_original);
        llItemSash = findViewById(R.id.ll_item_sash);
        llItemCollect = findViewById(R.id.ll_item_collect);
        llItemDownload = findViewById(R.id.ll_item_download);
        llItemBookmark = findViewById(R.id.ll_item_bookmark);
        llItemHeiBai = findViewById(R.id.ll_item_color);
        imgColor = findViewById(R.id.iv_item_color);
        tvColor = findViewById(R.id.tv_item_color);
        imgBookmark = findViewById(R.id.iv_bookmark);
        imgCollect = findViewById(R.id.iv_collect);
        llVideo = findViewById(R.id.ll_video);
        divideVideo = findViewById(R.id.divide_video);
        coverView = findViewById(R.id.cover_view);

        llGhost = findViewById(R.id.ll_ghost);
        llProduce = findViewById(R.id.ll_produce);
        llDownload = findViewById(R.id.ll_download);
        llDownload.setVisibility(View.GONE);
        imgBack.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        llItemBookmark.setOnClickListener(this);
        llItemHeiBai.setOnClickListener(this);
        llItemLock.setOnClickListener(this);
        llItemEdit.setOnClickListener(this);
        llItemDictionary.setOnClickListener(this);
        llItemBuShou.setOnClickListener(this);
        llItemSearch.setOnClickListener(this);
        llItemOriginal.setOnClickListener(this);
        llItemSash.setOnClickListener(this);
        llItemCollect.setOnClickListener(this);
        llItemDownload.setOnClickListener(this);
        llVideo.setOnClickListener(this);
        llGhost.setOnClickListener(this);
        llProduce.setOnClickListener(this);
        llDownload.setOnClickListener(this);

        // Restores the saved border choice so pages and downloads start with the border picked
        // last time.
        showBorderResId = LineType.getResId(LineType.getLineTypeEnum(LineType.getLineType()));

        viewPager = findViewById(R.id.zhitie_viewpager);
        fm = getSupportFragmentManager();
        // The pager adapter is built over mIdUrls; every later change to that list is followed by
        // notifyDataSetChanged.
        pagerAdapter = new ZiTiePagerAdapter(fm, mIdUrls, 2);
        viewPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires a load once per gesture: the pager must have been dragged, settled with
                // zero pixel offset, and had a state change since the last load. Direction comes
                // from isFirstPage and isLastPage set by the last selection.
                if (isDragPage && positionOffsetPixels == 0 && canShow) {
                    canShow = false;
                    if (isFirstPage) {
                        //如果当前是第一个，就向第一个前插入数据
                        loadMoreZiTieData(true, currentPagerIndex);

                    } else if (isLastPage) {
                        //如果当前是最后一个，就在后面追加数据
                        loadMoreZiTieData(false, currentPagerIndex);

                    }
                }
            }

            @Override
            public void onPageSelected(int index) {
                // Moves the strip's highlight to the new index before redrawing the old and new
                // cells below.
                if (recycleAdapter != null) {
                    recycleAdapter.borderIndex = index;
                }
                // Remembers the previous index so both the old and the new thumbnail cells can be
                // redrawn.
                int tmpLastOne = currentPagerIndex;

                // Edge flags for the load-more check in onPageScrolled; for example, with 10
                // words, index 9 sets isLastPage and index 0 sets isFirstPage.
                isLastPage = index == mIdUrls.size() - 1;
                isFirstPage = index == 0;
                currentUrl = mIdUrls.get(index);
                currentPagerIndex = index;

                // A cached word fills the toolbar at once; an uncached one is fetched, and
                // loadData fills the toolbar when its reply matches this index.
                BeiTie beiTie = beiTieMap.get(currentUrl);
                if (beiTie == null) {
                    loadData(index);
                } else {
                    beiTie.resetTitle();
                    // An empty video value or "0" means the word has no video, so the video row
                    // and its divider are hidden.
                    if (!TextUtils.isEmpty(beiTie.video) && !"0".equals(beiTie.video)) {
                        llVideo.setVisibility(View.VISIBLE);
                        divideVideo.setVisibility(View.VISIBLE);
                    } else {
                        llVideo.setVisibility(View.GONE);
                        divideVideo.setVisibility(View.GONE);
                    }
                    tvName.setText(beiTie.getTitle());
                    tvTitle.setText(beiTie.getTitle() + "/" + beiTie.getCalligraphy_name());
                    if (beiTie.is_book == 1) {
                        imgBookmark.setImageResource(R.drawable.icon_bookmark_selected);
                    } else {
                        imgBookmark.setImageResource(R.drawable.icon_bookmark_normal);
                    }
                    if (beiTie.is_collection == 1) {
                        imgCollect.setImageResource(R.drawable.icon_collected);
                    } else {
                        imgCollect.setImageResource(R.drawable.icon_uncollect);
                    }

                    if (mWordVideoMap.containsKey(currentUrl)) {
                        wordVideoAdapter.setNewData(mWordVideoMap.get(currentUrl));
                    }
                }

                // Partial redraws with payload bundles: "lastIndex" for the cell losing the
                // highlight and "index" for the cell gaining it, so the adapter can update only
                // the border.
                if (recycleAdapter != null) {
                    Bundle lastBundle = new Bundle();
                    lastBundle.putInt("lastIndex", tmpLastOne);
                    recycleAdapter.notifyItemChanged(tmpLastOne, lastBundle);
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", index);
                    recycleAdapter.notifyItemChanged(index, bundle);
                }

                // Keeps the strip in view of the selection unless the selection came from tapping
                // the strip itself.
                if (recyclerView != null && !noScrollToPosition) {
                    recyclerView.scrollToPosition(currentPagerIndex);
                }
                noScrollToPosition = false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING. canShow is re-armed on every state
                // change, including idle and settling.
                isDragPage = (state == 1);
                canShow = true;
            }
        });
        // currentPagerIndex is also set directly below, so it is right even if no selection
        // callback fires for the starting item.
        viewPager.setCurrentItem(mIndex);
        currentPagerIndex = mIndex;
        // Sizes the pager and cover view from the screen's shorter side before the first layout.
        resetLayoutParams();

        recyclerView = findViewById(R.id.horizonlist);
        // The strip is hidden when the screen was opened from these two source types, though it is
        // still built and fed below.
        if (mFromType.equals("type_main_menu_dictionary") || mFromType.endsWith("type_bu_shou_search")) {
            recyclerView.setVisibility(View.GONE);
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recycleAdapter = new BeiTieThumbRecycleAdapter(this);
        recycleAdapter.setBorderIndex(currentPagerIndex);
        recyclerView.setAdapter(recycleAdapter);
        recycleAdapter.setData(mThumbnails, mWords);
        recycleAdapter.setListener(new BeiTieThumbRecycleAdapter.SelectThumbnailListener() {
            @Override
            public void onSelected(int selectedIndex) {
                // Marks the selection as coming from the strip, so onPageSelected leaves the
                // strip's scroll position alone.
                noScrollToPosition = true;
                viewPager.setCurrentItem(selectedIndex);
            }
        });
        // When the strip comes to rest at either end, more words are requested. firstVisibleItem
        // and lastVisibleItem hold the completely visible positions.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                int firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                int lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Position 0 fully visible prepends; the last word fully visible appends,
                    // using that last index as the reference word.
                    if (firstVisibleItem == 0) {
                        //如果已经滚动到头，就向头部插入
                        loadMoreZiTieData(true, 0);
                    } else if (lastVisibleItem == mWords.size() - 1) {
                        //如果已经滚动到尾部，就向尾部插入
                        loadMoreZiTieData(false, lastVisibleItem);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Places the selection about two cells from the left of the strip; for example, index 5
        // scrolls to position 3, and index 1 is clamped to 0.
        int id = currentPagerIndex - 2;
        if (id < 0) {
            id = 0;
        }
        recyclerView.scrollToPosition(id);
        tvVideoTitle = findViewById(R.id.tv_video_title);
        tvVideoTitle.setVisibility(View.INVISIBLE);

        recyclerViewVideo = findViewById(R.id.rv_video);
        LinearLayoutManager managerVideo = new LinearLayoutManager(this);
        managerVideo.setOrientation(RecyclerView.HORIZONTAL);
        recyclerViewVideo.setLayoutManager(managerVideo);
        // The video list starts empty and is filled from mWordVideoMap when a word with an entry
        // is selected.
        wordVideoAdapter = new WordVideoAdapter(R.layout.item_word_video, new ArrayList<>());
        wordVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VideoCourseBean videoCourseBean = (VideoCourseBean) adapter.getItem(position);
                // Tapping a course without a learning-history record does nothing; otherwise its
                // id and formatted duration open the video page.
                VideoLeanHistory videoLeanHistory = videoCourseBean.my;
                if (videoLeanHistory != null) {
                    VideoDetailActivity.toStart(ActivityPersonalWordDetail.this, videoLeanHistory.id, StringUtils.hourToDuration(videoLeanHistory.hour));
                }
            }
        });
        recyclerViewVideo.setAdapter(wordVideoAdapter);
    }

    private void resetLayoutParams() {
        // Constants.screen_w is treated as the shorter screen side and is recomputed when it is
        // larger than the height or below 100. For example, on a 1080 x 2340 screen it becomes
        // 1080; a 3 dp padding at 3x density is 9 px, giving a height of 1080 - 18 = 1062.
        if (Constants.screen_w > Constants.screen_h || Constants.screen_w < 100) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            Constants.screen_w = Math.min(dm.widthPixels, dm.heightPixels);
        }
        int padding = DpUtil.dp2px(this, 3f);
        int height = Constants.screen_w - padding * 2;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        lp.height = height;
        viewPager.setLayoutParams(lp);
        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) coverView.getLayoutParams();
        lp2.height = height;
        coverView.setLayoutParams(lp2);
    }

    public int getCID() {
        return mCid;
    }

    private void getIntentData() {
        //读取之前浏览的缩放比例
        BeiTieHistoryManager.getManager().readScaleValue();

        // Out-of-range positions are checked below against the URL list.
        mIndex = getIntent().getIntExtra("position", 0);
        mFromType = getIntent().getStringExtra("fromType");
        if (mFromType == null) {
            mFromType = "";
        }
        // Replaces the field's initial empty list with the list held by the manager.
        mIdUrls = TransactionDataManager.getInstance().getBeiTieUrls();
        // A missing list or a position past its end shows a toast and finishes the screen.
        if (mIdUrls == null || mIndex >= mIdUrls.size()) {
            ToastUtil.showShortToast("参数错误");
            finish();
        } else {
            currentUrl = mIdUrls.get(mIndex);
            // Both paging cursors start at the page the caller was showing.
            mLeftPage = mRightPage = TransactionDataManager.getInstance().getPageNumber();
            title = getIntent().getStringExtra("title");
            // CID may arrive as a String (from actionStart) or as an int. A string is trimmed and
            // parsed, so " 12 " gives 12. If parsing fails, the int lookup returns its default 0,
            // because Bundle returns the default when the stored type differs.
            try {
                String tmp = getIntent().getStringExtra("CID");
                if (TextUtils.isEmpty(tmp)) {
                    mCid = getIntent().getIntExtra("CID", 0);
                } else {
                    mCid = Integer.valueOf(tmp.trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
                mCid = getIntent().getIntExtra("CID", 0);
            }

            cerId = getIntent().getIntExtra("cerId", 0);

            ArrayList<String> thumbList = TransactionDataManager.getInstance().getBeiTieThumbnails();
            ArrayList<String> wordList = TransactionDataManager.getInstance().getBeiTieWords();
            // Cleared right after reading, so these lists do not carry over to a later launch.
            TransactionDataManager.getInstance().clearBeiTieData();
            if (thumbList != null && !thumbList.isEmpty()) {
                mThumbnails.clear();
                mThumbnails.addAll(thumbList);
            }

            if (wordList != null && !wordList.isEmpty()) {
                mWords.clear();
                mWords.addAll(wordList);
            }
            // Pads thumbnails and words with "" up to the URL count so that strip and loadData
            // lookups by index stay in range. For example, 10 URLs and no thumbnails give ten
            // empty entries in each list; this relies on the two lists having the same length
            // beforehand, which actionStart guarantees.
            if (mIdUrls.size() > mThumbnails.size()) {
                for (int i = mThumbnails.size(); i < mIdUrls.size(); i++) {
                    mThumbnails.add("");
                    mWords.add("");
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void initData() {
        // Fetches details for the word at the starting position.
        loadData(mIndex);
    }

    /**
     * Reads the system "navigation_bar_height" dimension by name; returns 0 when no on-screen bar
     * is detected or the resource id is not found.
     */
    private int getNavigationBarHeight() {
        int result = 0;
        if (checkDeviceHasNavigationBar()) {
            int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    private boolean checkDeviceHasNavigationBar() {
        // A device with neither a permanent menu key nor a hardware back key is taken to have an
        // on-screen navigation bar.
        boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }

    private void loadData(int dex) {
        // An index past the end of the list closes the screen, as in getIntentData.
        if (dex >= mIdUrls.size()) {
            ToastUtil.showShortToast("参数错误");
            finish();
        } else {
            String url = mIdUrls.get(dex);
            // Only identifiers with "=" after position 0 are fetched; for example, "page2 bid=57"
            // gives id "57". Other entries stay uncached, so most toolbar actions return early
            // while they are shown.
            if (!TextUtils.isEmpty(url) && url.lastIndexOf("=") > 0) {
                // Captured so the reply can be matched against the index the user is on when it
                // arrives.
                final int index = dex;
                String id = url.substring(url.lastIndexOf("=") + 1);
                MoQuApiNew.getInstance().getPersonalWordDetail(id, new ResultCallback<ResultEntity>() {
                    @Override
                    public void onSuccess(ResultEntity response) {
                        // Replies that arrive after the screen starts finishing are dropped before
                        // any view is touched.
                        if (isFinishing()) {
                            return;
                        }
                        BeiTieDetail beiTieDetail = response.getEntity(BeiTieDetail.class);
                        if (beiTieDetail != null) {
                            BeiTie beiTie = BeanConvertUtil.beiTieDetail2BeiTie(beiTieDetail);
                            //保存法帖数据
                            beiTieMap.put(url, beiTie);

                            beiTie.resetTitle();
                            // The group id is taken from the first loaded word only when the
                            // caller gave none; paging requests use it.
                            if (mCid == 0) {
                                mCid = beiTie.getCalligraphy_id();
                            }
                            cerId = beiTie.getCalligrapher_id();
                            // Only the reply for the word on screen fills the toolbar. A reply
                            // that comes back after the user has moved on updates that word's
                            // thumbnail alone.
                            if (currentPagerIndex == index) {
                                tvName.setText(beiTie.getTitle());
                                tvTitle.setText(beiTie.getTitle() + "/" + beiTie.getCalligraphy_name());

                                if (currentPagerIndex == index && !"type_dan_zi_list".equals(mFromType)
                                        && !"type_my_bei_tie_bookmark".equals(mFromType)) {
                                    "type_bei_tie_history".equals(mFromType);
                                }
                                if (beiTie.is_book == 1) {
                                    imgBookmark.setImageResource(R.drawable.icon_bookmark_selected);
                                } else {
                                    imgBookmark.setImageResource(R.drawable.icon_bookmark_normal);
                                }
                                if (beiTie.is_collection == 1) {
                                    imgCollect.setImageResource(R.drawable.icon_collected);
                                } else {
                                    imgCollect.setImageResource(R.drawable.icon_uncollect);
                                }
                            }


                            // When the detail's picture differs from the stored thumbnail, the
                            // strip cell is rebuilt from the detail: its picture, and a label made
                            // of the order value followed by the title.
                            if (!beiTie.getPicture().equals(mThumbnails.get(index))) {
                                mThumbnails.set(index, beiTie.getPicture());
                                mWords.set(index, beiTie.getOrderIdFloat() + beiTie.getTitle());
                                recycleAdapter.setData(mThumbnails, mWords);
                                recycleAdapter.notifyDataSetChanged();
                            }
                            if (cerId == 0) {
                                cerId = beiTie.getCalligrapher_id();
                            }
                            // The video row follows the word on screen only, like the toolbar
                            // above.
                            if (currentPagerIndex == index) {
                                if (!TextUtils.isEmpty(beiTie.video) && !"0".equals(beiTie.video)) {
                                    llVideo.setVisibility(View.VISIBLE);
                                    divideVideo.setVisibility(View.VISIBLE);
                                } else {
                                    llVideo.setVisibility(View.GONE);
                                    divideVideo.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            ToastUtil.showShortToast("数据为空");
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (isFinishing()) {
                            return;
                        }
                    }
                });
            }
        }
    }

    /**
     * Lets callers outside this class read a cached detail by its identifier; returns null until
     * loadData has fetched it.
     */
    public BeiTie getBeiTie(String key) {
        return beiTieMap.get(key);
    }

    @Override
    public void onBackPressed() {
        // The default handling runs first; after that, two source types reopen their origin
        // screen: history goes to the calligrapher page with cerId and mCid, and bookmarks go to
        // the bookmark list with the group id.
        super.onBackPressed();
        if ("type_bei_tie_history".equals(mFromType)) {
            ActivityCalligrapherMain.toActivity(this, "" + cerId, "" + mCid);
        } else if ("type_my_bei_tie_bookmark".equals(mFromType)) {
            Intent intent = new Intent(this, ActivityMyBeiTie.class);
            intent.putExtra("indexID", mCid);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_video://视频
                // Each detail action looks up the cached detail for the current index and ignores
                // the tap while it is missing.
                BeiTie beiTie = beiTieMap.get(mIdUrls.get(currentPagerIndex));
                if (beiTie == null) {
                    return;
                }
                VideoDetailActivity.toStart(this, beiTie.video, "type_zhi_tie_detail");
                break;
            case R.id.tv_edit:
                beiTie = beiTieMap.get(mIdUrls.get(currentPagerIndex));
                if (beiTie == null) {
                    return;
                }
                // Opens the add screen in edit mode for this word. An AddPersonalWordEvent with
                // isEdit set makes this screen fetch the current word again.
                ActivityAddPersonalWord.start(this, "" + beiTie.getBID(), beiTie.getTitle(), beiTie.getOrder_id(), beiTie.getPicture(), true);
                break;
            case R.id.ll_item_bookmark://书签
                beiTie = beiTieMap.get(mIdUrls.get(currentPagerIndex));
                if (beiTie == null) {
                    return;
                }
                // The cached is_book flag decides whether the tap removes or adds the bookmark.
                if (beiTie.is_book == 1) {
                    deleteBookmark();
                } else {
                    addBookmark();
                }
                break;
            case R.id.ll_item_color://黑白图
                // Toggles the black-and-white view and broadcasts it so open pages can redraw;
                // getShowBlackWhite lets pages read the current state.
                mShowBlackWhite = !mShowBlackWhite;
                imgColor.setImageResource(mShowBlackWhite ? R.drawable.icon_original_picture : R.drawable.icon_hei_bai);
                tvColor.setText(mShowBlackWhite ? "原色" : "黑白");
                MQEventBus.ChangeBlackWhiteEvent event = new MQEventBus.ChangeBlackWhiteEvent(mShowBlackWhite);
                EventBus.getDefault().post(event);
                break;
            case R.id.ll_item_dictionary:
                beiTie = beiTieMap.get(mIdUrls.get(currentPagerIndex));
                if (beiTie == null) {
                    return;
                }
                ActivityChineseDictionaryNew.startActivity(this, beiTie.getTitle());
                break;
            case R.id.ll_item_bushou:
                beiTie = beiTieMap.get(mIdUrls.get(currentPagerIndex));
                if (beiTie == null) {
                    return;
                }
                // The word's radical; when it is empty, a dialog is shown instead of the radical
                // search.
                String bs = beiTie.getBs();
                if (TextUtils.isEmpty(bs)) {
                    MoquAlertDialog.newInstance(this, "提示", "本字帖中没有相同偏旁部首的字", "", "确定").show();
                } else {
                    ActivityBeitieWord.toActivity(this, bs, beiTie.getBID() + "");
                }
                break;
            case R.id.ll_item_download:
                downloadBeiTie();
                break;
            case R.id.ll_item_edit:
                // Builds the editor's list from the current word to the end, using the cached
                // usable picture when present and the strip thumbnail otherwise. For example, at
                // index 2 of 5 the list has 3 entries, and the editor opens at its first entry,
                // the current word.
                ArrayList<String> beiTieUrls = new ArrayList<>();
                for (int i = currentPagerIndex; i < mThumbnails.size(); i++) {
                    beiTie = beiTieMap.get(mIdUrls.get(i));
                    if (beiTie != null) {
                        beiTieUrls.add(beiTie.getUsePicture());
                    } else {
                        beiTieUrls.add(mThumbnails.get(i));
                    }
                }

                BaseEditPictureActivity.start(this, beiTieUrls, 0);
                break;
            case R.id.ll_item_lock:
                //锁定页面
                if (locked) {//已锁定，点击解锁
                    setViewPagerChangeEnable(true);
                    mScrollView.setScrollEnable(true);
                    imgLock.setImageResource(R.drawable.icon_unlock);
                    ToastUtil.showShortToast("解除锁定状态");
                    locked = false;
                } else {
                    setViewPagerChangeEnable(false);
                    mScrollView.setScrollEnable(false);
                    imgLock.setImageResource(R.drawable.icon_lock);
                    ToastUtil.showShortToast("已锁定页面，可以铺上纸临摹啦~");
                    locked = true;
                }
                coverView.setVisibility(locked ? View.VISIBLE : View.GONE);
                break;
            case R.id.ll_item_original:
                ToastUtil.showShortToast("暂无原帖");
                break;
            case R.id.ll_item_sash://饰边
                // The dialog's choice is delivered to this activity's onItemClick.
                SelectBorderDialog dialog = new SelectBorderDialog(this).setItemListener(this::onItemClick);
                dialog.show();
                break;
            case R.id.zitie_back:
                onBackPressed();
                break;
            case R.id.ll_item_collect://收藏
                beiTie = beiTieMap.get(mIdUrls.get(currentPagerIndex));
                if (beiTie == null) {
                    return;
                }
                if (beiTie.is_collection == 1) {
                    unCollection();
                } else {
                    doCollection();
                }
                break;
            case R.id.ll_item_search:
                beiTie = beiTieMap.get(mIdUrls.get(currentPagerIndex));
                if (beiTie == null) {
                    return;
                }
                // getBeiTieInfo returns six strings: ids at the even positions and names at the
                // odd ones. An unmatched word yields id "0", so the search opens with no font,
                // calligrapher or group filter. The search text is the displayed word name.
                String[] result = getBeiTieInfo(beiTie);
                String curFontName = result[1];
                String curCerName = result[3];
                int fontId = Integer.valueOf(result[0]);
                String fontName = result[1];
                int cerId = Integer.valueOf(result[2]);
                String cerName = result[3];
                int cid = Integer.valueOf(result[4]);
                String cName = result[5];
                ActivityDictionarySearchNew.startActivity(this, tvName.getText().toString().trim(), fontId, cerId, cid, fontName,
                        cerName, cName, "type_zhi_tie_search", false);
                break;
            case R.id.ll_ghost://幽灵
                // The photo feature needs a login and then either a one-time pass or a purchase;
                // see doPhoto.
                doPhoto();
                break;
            case R.id.ll_produce:
                // Login is checked here and again inside checkMakeBuy.
                if (MoquContext.getInstance().isLogin()) {
                    checkMakeBuy();
                } else {
                    startActivity(new Intent(this, ActivityLogin.class));
                }
                break;
            case R.id.ll_download:
                beiTie = beiTieMap.get(mIdUrls.get(currentPagerIndex));
                if (beiTie == null) {
                    return;
                }
                // The server decides whether this word may be downloaded; see checkDownload.
                checkDownload("" + beiTie.getBID());
                break;
        }
    }

    private void checkMakeBuy() {
        if (MoquContext.getInstance().isLogin()) {
            // The progress dialog opened here is closed in both callbacks, unless the screen is
            // finishing.
            ProcessDialogUtils.showProcessDialog(this);
            MoQuApiNew.getInstance().checkBuy("moquProduce", "1", new ResultCallback<ResultEntity>() {
                @Override
                public void onSuccess(ResultEntity resultEntity) {
                    if (isFinishing()) {
                        return;
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    if (resultEntity != null) {
                        BuyListEntity entity = resultEntity.getEntity(BuyListEntity.class);
                        if (entity != null) {
                            // buy "1" means the feature is owned. The list runs from the current
                            // word to the end, preferring the full picture, then picture_thumb,
                            // then the strip thumbnail for uncached words. Anything else opens the
                            // membership page.
                            if ("1".equals(entity.buy)) {
                                ArrayList<String> urls = new ArrayList<>();
                                BeiTie beiTie;
                                for (int i = currentPagerIndex; i < mThumbnails.size(); i++) {
                                    beiTie = beiTieMap.get(mIdUrls.get(i));
                                    if (beiTie != null) {
                                        urls.add(TextUtils.isEmpty(beiTie.getPicture()) ? beiTie.getPicture_thumb() : beiTie.getPicture());
                                    } else {
                                        urls.add(mThumbnails.get(i));
                                    }
                                }
                                MakePictureActivity.toMake(ActivityPersonalWordDetail.this, urls);
                            } else {
                                ActivityMyMembers.startActivity(ActivityPersonalWordDetail.this);
                            }
                        }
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
            startActivity(new Intent(this, ActivityLogin.class));
        }
    }

    private void checkDownload(String id) {
        MoQuApiNew.getInstance().checkDownload(id, new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity r) {
                if (isFinishing()) {
                    return;
                }
                // The reply entity is a state string: "0" downloads, "1" warns and opens the
                // membership page, "2" only warns; other values do nothing.
                String state = r.getEntity(String.class);
                if ("0".equals(state)) {
                    doDownloadPicture(id);
                } else if ("1".equals(state)) {
                    ToastUtil.showWarnToast(r.getMsg());
                    ActivityMyMembers.startActivity(ActivityPersonalWordDetail.this);
                } else if ("2".equals(state)) {
                    ToastUtil.showWarnToast(r.getMsg());
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    /**
     * 下载当前字图，带饰边时合成后保存
     */
    private void doDownloadPicture(String id) {
        BeiTie beiTie = beiTieMap.get(mIdUrls.get(currentPagerIndex));
        if (beiTie == null) {
            return;
        }
        if (TextUtils.isEmpty(beiTie.getPicture())) {
            return;
        }

        // Loads the full picture. When a border is chosen, its drawable is merged onto the picture
        // before the result is saved to the album as JPEG. The download count is reported to the
        // server only after a bitmap has been saved.
        ImageLoader.with(this).load(beiTie.getPicture()).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    LogUtil.d("dev", "width=" + bitmap.getWidth() + " height=" + bitmap.getHeight());
                    Bitmap saveBitmap = showBorderResId != -1
                            ? BitmapUtil.mergeBitmap(bitmap, BitmapFactory.decodeResource(getResources(), showBorderResId))
                            : bitmap;
                    ImageUtils.save2Album(saveBitmap, Bitmap.CompressFormat.JPEG);
                    ToastUtil.showShort("图片已保存至手机相册");
                    MoQuApiNew.getInstance().saveDownloadCount(id, new ResultCallback<ResultEntity>() {
                        @Override
                        public void onSuccess(ResultEntity r) {

                        }

                        @Override
                        public void onFailure(Exception e) {

                        }
                    });
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                ToastUtil.showShort("下载失败");
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
    }

    /**
     * 收藏
     */
    private void doCollection() {
        BeiTie beiTie = beiTieMap.get(mIdUrls.get(currentPagerIndex));
        if (beiTie == null) {
            return;
        }
        // The word id is read before the request; login is required, and a logged-out tap goes to
        // the login screen.
        long currentBID = beiTie.getBID();
        if (MoquContext.getInstance().isLogin()) {
            ProcessDialogUtils.showProcessDialog(this);
            MoQuApiNew.getInstance().collectWord(currentBID + "", new ResultCallback<ResultEntity>() {
                @Override
                public void onSuccess(ResultEntity r) {
                    if (isFinishing()) {
                        return;
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    if (r.isSuccess()) {
                        ToastUtil.showShortToast(r.getMsg());
                        imgCollect.setImageResource(R.drawable.icon_collected);
                        // On success the cached flag is set so the next collect tap takes the
                        // removal path; the entry is re-read by current index when the reply
                        // arrives.
                        BeiTie beiTie = beiTieMap.get(mIdUrls.get(currentPagerIndex));
                        if (beiTie != null) {
                            beiTie.is_collection = 1;
                        }
                    } else {
                        ToastUtil.showShortToast(r.getMsg());
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    if (isFinishing()) {
                        return;
                    }
                    ToastUtil.showShortToast(e.getMessage());
                }
            });
        } else {
            ActivityLogin.toLogin(this);
        }
    }

    /**
     * 删除收藏
     */
    private void unCollection() {
        // Mirrors doCollection: same login check and dialog handling, but it clears the collected
        // icon and the cached flag.
        BeiTie beiTie = beiTieMap.get(mIdUrls.get(currentPagerIndex));
        if (beiTie == null) {
            return;
        }
        long currentBID = beiTie.getBID();
        if (MoquContext.getInstance().isLogin()) {
            ProcessDialogUtils.showProcessDialog(this);
            MoQuApiNew.getInstance().unCollectWord(currentBID + "", new ResultCallback<ResultEntity>() {
                @Override
                public void onSuccess(ResultEntity r) {
                    if (isFinishing()) {
                        return;
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    if (r.isSuccess()) {
                        ToastUtil.showShortToast(r.getMsg());
                        imgCollect.setImageResource(R.drawable.icon_uncollect);
                        BeiTie beiTie = beiTieMap.get(mIdUrls.get(currentPagerIndex));
                        if (beiTie != null) {
                            beiTie.is_collection = 0;
                        }
                    } else {
                        ToastUtil.showShortToast(r.getMsg());
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    if (isFinishing()) {
                        return;
                    }
                    ToastUtil.showShortToast(e.getMessage());
                }
            });
        } else {
            ActivityLogin.toLogin(this);
        }
    }

    private void downloadBeiTie() {
        // BeiTieHistoryManager enforces a daily download limit; its count is raised only after a
        // bitmap has been saved.
        if (!BeiTieHistoryManager.getManager().canDownloadBeiTie()) {
            ToastUtil.showShort("每天最多下载10次");
            return;
        }
        BeiTie beiTie = beiTieMap.get(mIdUrls.get(currentPagerIndex));
        if (beiTie == null) {
            return;
        }
        String filePath = beiTie.getPicture();
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        ImageLoader.with(this).load(filePath).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG);
                    ToastUtil.showShort("下载成功");
                    BeiTieHistoryManager.getManager().updateDownloadBeiTieCount();
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                ToastUtil.showShort("下载失败");
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
    }

    /**
     * 拍照去图帖
     */
    private void doPhoto() {
        if (isFinishing()) {
            return;
        }
        // A user id of -1 is treated as not logged in and sent to login.
        if (PhoneUtil.getUserData(this).getUid() == -1L) {
            ActivityLogin.toLogin(this);
        } else {
            // A set hadWatchAd is consumed once: it is cleared and the popup opens without the
            // purchase check.
            if (hadWatchAd) {
                hadWatchAd = false;
                showPhotoPopwindow();
            } else {
                checkBuy();
            }
        }
    }

    /**
     * Lock state toggled by the lock button; it controls pager swiping, page scrolling and the
     * cover view together.
     */
    private boolean locked = false;
    private boolean hadWatchAd = false;

    /**
     * Turns pager swiping on or off; does nothing before the pager exists.
     */
    public void setViewPagerChangeEnable(boolean enable) {
        if (viewPager != null) {
            viewPager.setCanScroll(enable);
        }
    }

    private void savePictureAndEdit(String imgUrl) {
        // The work runs only when storage permission is granted; a denial skips it.
        PermissionUtils.requestSDCardPermission(this, new PermissionUtils.AllowSDCardPermissionCallback() {
            @Override
            public void allow() {
                doSavePictureAndEdit(imgUrl);
            }
        });
    }

    /**
     * 编辑保图细节页
     */
    private void doSavePictureAndEdit(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        // The dialog is closed on both load outcomes; on success the image is saved to the album
        // and the saved file's path is handed to the editor.
        ProcessDialogUtils.showProcessDialog(this);
        ImageLoader.with(this).load(filePath).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                ProcessDialogUtils.closeProgressDilog();
                if (bitmap != null) {
                    File filesaved = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG);
                    Intent intent = new Intent(ActivityPersonalWordDetail.this, EditPictureActivity.class);
                    intent.putExtra("filePath", filesaved.getAbsolutePath());
                    startActivity(intent);
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
    }

    private void addBookmark() {
        BeiTie beiTie = beiTieMap.get(mIdUrls.get(currentPagerIndex));
        if (beiTie == null) {
            return;
        }
        long currentBID = beiTie.getBID();
        if (MoquContext.getInstance().isLogin()) {
            ProcessDialogUtils.showProcessDialog(this);
            MoQuApiNew.getInstance().addBookmark(currentBID + "", new ResultCallback<ResultEntity>() {
                @Override
                public void onSuccess(ResultEntity r) {
                    if (isFinishing()) {
                        return;
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    // Success is judged by the reply message containing a fixed text, not by
                    // isSuccess() as in deleteBookmark. On success the icon and cached flag are
                    // updated and an AddBookmark event is posted for other screens.
                    if (r.getMsg().contains("成功")) {
                        imgBookmark.setImageResource(R.drawable.icon_bookmark_selected);
                        BeiTie beiTie = beiTieMap.get(mIdUrls.get(currentPagerIndex));
                        if (beiTie != null) {
                            beiTie.is_book = 1;
                        }
                        MQEventBus.AddBookmark event = new MQEventBus.AddBookmark();
                        EventBus.getDefault().post(event);
                        ToastUtil.showShortToast(r.getMsg());
                    } else {
                        ToastUtil.showShortToast(r.getMsg());
                    }

                }

                @Override
                public void onFailure(Exception e) {
                    if (isFinishing()) {
                        return;
                    }
                    ToastUtil.showShortToast(e.getMessage());
                }
            });
        } else {
            ActivityLogin.toLogin(this);
        }
    }

    private void deleteBookmark() {
        BeiTie beiTie = beiTieMap.get(mIdUrls.get(currentPagerIndex));
        if (beiTie == null) {
            return;
        }
        long currentBID = beiTie.getBID();
        // The request runs only when logged in; this method has no login redirect, so a logged-out
        // tap does nothing.
        if (MoquContext.getInstance().isLogin()) {
            ProcessDialogUtils.showProcessDialog(this);
            MoQuApiNew.getInstance().deleteBookmark(currentBID + "", new ResultCallback<ResultEntity>() {
                @Override
                public void onSuccess(ResultEntity r) {
                    if (isFinishing()) {
                        return;
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    if (r.isSuccess()) {
                        imgBookmark.setImageResource(R.drawable.icon_bookmark_normal);
                        BeiTie beiTie = beiTieMap.get(mIdUrls.get(currentPagerIndex));
                        if (beiTie != null) {
                            beiTie.is_book = 0;
                        }
                        ToastUtil.showShortToast(r.getMsg());
                    } else {
                        ToastUtil.showShortToast(r.getMsg());
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    if (isFinishing()) {
                        return;
                    }
                    ToastUtil.showShortToast(e.getMessage());
                }
            });
        }
    }

    private void checkBuy() {
        // Checks ownership of the ghost photo feature; owners get the photo popup and others the
        // membership page. No progress dialog is shown for this check.
        MoQuApiNew.getInstance().checkBuy("moquGhost", "1", new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (isFinishing()) {
                    return;
                }

                if (resultEntity != null) {
                    BuyListEntity entity = resultEntity.getEntity(BuyListEntity.class);
                    if (entity != null) {
                        if ("1".equals(entity.buy)) {
                            showPhotoPopwindow();
                        } else {
                            ActivityMyMembers.startActivity(ActivityPersonalWordDetail.this);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                ToastUtil.showShortToast(e.getMessage());
            }
        });
    }

    /**
     * Created in initView, so its no-argument constructor binds it to the main thread's looper.
     * Delayed messages here clear the load-more busy state.
     */
    private class MsgHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CURRENT_PAGE_LOADING://加载中
                    // arg1 carries the start number and obj the Boolean direction set by
                    // loadMoreZiTieData.
                    currentLoadMoreZiTie(msg.arg1, (boolean) msg.obj);
                    break;
                case HIDE_LOADING:
                    ProcessDialogUtils.closeProgressDilog();
                    isLoadingMoreData = false;
                    break;
                case RESET_LOADING:
                    isLoadingMoreData = false;
                    break;
            }

        }
    }

    /**
     * 按页加载前一页或后一页的字帖
     */
    private void currentLoadMoreZiTie(int startNumber, boolean loadLeft) {
        // Schedules the busy flag to be cleared after 3 seconds whatever the request does.
        Message resetMsg = mHandler.obtainMessage(RESET_LOADING);
        mHandler.sendMessageDelayed(resetMsg, 3 * 1000);
        int pageNumber;
        if (loadLeft) {
            // The left cursor never goes below page 1. For example, if mLeftPage is 3, the request
            // is for page 2. If mLeftPage is 1, nothing is requested.
            if (mLeftPage <= 1) {
                return;
            }
            pageNumber = mLeftPage - 1;
        } else {
            // A right load asks for the page after mRightPage. If mRightPage is 0 or below, page 1
            // is requested. Both cursors move only when a page arrives, so a failed page is asked
            // for again.
            if (mRightPage > 0) {
                pageNumber = mRightPage + 1;
            } else {
                pageNumber = 1;
            }
        }
        // A last guard so that no page number below 1 is ever requested.
        if (pageNumber < 1) {
            return;
        }
        ProcessDialogUtils.showProcessDialog(this);
        // Requests the chosen page of group mCid, with the page number sent as text.
        MoQuApiNew.getInstance().getPersonalWordList("" + mCid, "" + pageNumber, "", new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity response) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                if (response.isSuccess()) {
                    BeiTieListEntity listEntity = response.getEntity(BeiTieListEntity.class);
                    // An empty page ends the load without moving either cursor, so the same page
                    // is asked for again next time.
                    if (CollectionUtils.isEmpty(listEntity.list)) {
                        return;
                    }
                    int page = listEntity.page;
                    // The page just received is stored as the manager's current page, and the
                    // cursors widen to include it; for example, left 3 and right 3 with page 2
                    // arriving become left 2 and right 3.
                    TransactionDataManager.getInstance().setPageNumber(page);
                    mLeftPage = Math.min(mLeftPage, page);
                    mRightPage = Math.max(mRightPage, page);
                    List<BeiTie> beiTies = new ArrayList<>(listEntity.list.size());
                    for (BeiTieEntity beiTieEntity : listEntity.list) {
                        beiTies.add(BeanConvertUtil.beiTieEntity2BeiTie(beiTieEntity));
                    }
                    if (!beiTies.isEmpty()) {
                        List<String> ids = new ArrayList<>();
                        List<String> thumbs = new ArrayList<>();
                        List<String> words = new ArrayList<>();
                        for (int i = 0; i < beiTies.size(); i++) {
                            BeiTie beiTie = beiTies.get(i);
                            // Builds identifiers in the form loadData parses; for example, page 2
                            // with bid 57 gives "page2 bid=57", and loadData fetches id "57".
                            ids.add("page" + page + " bid=" + beiTie.getBID());
                            thumbs.add(beiTie.getPicture_thumb());
                            words.add(beiTie.getOrderIdFloat() + beiTie.getTitle());
                        }
                        // A prepend shifts every existing index up by the number of words added;
                        // an append leaves existing indices as they are.
                        if (loadLeft) {
                            mIdUrls.addAll(0, ids);
                            mThumbnails.addAll(0, thumbs);
                            mWords.addAll(0, words);
                        } else {
                            mIdUrls.addAll(ids);
                            mThumbnails.addAll(thumbs);
                            mWords.addAll(words);
                        }
                        pagerAdapter.notifyDataSetChanged();
                        // When items are prepended while the pager sits on item 0, the selection
                        // is moved ahead by the prepended count; the selection callback moves the
                        // thumbnail border.
                        if (loadLeft && currentPagerIndex == 0) {
                            viewPager.setCurrentItem(currentPagerIndex + ids.size());
                        }
                        // Runs after any setCurrentItem above, whose selection callback has
                        // already updated currentPagerIndex, so the word now shown is fetched.
                        loadData(currentPagerIndex);
                        recycleAdapter.setData(mThumbnails, mWords);
                        recycleAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
            }
        });
    }

    /**
     * 加载更多字帖
     */
    private void loadMoreZiTieData(boolean loadLeft, int currentSelectIndex) {
        // Only one load runs at a time; the flag is cleared by the delayed handler messages, not
        // by the arrival of data.
        if (isLoadingMoreData) {
            return;
        }
        isLoadingMoreData = true;
        // For the single-word list, the screen that owns the list is asked over EventBus to load
        // more. HIDE_LOADING acts as a 2-second timeout and is cancelled when
        // ResponseLoadMoreZiTie arrives.
        if ("type_dan_zi_list".equals(mFromType)) {
            int startNumber;
            ProcessDialogUtils.showProcessDialog(this);
            String currentUrl = mIdUrls.get(currentSelectIndex);
            BeiTie beiTie = beiTieMap.get(currentUrl);
            // The start number is the order id of the reference word when it is cached. Otherwise
            // it is estimated from the word on screen: for example, with order 20 shown at index
            // 4, a left load gives 20 - 5 = 15 and a right load from index 9 gives 20 + 5 = 25.
            // Without either, it is the index plus one.
            if (beiTie != null) {//如果当前的对象存在，就从这个对象开始获取起始数字
                startNumber = beiTie.getOrder_id();
            } else {//如果当前的对象不存在
                beiTie = beiTieMap.get(this.currentUrl);
                if (beiTie != null) {//如果正在浏览的对象存在
                    if (loadLeft) {//向头部
                        startNumber = beiTie.getOrder_id() - (currentPagerIndex + 1);//往前移动的头
                    } else {//向尾部
                        startNumber = beiTie.getOrder_id() + (currentSelectIndex - currentPagerIndex);//往后移动的尾
                    }
                } else {//以索引作为起始数字
                    startNumber = currentSelectIndex + 1;
                }
            }

            MQEventBus.RequestLoadMoreZiTie event = new MQEventBus.RequestLoadMoreZiTie(loadLeft, mCid + "", startNumber);
            EventBus.getDefault().post(event);

            // The start number and direction are attached, but the HIDE_LOADING branch only closes
            // the dialog and clears the busy flag.
            Message msg = mHandler.obtainMessage(HIDE_LOADING);
            msg.arg1 = startNumber;
            msg.obj = loadLeft;
            mHandler.sendMessageDelayed(msg, 2 * 1000);

        } else if ("type_my_bei_tie_bookmark".equals(mFromType) ||
                "type_bei_tie_history".equals(mFromType)) {
            // Bookmark and history sources load pages here; the start number is worked out the
            // same way as above.
            String currentUrl = mIdUrls.get(currentSelectIndex);
            BeiTie beiTie = beiTieMap.get(currentUrl);
            int startNumber;
            if (beiTie != null) {//如果当前的对象存在，就从这个对象开始获取起始数字
                startNumber = beiTie.getOrder_id();
            } else {//如果当前的对象不存在
                beiTie = beiTieMap.get(this.currentUrl);
                if (beiTie != null) {//如果正在浏览的对象存在
                    if (loadLeft) {//向头部
                        startNumber = beiTie.getOrder_id() - (currentPagerIndex + 1);//往前移动的头
                    } else {//向尾部
                        startNumber = beiTie.getOrder_id() + (currentSelectIndex - currentPagerIndex);//往后移动的尾
                    }
                } else {//以索引作为起始数字
                    startNumber = currentSelectIndex + 1;
                }
            }
            Message msg = mHandler.obtainMessage(CURRENT_PAGE_LOADING);
            msg.arg1 = startNumber;
            msg.obj = loadLeft;
            // Called directly rather than sent, so the page request starts at once on this thread.
            mHandler.handleMessage(msg);

        }

        // Queued for every source type, including those that start no load, so the busy flag
        // always clears within 3 seconds.
        Message msg = mHandler.obtainMessage(RESET_LOADING);
        mHandler.sendMessageDelayed(msg, 3 * 1000);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.AddPersonalWordEvent event) {
        // Only an edit of an existing word triggers a refetch, which updates the toolbar and strip
        // for the current index.
        if (event.isEdit) {
            loadData(currentPagerIndex);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.DeletePersonalWordEvent event) {
        // Deleting the only word closes the screen. Otherwise the entry is removed from all three
        // lists and the cache at the current index, and the index is clamped; for example,
        // deleting index 4 of 5 leaves index 3.
        if (mIdUrls.size() == 1) {
            finish();
        } else {
            String removedUrl = mIdUrls.remove(currentPagerIndex);
            beiTieMap.remove(removedUrl);
            mThumbnails.remove(currentPagerIndex);
            mWords.remove(currentPagerIndex);
            if (currentPagerIndex >= mIdUrls.size()) {
                currentPagerIndex = mIdUrls.size() - 1;
            }
            currentUrl = mIdUrls.get(currentPagerIndex);
            // Pager and strip are refreshed from the shortened lists before the new current word
            // is fetched.
            pagerAdapter.notifyDataSetChanged();
            recycleAdapter.borderIndex = currentPagerIndex;
            recycleAdapter.setData(mThumbnails, mWords);
            recycleAdapter.notifyDataSetChanged();
            loadData(currentPagerIndex);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.ResponseLoadMoreZiTie response) {
        // Cancels the timeout posted by loadMoreZiTieData, since a reply has arrived.
        mHandler.removeMessages(HIDE_LOADING);
        switch (response.responseCode) {
            case 1://结果正常
                ProcessDialogUtils.closeProgressDilog();
                // Code 1 replaces all three lists with the manager's copies; code 2 only closes
                // the dialog.
                mIdUrls.clear();
                mIdUrls.addAll(TransactionDataManager.getInstance().getBeiTieUrls());

                mThumbnails.clear();
                mThumbnails.addAll(TransactionDataManager.getInstance().getBeiTieThumbnails());

                mWords.clear();
                mWords.addAll(TransactionDataManager.getInstance().getBeiTieWords());

                pagerAdapter.notifyDataSetChanged();

                //停在第一个时，向后偏移100个位置
                if (currentPagerIndex == 0) {
                    viewPager.setCurrentItem(currentPagerIndex + 100);
                }
                // currentPagerIndex has been updated by the selection callback if the pager moved,
                // so this is the word now shown.
                currentUrl = mIdUrls.get(currentPagerIndex);
                loadData(currentPagerIndex);
                recycleAdapter.setData(mThumbnails, mWords);
                recycleAdapter.notifyDataSetChanged();
                break;
            case 2://结果异常
                ProcessDialogUtils.closeProgressDilog();
                break;
        }
    }



    /**
     * Stored for startCompareActivity, which passes it on as the compare screen's template image
     * URL.
     */
    public void setBeiTiePictureUrl(String url) {
        this.beiTiePictureUrl = url;
    }

    /**
     * Stored for startCompareActivity, which passes it on as the compare screen's font.
     */
    public void setFont(String font) {
        this.font = font;
    }

    private String[] getBeiTieInfo(BeiTie beiTie) {
        //0字体id  1字体名称  2书法家id  3书法家名称 4法帖id  5法帖名称
        String[] result = new String[]{"0", "全部", "0", "全部", "0", "全部"};
        if (beiTie == null) {
            return result;
        }
        String curCerName = beiTie.getCalligrapher_name();
        String curCName = beiTie.getCalligraphy_name();
        String curFontName = beiTie.font;
        List<JZFont> jzFontList = TransactionDataManager.getInstance().getJzFontList();
        // Walks font, then calligrapher, then group, matching the word's names at each level; a
        // full match fills all six slots. The break leaves only the innermost loop, so the outer
        // loops keep searching and a later full match would overwrite the result.
        for (JZFont font : jzFontList) {
            if (font.getName().equals(curFontName)) {
                List<Calligrapher> certificateList = font.getCalligrapherList();
                for (Calligrapher cer : certificateList) {
                    if (cer.getName().equals(curCerName)) {
                        List<Calligraphy> list = cer.getCalligraphy();
                        for (Calligraphy cy : list) {
                            if (cy.getName().equals(curCName)) {
                                curFontName = font.getName();
                                String fontId = font.getId() + "";

                                curCerName = cer.getName();
                                String cerId = cer.getId() + "";

                                curCName = cy.getName();
                                String cid = cy.getId() + "";
                                result[0] = fontId;
                                result[1] = curFontName;
                                result[2] = cerId;
                                result[3] = curCerName;
                                result[4] = cid;
                                result[5] = curCName;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    private void startCompareActivity() {
        // Proceeds only when the remembered page has a bitmap image. The cropped photo's path goes
        // in an extra, while the template bitmap, font and URL are handed over through static
        // fields of ActivityCompare.
        if (currentFragment != null && currentFragment.ivZiTie != null
                && currentFragment.ivZiTie.getDrawable() != null
                && ((BitmapDrawable) currentFragment.ivZiTie.getDrawable()).getBitmap() != null) {
            Intent intent = new Intent(this, ActivityCompare.class);
            intent.putExtra("my_image_path", FileUtil.getRealFilePath(this, cropImageUri));
            ActivityCompare.templateBitmap = ((BitmapDrawable) currentFragment.ivZiTie.getDrawable()).getBitmap();
            ActivityCompare.font = font;
            ActivityCompare.templateImgUrl = beiTiePictureUrl;
            startActivity(intent);
        }
    }

    private void requestCameraPermissions() {
        PermissionUtils.requestCameraAndSDCardPermissions(this, new PermissionUtils.AllowSDCardPermissionCallback() {
            @Override
            public void allow() {
                // Closes the popup and records the word name and picture URL for the compare step,
                // then opens the camera for the fragment returned by
                // pagerAdapter.getInstantFragment().
                window.dismiss();
                setFont(tvName.getText().toString());
                BeiTie beiTie = beiTieMap.get(currentUrl);
                if (beiTie != null) {
                    setBeiTiePictureUrl(beiTie.getPicture());
                }
                Fragment fragment = pagerAdapter.getInstantFragment();
                if (fragment instanceof PersonalWordFragment) {
                    pickImageFromCamera((PersonalWordFragment) fragment);
                }
            }
        });
    }

    private void requestSDCardPermission() {
        PermissionUtils.requestSDCardPermission(this, new PermissionUtils.AllowSDCardPermissionCallback() {
            @Override
            public void allow() {
                // Same as the camera path, but it opens the album picker instead.
                window.dismiss();
                setFont(tvName.getText().toString());
                BeiTie beiTie = beiTieMap.get(currentUrl);
                if (beiTie != null) {
                    setBeiTiePictureUrl(beiTie.getPicture());
                }
                Fragment fragment = pagerAdapter.getInstantFragment();
                if (fragment instanceof PersonalWordFragment) {
                    pickImageFromAlbum((PersonalWordFragment) fragment);
                }
            }
        });
    }

    public void pickImageFromAlbum(PersonalWordFragment fragment) {
        // The fragment is remembered so the compare step, after cropping, can take the template
        // bitmap from its image view.
        currentFragment = fragment;
        FileUtil.openSelectImage(this, IMAGE_REQUEST_CODE);
    }

    public void pickImageFromCamera(PersonalWordFragment fragment) {
        currentFragment = fragment;
        // The Uri of the shot is kept because the camera result is cropped from this Uri rather
        // than from the returned Intent.
        cameraImageUri = FileUtil.openCamera(this, CAMERA_REQUEST_CODE, IMAGE_FILE_NAME_TMP);
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no event reaches this screen while it is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Saves the zoom scale only when the current index is still inside the list.
        if (mIdUrls.size() > currentPagerIndex) {
            BeiTieHistoryManager.getManager().saveScaleValue();
        }
        mIdUrls.clear();
        mIdUrls = null;
        beiTieMap.clear();
        beiTieMap = null;
        // Drops pending RESET and HIDE messages so their handling does not run after the screen is
        // gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK moves the chain forward: the picked or captured image is cropped into
        // IMAGE_FILE_NAME, and a finished crop opens the compare screen.
        switch (requestCode) {
            case IMAGE_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    cropImageUri = FileUtil.startCropImage(this, CLIP_PHOTO_REQUEST_CODE, data.getData(), IMAGE_FILE_NAME);
                }
                break;
            case CAMERA_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    cropImageUri = FileUtil.startCropImage(this, CLIP_PHOTO_REQUEST_CODE, cameraImageUri, IMAGE_FILE_NAME);
                }
                break;
            case CLIP_PHOTO_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    startCompareActivity();
                }
                break;
        }
    }

    private void showPhotoPopwindow() {
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View vPopWindow = inflater.inflate(R.layout.popupwindow_compare, null, false);
        // A full-screen popup over the window's decor view: translucent black background, not
        // focusable, and dismissed by touches outside it.
        window = new PopupWindow(vPopWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(false);
        window.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.photo_popwindow_anim);
        window.showAtLocation(getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);

        View bottomEmpty = vPopWindow.findViewById(R.id.space);
        LinearLayout.LayoutParams lpEmpty = (LinearLayout.LayoutParams) bottomEmpty
                .getLayoutParams();
        // Bottom spacer height in pixels.
        lpEmpty.height = 120;
        bottomEmpty.setLayoutParams(lpEmpty);
        vPopWindow.findViewById(R.id.album).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSDCardPermission();

            }
        });
        vPopWindow.findViewById(R.id.takephoto).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCameraPermissions();
            }
        });
        vPopWindow.findViewById(R.id.fast).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the quick photo screen with the border drawable id, the word's handle
                // picture and its name; does nothing until the detail is cached.
                BeiTie beiTie = beiTieMap.get(currentUrl);
                if (beiTie == null) {
                    return;
                }
                Intent intent = new Intent(ActivityPersonalWordDetail.this, ActivityPhoto.class);
                intent.putExtra("color", showBorderResId);
                intent.putExtra("handle_picture", beiTie.getHandle_picture());
                intent.putExtra("title", tvName.getText().toString());
                startActivity(intent);
                window.dismiss();
            }
        });
        vPopWindow.findViewById(R.id.vertical_compare).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the side-by-side compare with the word's picture; the boolean picks the
                // vertical layout here and the horizontal one below. The popup closes either way.
                BeiTie beiTie = beiTieMap.get(currentUrl);
                if (beiTie == null) {
                    window.dismiss();
                } else {
                    ActivityVerticalCompare.toVerticalCompare(ActivityPersonalWordDetail.this, beiTie.getPicture(), true);
                    window.dismiss();
                }
            }
        });

        vPopWindow.findViewById(R.id.horizontal_compare).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BeiTie beiTie = beiTieMap.get(currentUrl);
                if (beiTie == null) {
                    window.dismiss();
                } else {
                    ActivityVerticalCompare.toVerticalCompare(ActivityPersonalWordDetail.this, beiTie.getPicture(), false);
                    window.dismiss();
                }
            }
        });
        vPopWindow.findViewById(R.id.cacle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        // Tapping the popup's root view closes it.
        vPopWindow.findViewById(R.id.rootView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_personal_word_detail;
    }

    /**
     * 处理选择饰边事件
     *
     * @param pos position
     */
    @Override
    public void onItemClick(int pos) {
        // Saves the chosen border type, maps it to a drawable, broadcasts it so pages redraw, and
        // updates the static id used by downloads and the quick photo screen.
        LineType.saveLineType(pos);
        int resId = LineType.getResId(LineType.getLineTypeEnum(pos));
        MQEventBus.ChangeBorderEvent event = new MQEventBus.ChangeBorderEvent(resId);
        EventBus.getDefault().post(event);
        ActivityPersonalWordDetail.showBorderResId = resId;
    }

    /**
     * Lets pages read the black-and-white state when they are created after a toggle.
     */
    public boolean getShowBlackWhite() {
        return mShowBlackWhite;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Re-reads the extras and the shared lists, then puts a new pager adapter over the
        // resulting list.
        super.onNewIntent(intent);
        getIntentData();
        pagerAdapter = new ZiTiePagerAdapter(fm, mIdUrls, 1);
        viewPager.setAdapter(pagerAdapter);
    }

}
