/*
 * Shows the characters of a copybook one per page in a swipeable pager, with a thumbnail strip
 * below and a toolbar that acts on the character on screen. The page keys come through the
 * TransactionDataManager singleton filled by actionStart. In each key, the text after the last '='
 * is the character id. Character details are fetched per page on demand and cached in beiTieMap,
 * which most actions read for the current index. Swiping past either end loads more pages, either
 * through an EventBus request and response or straight from the server, guarded by
 * isLoadingMoreData and cleared by delayed handler messages.
 */
package com.ellelor.lnkfun.activity.betite;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.ActivityReply;
import com.ellelor.lnkfun.activity.shipin.VideoDetailActivity;
import com.ellelor.lnkfun.activity.zhanghu.ActivityMyMembers;
import com.ellelor.lnkfun.adapter.beitie.BeiTieThumbRecycleAdapter;
import com.ellelor.lnkfun.adapter.beitie.WordVideoAdapter;
import com.ellelor.lnkfun.adapter.beitie.ZiTiePagerAdapter;
import com.ellelor.lnkfun.callback.LoadNextPageDataCallback;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.common.ShareType;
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
import com.ellelor.lnkfun.fragment.beitie.ZiTieFragment;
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
import com.ellelor.lnkfun.wedgit.VideoPlayerPopWindow;
import com.ellelor.lnkfun.widget.CustomShareBoard;
import com.ellelor.lnkfun.widget.dialog.MoquAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直帖详情页activity 包括书写视屏
 */
public class ActivityZhiTie extends BaseMoquActivity
        implements View.OnClickListener, SpinnerPopWindow.IOnItemSelectListener {

    /**
     * Request codes for onActivityResult: an album pick and a camera shot both lead to a crop, and
     * a successful crop (code 3) opens the comparison screen. The temporary name is the camera's
     * raw output and the other name is the crop output.
     */
    public static final int IMAGE_REQUEST_CODE = 1;
    public static final int CAMERA_REQUEST_CODE = 2;
    public static final int CLIP_PHOTO_REQUEST_CODE = 3;
    public static final String IMAGE_FILE_NAME_TMP = "compare.tmp.jpg";
    public static final String IMAGE_FILE_NAME = "compare.jpg";

    /**
     * Message kinds for MsgHandler. CURRENT_PAGE_LOADING carries the direction in obj.
     * HIDE_LOADING works as a timeout that closes the progress dialog and clears the flag.
     * RESET_LOADING clears isLoadingMoreData so another load-more may start.
     */
    private static final int CURRENT_PAGE_LOADING = 0;
    private static final int HIDE_LOADING = 1; // 隐藏loading
    private static final int RESET_LOADING = 2; // 重置加载更多的标记

    /**
     * viewpager
     */
    private ControlViewPager viewPager;
    /**
     * viewpager以上的view 挡住viewpager
     */
    private NoTouchView coverView;
    /**
     * viewpager以下的recyclerview
     */
    private RecyclerView recyclerView;
    /**
     * Strip adapter fed with mThumbnails and mWords. Its borderIndex marks the thumbnail of the
     * selected page.
     */
    private BeiTieThumbRecycleAdapter recycleAdapter;
    /**
     * Built on the mUrls list object itself, so it is rebuilt in onNewIntent, where mUrls is
     * replaced.
     */
    private ZiTiePagerAdapter pagerAdapter;
    private FragmentManager fm;

    private Uri cameraImageUri; // 拍照原始图像存放路径
    private Uri cropImageUri; // 用于剪裁图像的临时路径
    private String beiTiePictureUrl; // 帖子图片的路径

    /**
     * Photo options popup, assigned only in showPhotoPopwindow. The permission callbacks dismiss
     * it, so they are reached only from that popup's buttons.
     */
    PopupWindow window;

    /**
     * Copybook id used for paging requests and handed back to list screens. It is parsed from the
     * CID extra and, while still 0, taken from the first character detail that loads.
     */
    private int mCid;
    private boolean noScrollToPosition;// 水平recycleview不需要滚动到该位置

    /**
     * 标题上的名字和工具栏上的名字
     */
    private String title;
    private ImageView imgBack;// 返回
    private ImageView imgShare;// 分享按钮
    private TextView tvReport;// 报错
    private TextView tvTitle;// 标题
    private TextView tvName;// 标题和名字

    /* 工具栏 */
    private View operationLayout;
    private LinearLayout llItemLock;
    private ImageView imgLock;
    private LinearLayout llItemEdit;// 编辑
    private LinearLayout llItemDictionary;
    private LinearLayout llItemBuShou;
    private LinearLayout llItemSearch;
    private LinearLayout llItemOriginal;
    private LinearLayout llItemSash;
    private LinearLayout llItemCollect;
    private LinearLayout llItemDownload;
    private LinearLayout llItemBookmark;
    private LinearLayout llItemHeiBai;//黑白
    private ImageView imgColor;// 黑白图片
    private TextView tvColor;// 黑白文字

    private ImageView imgBookmark;
    private ImageView imgCollect;

    private LinearLayout llVideo;// 视屏按钮
    private LinearLayout llDynamic;// 动态视屏
    private View divideVideo;
    private View divideDynamic;

    private LinearLayout llGhost;// 抠图
    private LinearLayout llProduce;// 造字
    private LinearLayout llDownload;// 下载原图

    /**
     * Created in initView on the main thread. It carries the delayed load-more timeouts and is
     * emptied in onDestroy.
     */
    private MsgHandler mHandler;
    private NoScrollView mScrollView;

    private int currentPagerIndex; // 当前的index
    private int cerId; // 当前名家的ID
    /**
     * Pager fragment whose shown image becomes the comparison template. It is set when a photo
     * pick starts and read after the crop returns.
     */
    private ZiTieFragment currentFragment;

    private boolean locked = false; // 锁屏幕
    private boolean hadWatchAd = false; // 广告是否播放完成
    private boolean mShowBlackWhite;// 显示黑白
    private int mLeftPage;// 左边加载的页码
    private int mRightPage;// 右边加载的页码
    private int mIndex;// 索引
    private String mFromType = "type_dan_zi_list";// 来源类型

    /**
     * Three parallel lists indexed by pager position: page key, thumbnail URL and strip label.
     * Every load-more grows all three by the same count, so one index addresses the same character
     * in each list.
     */
    private ArrayList<String> mUrls = new ArrayList<>();// url集合
    private ArrayList<String> mThumbnails = new ArrayList<>();// 缩略图
    private ArrayList<String> mWords = new ArrayList<>();// 字

    /**
     * Default screenshot path. reportError replaces it with a newly created file path before
     * writing.
     */
    private String resultImagePath = Constants.BASE_DIR + "report_error.jpg"; // 截屏图片
    /**
     * Set when a load-more starts and cleared only by a delayed RESET_LOADING or HIDE_LOADING
     * message, so any new load-more is refused until one of them runs.
     */
    private boolean isLoadingMoreData;// 是否正在加载更多数据
    /**
     * isFirstPage and isLastPage are updated in onPageSelected. isDragPage and canShow make a drag
     * that rests on an end page trigger one load-more per scroll state change.
     */
    private boolean isLastPage = false;
    private boolean isFirstPage = false;
    private boolean isDragPage = false;
    private boolean canShow = false;
    /**
     * Key of the page on screen. Reply callbacks compare against it to drop answers for pages the
     * user has left.
     */
    private String currentUrl;
    /**
     * Resource id of the chosen border, or -1 for none. Downloads merge it onto the saved image
     * and the fast scan passes it on.
     */
    public static int showBorderResId = -1;

    /**
     * Character details keyed by page key. An absent entry means the detail has not arrived yet,
     * and most toolbar actions return early in that case.
     */
    private HashMap<String, BeiTie> beiTieMap = new HashMap<>();

    private List<GoodsLink> goodsLinkList = new ArrayList<>();

    private VideoPlayerPopWindow mVideoPlayerPopWindow;

    private String font;

    /**
     * Writing-video lists per page key. Only non-empty replies are stored, so a page with no
     * videos asks again each time it is selected.
     */
    private HashMap<String, List<VideoCourseBean>> mWordVideoMap = new HashMap<>();
    private RecyclerView recyclerViewVideo;
    private WordVideoAdapter wordVideoAdapter;
    private TextView tvVideoTitle;

    /**
     * Uses the looper of the thread that creates it, which is the main thread in initView, so its
     * cases may touch views and the loading flag directly.
     */
    private class MsgHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDE_LOADING:
                    ProcessDialogUtils.closeProgressDilog();
                    isLoadingMoreData = false;
                    break;
                case RESET_LOADING:
                    isLoadingMoreData = false;
                    break;
                case CURRENT_PAGE_LOADING:
                    // Passes the order id in arg1 and the direction in obj, which must be a
                    // Boolean, to currentLoadMoreZiTie.
                    currentLoadMoreZiTie(msg.arg1, (boolean) msg.obj);
            }
        }
    }

    /**
     * The page keys, thumbnails and labels travel through the TransactionDataManager singleton,
     * not the Intent. Thumbnails and labels are stored only when both are non-empty and equal in
     * size; otherwise getIntentData pads them with empty strings. The index must fall inside the
     * key list or the screen closes at once.
     */
    public static void actionStart(Context context, String title, String CID, String fromType,
            int index, int cerID, List<String> urls, List<String> titles,
            List<String> thumbnail) {
        Intent intent = new Intent(context, ActivityZhiTie.class);
        intent.putExtra("title", title);
        intent.putExtra("CID", CID);
        intent.putExtra("fromType", fromType);
        intent.putExtra("position", index);
        intent.putExtra("cerId", cerID);
        if (!CollectionUtils.isEmpty(urls)) {
            TransactionDataManager.getInstance().setBeiTieUrls(urls);
        }
        if (!CollectionUtils.isEmpty(titles) && !CollectionUtils.isEmpty(thumbnail) && titles.size() == thumbnail.size()) {
            TransactionDataManager.getInstance().setBeiTieThumbnails(thumbnail);
            TransactionDataManager.getInstance().setBeiTieWords(titles);
        }
        context.startActivity(intent);
    }

    /**
     * 加入书签列表
     */
    private void addBookmark() {
        // A page whose detail has not loaded has no id to send, so the tap is ignored.
        BeiTie beiTie = beiTieMap.get(mUrls.get(currentPagerIndex));
        if (beiTie == null) {
            return;
        }
        final long BID = beiTie.getBID();
        if (MoquContext.getInstance().isLogin()) {
            ProcessDialogUtils.showProcessDialog(this);
            MoQuApiNew.getInstance().addBookmark(BID + "", new ResultCallback<ResultEntity>() {
                @Override
                public void onFailure(Exception e) {
                    if (isFinishing()) {
                        return;
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    ToastUtil.showShortToast(e.getMessage());
                }

                @Override
                public void onSuccess(ResultEntity result) {
                    if (isFinishing()) {
                        return;
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    String msg = result.getMsg();
                    // Success is judged by the reply message containing '成功', not by a status
                    // flag. Any other text is shown as it is and changes nothing.
                    if (msg.contains("成功")) {
                        imgBookmark.setImageResource(R.drawable.icon_bookmark_selected);
                        if (beiTieMap.get(mUrls.get(currentPagerIndex)) != null) {
                            beiTieMap.get(mUrls.get(currentPagerIndex)).is_book = 1;
                        }
                        // Tells other EventBus subscribers that the bookmark list changed.
                        EventBus.getDefault().post(new MQEventBus.AddBookmark());
                        ToastUtil.showShortToast(msg);
                    } else {
                        ToastUtil.showShortToast(msg);
                    }
                }
            });
        } else {
            ActivityLogin.toLogin(ActivityZhiTie.this);
        }
    }

    /**
     * 判断是否购买
     */
    private void checkBuy() {
        // Checks the 'moquGhost' item. A buy value of '1' opens the photo options popup and any
        // other value opens the members page; a null result or entity does nothing.
        MoQuApiNew.getInstance().checkBuy("moquGhost", "1", new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                ToastUtil.showShortToast(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null) {
                    BuyListEntity entity = result.getEntity(BuyListEntity.class);
                    if (entity != null) {
                        if ("1".equals(entity.buy)) {
                            showPhotoPopwindow();
                        } else {
                            ActivityMyMembers.startActivity(ActivityZhiTie.this);
                        }
                    }
                }
            }
        });
    }

    /**
     * 检查导航栏：没有实体菜单键和返回键时认为有导航栏
     */
    private boolean checkDeviceHasNavigationBar() {
        // A device with neither a permanent menu key nor a back key is taken to draw an on-screen
        // navigation bar.
        boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }

    /**
     * 检查下载帖子api
     *
     * @param BID 帖子ID
     */
    private void checkDownload(final String BID) {
        // Reply entity codes: '0' starts the download, '1' shows the message and opens the members
        // page, and '2' only shows the message. Any other value and any failure do nothing.
        MoQuApiNew.getInstance().checkDownload(BID, new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity result) {
                if (isFinishing()) {
                    return;
                }
                String entity = result.getEntity(String.class);
                if ("0".equals(entity)) {
                    doDownloadPicture(BID);
                } else if ("1".equals(entity)) {
                    ToastUtil.showWarnToast(result.getMsg());
                    ActivityMyMembers.startActivity(ActivityZhiTie.this);
                } else if ("2".equals(entity)) {
                    ToastUtil.showWarnToast(result.getMsg());
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    /**
     * 检查是否购买
     */
    private void checkMakeBuy() {
        if (MoquContext.getInstance().isLogin()) {
            ProcessDialogUtils.showProcessDialog(this);
            // Checks the 'moquProduce' item. If it is bought, builds the picture list from the
            // current page to the end of the loaded list, adds the next server page, then opens
            // the making screen.
            MoQuApiNew.getInstance().checkBuy("moquProduce", "1", new ResultCallback<ResultEntity>() {
                @Override
                public void onFailure(Exception e) {
                    if (isFinishing()) {
                        return;
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    ToastUtil.showShortToast(e.getMessage());
                }

                @Override
                public void onSuccess(ResultEntity result) {
                    if (isFinishing()) {
                        return;
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    if (result != null) {
                        BuyListEntity entity = result.getEntity(BuyListEntity.class);
                        if (entity != null) {
                            if ("1".equals(entity.buy)) {
                                final ArrayList<String> ports = new ArrayList<>();
                                // Example: with 10 loaded items and item 7 on screen, items 7, 8
                                // and 9 are added. A loaded detail gives its usable picture;
                                // otherwise the thumbnail is used. The size check covers a
                                // thumbnail list longer than the key list.
                                for (int i = currentPagerIndex; i < mThumbnails.size(); i++) {
                                    BeiTie beiTie = null;
                                    if (i < mUrls.size()) {
                                        beiTie = beiTieMap.get(mUrls.get(i));
                                    }
                                    if (beiTie != null) {
                                        ports.add(beiTie.getUsePicture());
                                    } else {
                                        ports.add(mThumbnails.get(i));
                                    }
                                }
                                // The next page is only read for its pictures. It is not merged
                                // into the pager lists and mRightPage stays where it is.
                                loadNextPageData(new LoadNextPageDataCallback() {
                                    @Override
                                    public void loadFinish(List<String> portsFromNet) {
                                        ports.addAll(portsFromNet);
                                        MakePictureActivity.toMake(ActivityZhiTie.this, ports);
                                    }
                                });
                            } else {
                                ActivityMyMembers.startActivity(ActivityZhiTie.this);
                            }
                        }
                    }
                }
            });
        } else {
            Intent i = new Intent(ActivityZhiTie.this, ActivityLogin.class);
            startActivity(i);
        }
    }

    /**
     * 检查是否购买书写动态，已购买则播放
     */
    private void checkWordDynamic(final BeiTie beiTie) {
        // Plays the writing animation only when 'moquShuxiedongtai' is bought; any other buy value
        // opens the members page.
        MoQuApiNew.getInstance()
                .checkBuy("moquShuxiedongtai", "1", new ResultCallback<ResultEntity>() {
                    @Override
                    public void onFailure(Exception e) {
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(ResultEntity result) {
                        if (isFinishing()) {
                            return;
                        }
                        if (result != null) {
                            BuyListEntity entity = result.getEntity(BuyListEntity.class);
                            if (entity != null) {
                                if ("1".equals(entity.buy)) {
                                    showVideoPlayer(beiTie);
                                } else {
                                    ActivityMyMembers.startActivity(ActivityZhiTie.this);
                                }
                            }
                        }
                    }
                });
    }

    private Bitmap convertViewToBitmap() {
        // Draws the root view into a bitmap of its current size. The view must already be laid
        // out, because Bitmap.createBitmap rejects a zero width or height.
        View resultView = findViewById(R.id.rootView);

        Bitmap bitmap = Bitmap.createBitmap(resultView.getWidth(), resultView.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        resultView.draw(canvas);

        return bitmap;
    }

    /**
     * 当前帖子中加载更多直帖  左右滑动加载
     *
     * @param leftOrRight true:向左滑动  false:向右滑动
     */
    private void currentLoadMoreZiTie(int currentOrderId, final boolean leftOrRight) {
        // Queued before the early returns below, so a skipped load still clears the flag after 3
        // seconds.
        Message message = mHandler.obtainMessage(RESET_LOADING);
        mHandler.sendMessageDelayed(message, 3000);
        int pageNumber = 1;
        // mLeftPage and mRightPage track the lowest and highest server page already merged, and
        // move only when a page arrives, so a failed page is asked for again. Loading left steps
        // down and stops once page 1 is reached. Loading right steps up, and only once a right
        // page is known; otherwise it requests page 1.
        if (leftOrRight) {
            // Example: with mLeftPage 3 and mRightPage 5, a left load asks for page 2 and a right
            // load for page 6. A left load with mLeftPage 1 stops here.
            if (mLeftPage <= 1) {
                return;
            }
            pageNumber = mLeftPage - 1;
        } else if (mRightPage > 0) {
            pageNumber = mRightPage + 1;
        }
        if (pageNumber < 1) {
            return;
        }
        ProcessDialogUtils.showProcessDialog(this);
        MoQuApiNew.getInstance()
                .getMJZTSY(mCid + "", pageNumber + "", "", new ResultCallback<ResultEntity>() {
                    @Override
                    public void onFailure(Exception e) {
                        if (isFinishing()) {
                            return;
                        }
                        ProcessDialogUtils.closeProgressDilog();
                    }

                    @Override
                    public void onSuccess(ResultEntity result) {
                        if (isFinishing()) {
                            return;
                        }
                        ProcessDialogUtils.closeProgressDilog();
                        if (result.isSuccess()) {
                            BeiTieListEntity entity = result.getEntity(BeiTieListEntity.class);
                            if (CollectionUtils.isEmpty(entity.list)) {
                                return;
                            }
                            // The page number the reply reports, not the one requested, updates
                            // the shared page number and widens the loaded range.
                            int pageCount = entity.page;
                            TransactionDataManager.getInstance().setPageNumber(pageCount);
                            mLeftPage = Math.min(mLeftPage, pageCount);
                            mRightPage = Math.max(mRightPage, pageCount);
                            List<BeiTie> beiTies = new ArrayList<>(entity.list.size());
                            for (BeiTieEntity beiTieEntity : entity.list) {
                                beiTies.add(BeanConvertUtil.beiTieEntity2BeiTie(beiTieEntity));
                            }

                            if (!beiTies.isEmpty()) {
                                List<String> urls = new ArrayList<>();
                                List<String> thumbnails = new ArrayList<>();
                                List<String> words = new ArrayList<>();
                                for (int i = 0; i < beiTies.size(); i++) {
                                    // Keys take the form 'page<n> bid=<id>', for example 'page4
                                    // bid=123'. loadData and getWordVideo read the id after the
                                    // last '=', and generateContent reads n back from the first
                                    // word.
                                    urls.add("page" + pageCount + " bid=" + beiTies.get(i).getBID());
                                    thumbnails.add(beiTies.get(i).getPicture_thumb());
                                    // Strip label is the order number followed by the character
                                    // title.
                                    words.add(beiTies.get(i).getOrderIdFloat() + beiTies.get(i).getTitle());
                                }
                                // A left load prepends, which shifts every loaded index up by the
                                // batch size. A right load appends and leaves existing indices
                                // alone.
                                if (leftOrRight) {
                                    mUrls.addAll(0, urls);
                                    mThumbnails.addAll(0, thumbnails);
                                    mWords.addAll(0, words);
                                } else {
                                    mUrls.addAll(urls);
                                    mThumbnails.addAll(thumbnails);
                                    mWords.addAll(words);
                                }
                                pagerAdapter.notifyDataSetChanged();
                                // When items are prepended while the pager sits on item 0, the
                                // selection moves ahead by the batch size; the selection callback
                                // moves the border.
                                if (leftOrRight && currentPagerIndex == 0) {
                                    viewPager.setCurrentItem(currentPagerIndex + urls.size());
                                }
                                // Runs after setCurrentItem, which fires onPageSelected at once.
                                // When the selection moved, currentPagerIndex already holds the
                                // new position here.
                                loadData(currentPagerIndex);
                                // The whole lists are handed to the strip again because their
                                // indices changed.
                                recycleAdapter.setData(mThumbnails, mWords);
                                recycleAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * 删除书签
     */
    private void deleteBookmark() {
        // When the user is signed out, the request is not sent and nothing else happens.
        BeiTie beiTie = beiTieMap.get(mUrls.get(currentPagerIndex));
        if (beiTie == null) {
            return;
        }
        final long BID = beiTie.getBID();
        if (MoquContext.getInstance().isLogin()) {
            ProcessDialogUtils.showProcessDialog(this);
            MoQuApiNew.getInstance()
                    .deleteBookmark(BID + "", new ResultCallback<ResultEntity>() {
                        @Override
                        public void onFailure(Exception e) {
                            if (isFinishing()) {
                                return;
                            }
                            ProcessDialogUtils.closeProgressDilog();
                            ToastUtil.showShortToast(e.getMessage());
                        }

                        @Override
                        public void onSuccess(ResultEntity result) {
                            if (isFinishing()) {
                                return;
                            }
                            ProcessDialogUtils.closeProgressDilog();
                            // Clears the cached flag so the next tap on the bookmark item adds
                            // instead of deleting.
                            if (result.isSuccess()) {
                                imgBookmark.setImageResource(R.drawable.icon_bookmark_normal);
                                if (beiTieMap.get(mUrls.get(currentPagerIndex)) != null) {
                                    beiTieMap.get(mUrls.get(currentPagerIndex)).is_book = 0;
                                }
                                ToastUtil.showShortToast(result.getMsg());
                            } else {
                                ToastUtil.showShortToast(result.getMsg());
                            }
                        }
                    });
        }
    }

    private void doCollection() {
        // On success, the icon and the cached is_collection flag switch to collected, so the next
        // tap on the item calls unCollection.
        BeiTie beiTie = beiTieMap.get(mUrls.get(currentPagerIndex));
        if (beiTie == null) {
            return;
        }
        final long BID = beiTie.getBID();
        if (MoquContext.getInstance().isLogin()) {
            ProcessDialogUtils.showProcessDialog(this);
            MoQuApiNew.getInstance().collectWord(BID + "", new ResultCallback<ResultEntity>() {
                @Override
                public void onFailure(Exception e) {
                    if (isFinishing()) {
                        return;
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    ToastUtil.showShortToast(e.getMessage());
                }

                @Override
                public void onSuccess(ResultEntity result) {
                    if (isFinishing()) {
                        return;
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    if (result.isSuccess()) {
                        ToastUtil.showShortToast(result.getMsg());
                        imgCollect.setImageResource(R.drawable.icon_collected);
                        if (beiTieMap.get(mUrls.get(currentPagerIndex)) != null) {
                            beiTieMap.get(mUrls.get(currentPagerIndex)).is_collection = 1;
                        }
                    } else {
                        ToastUtil.showShortToast(result.getMsg());
                    }
                }
            });
        } else {
            ActivityLogin.toLogin(ActivityZhiTie.this);
        }
    }

    private void doDownloadPicture(final String BID) {
        // Loads the full picture and saves it to the album, with the chosen border merged on when
        // showBorderResId is not -1. It then reports the download to the server and ignores the
        // answer.
        BeiTie beiTie = beiTieMap.get(mUrls.get(currentPagerIndex));
        if (beiTie == null) {
            return;
        }
        if (TextUtils.isEmpty(beiTie.getPicture())) {
            return;
        }
        ImageLoader.with(this)
                .load(beiTie.getPicture())
                .into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        if (bitmap != null) {
                            LogUtil.d("ldf", "width=" + bitmap.getWidth() + " height=" + bitmap.getHeight());
                            if (showBorderResId != -1) {
                                bitmap = BitmapUtil.mergeBitmap(bitmap,
                                        BitmapFactory.decodeResource(getResources(), showBorderResId));
                            }
                            ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG);
                            ToastUtil.showShort("图片已保存至手机相册");

                            // 保存下载信息
                            MoQuApiNew.getInstance()
                                    .saveDownloadCount(BID, new ResultCallback<ResultEntity>() {
                                        @Override
                                        public void onSuccess(ResultEntity result) {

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
     * 抠图
     */
    private void doPhoto() {
        if (!isFinishing()) {
            // A uid of -1 in the stored user data means signed out. A finished ad grants one pass,
            // which is used up here; otherwise the purchase check decides.
            if ((PhoneUtil.getUserData(ActivityZhiTie.this).getUid() == -1)) {
                ActivityLogin.toLogin(ActivityZhiTie.this);
            } else {
                if (hadWatchAd) {
                    hadWatchAd = false;
                    showPhotoPopwindow();
                } else {
                    checkBuy();
                }
            }
        }
    }

    /**
     * Loads the picture, saves it to the album and opens the editor on the saved file's path. A
     * failed load only closes the progress dialog.
     */
    private void doSavePictureAndEdit(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ProcessDialogUtils.showProcessDialog(this);
        ImageLoader.with(this)
                .load(url)
                .into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        ProcessDialogUtils.closeProgressDilog();
                        if (bitmap != null) {
                            File file = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG);
                            Intent intent = new Intent(ActivityZhiTie.this, EditPictureActivity.class);
                            intent.putExtra("filePath", file.getAbsolutePath());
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

    private void downloadBeiTie() {
        // The daily limit is checked before loading. The count rises only after a successful save,
        // so a failed load does not use up the allowance.
        if (!BeiTieHistoryManager.getManager().canDownloadBeiTie()) {
            ToastUtil.showShort("每天最多下载10次");
            return;
        }
        BeiTie beiTie = beiTieMap.get(mUrls.get(currentPagerIndex));
        if (beiTie == null) {
            return;
        }
        if (TextUtils.isEmpty(beiTie.getPicture())) {
            return;
        }
        ImageLoader.with(this)
                .load(beiTie.getPicture())
                .into(new Target() {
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
     * Builds the JSON payload stored with the viewing history: source code, font, calligrapher,
     * copybook, character, picture, page number and order id. A key not in the 'page<n> bid=<id>'
     * form sends page 0.
     */
    private String generateContent(BeiTie beiTie) {
        String url = mUrls.get(currentPagerIndex);
        LogUtil.d("eeee", "url=" + url);
        String[] result = url.split(" ");
        int pageNumber = 0;
        // Example: 'page4 bid=123' splits into 'page4' and 'bid=123' and gives 4. A number that
        // does not parse, or parses to 0, falls back to the shared page number.
        if (result.length == 2 && result[0].contains("page")) {
            String pageNumberS = result[0].replace("page", "");
            try {
                pageNumber = Integer.valueOf(pageNumberS);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (pageNumber == 0) {
                pageNumber = TransactionDataManager.getInstance().getPageNumber();
            }
        }
        HashMap<String, Object> map = new HashMap<>();

        // Source codes sent to the server: single-character list 0, history 5, bookmarks 8, and 0
        // for any other source.
        int fromType = 0;
        if ("type_dan_zi_list".equals(mFromType)) {
            fromType = 0;
        } else if ("type_bei_tie_history".equals(mFromType)) {
            fromType = 5;
        } else if ("type_my_bei_tie_bookmark".equals(mFromType)) {
            fromType = 8;
        }
        map.put("fromPageType", fromType);
        map.put("fontId", beiTie.fontId);
        map.put("fontName", beiTie.font);
        map.put("calligraphyId", beiTie.getCalligrapher_id());
        map.put("calligraphyName", beiTie.getCalligrapher_name());
        map.put("rubbingId", beiTie.getCalligraphy_id());
        map.put("rubbingName", beiTie.getCalligraphy_name());
        map.put("title", beiTie.getTitle() + "/" + beiTie.getCalligraphy_name());
        map.put("wordId", beiTie.getBID());
        map.put("wordName", beiTie.getTitle());
        map.put("iconImage", beiTie.getPicture());
        map.put("pageNumber", pageNumber);
        map.put("alertContent", beiTie.getCalligrapher_name()
                + "/"
                + beiTie.getCalligraphy_name()
                + "/"
                + beiTie.getTitle()
                + ",是否前往?");
        map.put("orderId", beiTie.getOrder_id());
        String content = GsonUtils.toJson(map);
        return content;
    }

    private String[] getBeiTieInfo(BeiTie beiTie) {
        // Six slots: font id, font name, calligrapher id, calligrapher name, copybook id and
        // copybook name. The '0' and '全部' defaults stay when nothing matches.
        String[] result = {"0", "全部", "0", "全部", "0", "全部"};
        if (beiTie == null) {
            return result;
        }
        String calligrapher_name = beiTie.getCalligrapher_name();
        String calligraphy_name = beiTie.getCalligraphy_name();
        String font = beiTie.font;

        List<JZFont> jzFontList = TransactionDataManager.getInstance().getJzFontList();
        // Walks the fonts, then their calligraphers, then their copybooks, matching each by name.
        // The break leaves only the innermost loop, so a later match further down the font list
        // replaces an earlier one.
        for (JZFont jzFont : jzFontList) {
            if (jzFont.getName().equals(font)) {
                for (Calligrapher calligrapher : jzFont.getCalligrapherList()) {
                    if (calligrapher.getName().equals(calligrapher_name)) {
                        for (Calligraphy calligraphy : calligrapher.getCalligraphy()) {
                            if (calligraphy.getName().equals(calligraphy_name)) {
                                font = jzFont.getName();
                                String fontID = jzFont.getId() + "";
                                calligrapher_name = calligrapher.getName();
                                String calligrapher_id = calligrapher.getId() + "";
                                calligraphy_name = calligraphy.getName();
                                String calligraphy_id = calligraphy.getId() + "";
                                result[0] = fontID;
                                result[1] = font;
                                result[2] = calligrapher_id;
                                result[3] = calligrapher_name;
                                result[4] = calligraphy_id;
                                result[5] = calligraphy_name;
                                break;
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    private void getIntentData() {
        // Loads the stored scale value, which onDestroy saves back.
        BeiTieHistoryManager.getManager().readScaleValue();
        mIndex = getIntent().getIntExtra("position", 0);
        mFromType = getIntent().getStringExtra("fromType");
        if (mFromType == null) {
            mFromType = "";
        }
        // The list object from the singleton becomes this screen's key list and the pager's data.
        // A missing list, or an index past its end, closes the screen.
        mUrls = TransactionDataManager.getInstance().getBeiTieUrls();
        if (mUrls == null || mIndex >= mUrls.size()) {
            ToastUtil.showShortToast("参数错误");
            finish();
            return;
        }
        currentUrl = mUrls.get(mIndex);
        // Both ends of the loaded page range start at the page the list was opened on.
        mLeftPage = mRightPage = TransactionDataManager.getInstance().getPageNumber();
        title = getIntent().getStringExtra("title");
        // actionStart puts CID as a String. An empty value falls back to an int extra, and so does
        // a value that does not parse; either way the default is 0.
        try {
            String cidString = getIntent().getStringExtra("CID");
            if (TextUtils.isEmpty(cidString)) {
                mCid = getIntent().getIntExtra("CID", 0);
            } else {
                mCid = Integer.valueOf(cidString.trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
            mCid = getIntent().getIntExtra("CID", 0);
        }
        cerId = getIntent().getIntExtra("cerId", 0);
        ArrayList<String> thumbnails = TransactionDataManager.getInstance().getBeiTieThumbnails();
        ArrayList<String> words = TransactionDataManager.getInstance().getBeiTieWords();
        // The shared thumbnails and labels are copied into this screen's lists, then the
        // singleton's copybook data is cleared.
        TransactionDataManager.getInstance().clearBeiTieData();
        if (thumbnails != null && !thumbnails.isEmpty()) {
            mThumbnails.clear();
            mThumbnails.addAll(thumbnails);
        }
        if (words != null && !words.isEmpty()) {
            mWords.clear();
            mWords.addAll(words);
        }

        // Pads thumbnails and labels with empty strings until they are as long as the key list.
        // Example: 5 keys and 3 thumbnails add two empty entries to each list.
        if (mUrls.size() > mThumbnails.size()) {
            for (int i = mThumbnails.size(); i < mUrls.size(); i++) {
                mThumbnails.add("");
                mWords.add("");
            }
        }
    }

    private int getNavigationBarHeight() {
        // Returns the height from the platform's navigation_bar_height dimension. It returns 0
        // when the device is judged to have hardware keys or the resource is missing.
        if (checkDeviceHasNavigationBar()) {
            int resourceId = getResources()
                    .getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return getResources().getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    /**
     * 获取字对应的书写视频
     */
    private void getWordVideo(String pagerUrl) {
        // The id is the text after the last '='. A key with no '=' sends the whole key.
        String BID = pagerUrl.substring(pagerUrl.lastIndexOf("=") + 1);
        MoQuApiNew.getInstance().getWordVideo(BID, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onSuccess(ResultEntity result) {
                // A reply for a page the user has already left is dropped; that page asks again
                // when it is selected.
                if (isFinishing() || !pagerUrl.equals(currentUrl)) {
                    return;
                }
                List<VideoCourseBean> beanList = result.getEntityList(VideoCourseBean.class);
                if (CollectionUtils.isNotEmpty(beanList)) {
                    tvVideoTitle.setVisibility(View.VISIBLE);
                    mWordVideoMap.put(pagerUrl, beanList);
                    wordVideoAdapter.setNewData(beanList);
                } else {
                    tvVideoTitle.setVisibility(View.INVISIBLE);
                    wordVideoAdapter.setNewData(new ArrayList<>());
                }
            }
        });
    }

    /**
     * 加载某一页的帖子
     *
     * @param index viewpage的索引
     */
    private void loadData(final int index) {
        // An index outside the key list is treated as bad input, and the screen closes.
        if (index >= mUrls.size()) {
            ToastUtil.showShortToast("参数错误");
            finish();
            return;
        }
        final String url = mUrls.get(index);
        // A key without an id after an '=' is skipped, and no video request is made for it either.
        if (TextUtils.isEmpty(url) || url.lastIndexOf("=") <= 0) {
            return;
        }
        String BID = url.substring(url.lastIndexOf("=") + 1);
        MoQuApiNew.getInstance().getBeiTieDetail(BID, new ResultCallback<ResultEntity>() {

            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {

                }
            }

            @Override
            public void onSuccess(ResultEntity result) {
                if (isFinishing()) {
                    return;
                }
                BeiTieDetail entity = result.getEntity(BeiTieDetail.class);
                if (entity != null) {
                    BeiTie beiTie = BeanConvertUtil.beiTieDetail2BeiTie(entity);
                    // Cached before the toolbar update, so a later onPageSelected for this page
                    // uses the cache and makes no request.
                    beiTieMap.put(url, beiTie);
                    beiTie.resetTitle();
                    // mCid is taken from the detail only when the intent gave none. cerId always
                    // follows the latest loaded character.
                    if (mCid == 0) {
                        mCid = beiTie.getCalligraphy_id();
                    }
                    cerId = beiTie.getCalligrapher_id();
                    // Only the reply for the page on screen fills the toolbar. A reply that comes
                    // back after the user has moved on updates that page's thumbnail alone.
                    if (currentPagerIndex == index) {
                        tvName.setText(beiTie.getTitle());
                        // Title format is 'title/copybook', or 'title（f）/copybook' when the
                        // detail's f is not empty.
                        StringBuilder titleStr = new StringBuilder(beiTie.getTitle()).append("/")
                                .append(beiTie.getCalligraphy_name());
                        if (!TextUtils.isEmpty(beiTie.f)) {
                            titleStr = new StringBuilder(beiTie.getTitle()).append("（")
                                    .append(beiTie.f)
                                    .append("）")
                                    .append("/")
                                    .append(beiTie.getCalligraphy_name());
                        }
                        tvTitle.setText(titleStr);

                        if (!"type_dan_zi_list".equals(mFromType) && !"type_my_bei_tie_bookmark".equals(
                                mFromType) && !"type_bei_tie_history".equals(mFromType)) {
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

                    // When the full picture differs from the listed thumbnail, this index gets the
                    // full picture and a label of order number plus title, and the strip is
                    // refreshed.
                    if (!beiTie.getPicture().equals(mThumbnails.get(index))) {
                        mThumbnails.set(index, beiTie.getPicture());
                        mWords.set(index, beiTie.getOrderIdFloat() + beiTie.getTitle());
                        recycleAdapter.setData(mThumbnails, mWords);
                        recycleAdapter.notifyDataSetChanged();
                    }
                    if (cerId == 0) {
                        cerId = beiTie.getCalligrapher_id();
                    }
                    if (currentPagerIndex == index) {
                        if (!TextUtils.isEmpty(beiTie.video) && !"0".equals(beiTie.video)) {
                            llVideo.setVisibility(View.VISIBLE);
                            divideVideo.setVisibility(View.VISIBLE);
                        } else {
                            llVideo.setVisibility(View.GONE);
                            divideVideo.setVisibility(View.GONE);
                        }
                        if (TextUtils.isEmpty(beiTie.shuxiedongtai)) {
                            llDynamic.setVisibility(View.GONE);
                            divideDynamic.setVisibility(View.GONE);
                        } else {
                            llDynamic.setVisibility(View.VISIBLE);
                            divideDynamic.setVisibility(View.VISIBLE);
                        }
                    }
                    // 记录匹帖信息
                    setBeiTieHistory(beiTie);
                } else {
                    ToastUtil.showShortToast("数据为空");
                }
            }
        });

        // Requested together with the detail, not after it. getWordVideo drops the reply if the
        // page changed in the meantime.
        getWordVideo(url);
    }

    /**
     * 加载更多直帖
     * loadLeft: true:向左滑动加载 false:向右滑动加载
     * 根据相邻帖子的orderId 加载更多帖子
     */
    private void loadMoreZiTieData(boolean loadLeft, int pagerIndex) {
        // Only one load-more runs at a time. The flag is cleared by the RESET_LOADING queued at
        // the end, or sooner by HIDE_LOADING.
        if (isLoadingMoreData) {
            return;
        }
        isLoadingMoreData = true;
        // For the single-character list, another subscriber does the loading: this screen posts
        // RequestLoadMoreZiTie and waits for ResponseLoadMoreZiTie. HIDE_LOADING closes the dialog
        // after 2 seconds if no answer arrives, and an answer removes that message.
        if ("type_dan_zi_list".equals(mFromType)) {
            ProcessDialogUtils.showProcessDialog(this);
            String pagerUrl = mUrls.get(pagerIndex);
            BeiTie currentBeiTie = beiTieMap.get(pagerUrl);
            // The order id to load around comes from the detail of the page at pagerIndex. Without
            // it, the id is worked out from the current page: with order 50 at index 3, a left
            // load gives 50 - 4 = 46 and a right load from index 9 gives 50 - 3 + 9 = 56. With
            // neither detail, pagerIndex + 1 is used.
            int orderId;
            if (currentBeiTie != null) {
                orderId = currentBeiTie.getOrder_id();
            } else {
                BeiTie currentBeiTie1 = beiTieMap.get(currentUrl);
                if (currentBeiTie1 != null) {
                    if (loadLeft) {
                        orderId = currentBeiTie1.getOrder_id() - (currentPagerIndex + 1);
                    } else {
                        orderId = currentBeiTie1.getOrder_id() - currentPagerIndex
                                + pagerIndex;
                    }
                } else {
                    orderId = pagerIndex + 1;
                }
            }
            EventBus.getDefault()
                    .post(new MQEventBus.RequestLoadMoreZiTie(loadLeft, mCid + "", orderId));

            Message message = mHandler.obtainMessage(HIDE_LOADING);
            message.arg1 = orderId;
            message.obj = loadLeft;
            mHandler.sendMessageDelayed(message, 2000);
        } else if ("type_my_bei_tie_bookmark".equals(mFromType)
                || "type_bei_tie_history".equals(mFromType)) {
            // Bookmark and history sources page through the server here. handleMessage is called
            // directly, not posted, so the request starts before this method returns.
            int orderId;
            String pageUrl = mUrls.get(pagerIndex);
            BeiTie currentBeiTie = beiTieMap.get(pageUrl);
            if (currentBeiTie != null) {
                orderId = currentBeiTie.getOrder_id();
            } else {
                BeiTie currentBeiTie1 = beiTieMap.get(currentUrl);
                if (currentBeiTie1 != null) {
                    if (loadLeft) {
                        orderId = currentBeiTie1.getOrder_id() - (currentPagerIndex + 1);
                    } else {
                        orderId = currentBeiTie1.getOrder_id() - currentPagerIndex
                                + pagerIndex;
                    }
                } else {
                    orderId = pagerIndex + 1;
                }
            }
            Message message = mHandler.obtainMessage(CURRENT_PAGE_LOADING);
            message.arg1 = orderId;
            message.obj = loadLeft;
            mHandler.handleMessage(message);
        }
        // Queued for every source, including those with no load-more branch, so the flag always
        // clears after 3 seconds.
        Message message = mHandler.obtainMessage(RESET_LOADING);
        mHandler.sendMessageDelayed(message, 3000);
    }

    /**
     * 获取下一页帖子的图片链接
     *
     * @param callback 获取数据需要的获取异步回调
     */
    private void loadNextPageData(final LoadNextPageDataCallback callback) {
        // Asks for the page after the highest loaded one, or page 1 when none is known.
        ProcessDialogUtils.showProcessDialog(this);
        int nextPage;
        if (mRightPage > 0) {
            nextPage = mRightPage + 1;
        } else {
            nextPage = 1;
        }
        MoQuApiNew.getInstance()
                .getMJZTSY(mCid + "", nextPage + "", "", new ResultCallback<ResultEntity>() {
                    @Override
                    public void onFailure(Exception e) {
                        if (isFinishing()) {
                            return;
                        }
                        ProcessDialogUtils.closeProgressDilog();
                        // A failure still calls back with an empty list, so callers go on with the
                        // pictures they already have. No callback is made while the screen is
                        // finishing.
                        if (callback != null) {
                            callback.loadFinish(new ArrayList<String>());
                        }
                    }

                    @Override
                    public void onSuccess(ResultEntity result) {
                        if (isFinishing()) {
                            return;
                        }
                        ProcessDialogUtils.closeProgressDilog();
                        List<String> portPicture = new ArrayList<>();
                        if (result.isSuccess()) {
                            BeiTieListEntity entity = result.getEntity(BeiTieListEntity.class);
                            if (CollectionUtils.isNotEmpty(entity.list)) {
                                List<BeiTie> beiTies = new ArrayList<>(entity.list.size());
                                for (BeiTieEntity beiTieEntity : entity.list) {
                                    beiTies.add(BeanConvertUtil.beiTieEntity2BeiTie(beiTieEntity));
                                }
                                if (!beiTies.isEmpty()) {
                                    for (int i = 0; i < beiTies.size(); i++) {
                                        // Each entry gives its usable picture URL, in server
                                        // order.
                                        portPicture.add(beiTies.get(i).getUsePicture());
                                    }
                                }
                            }
                        }
                        if (callback != null) {
                            callback.loadFinish(portPicture);
                        }
                    }
                });
    }

    /**
     * 纠错：截取当前页面后进入反馈页
     */
    private void reportError() {
        PermissionUtils.requestSDCardPermission(this, new PermissionUtils.AllowSDCardPermissionCallback() {
            @Override
            public void allow() {
                // The screenshot is taken only after storage permission is granted. It is written
                // to a new file and passed to the reply screen as the only attachment.
                resultImagePath = FileUtil.createNewFile(ActivityZhiTie.this, "zi_tie_report_error.jpg");
                FileUtil.writeImageToPath(convertViewToBitmap(), resultImagePath,
                        Bitmap.CompressFormat.JPEG);

                ArrayList<String> paths = new ArrayList<String>();
                paths.add(resultImagePath);
                ActivityReply.toActivity(ActivityZhiTie.this, paths, "type_zhi_tie_detail", "纠错");
            }
        });
    }

    /**
     * 申请相机权限
     */
    private void requestCameraPermissions() {
        PermissionUtils.requestCameraAndSDCardPermissions(this,
                new PermissionUtils.AllowSDCardPermissionCallback() {
                    @Override
                    public void allow() {
                        // Closes the popup, stores the title as the font and the page's picture
                        // URL for the comparison screen, then starts the camera with the pager
                        // adapter's fragment when it is a ZiTieFragment.
                        window.dismiss();
                        setFont(tvName.getText().toString());
                        BeiTie beiTie = beiTieMap.get(currentUrl);
                        if (beiTie != null) {
                            setBeiTiePictureUrl(beiTie.getPicture());
                        }
                        Fragment fragment = pagerAdapter.getInstantFragment();
                        if (fragment instanceof ZiTieFragment) {
                            pickImageFromCamera((ZiTieFragment) fragment);
                        }
                    }
                });
    }

    /**
     * 申请访问SD卡权限
     */
    private void requestSDCardPermission() {
        PermissionUtils.requestSDCardPermission(this, new PermissionUtils.AllowSDCardPermissionCallback() {
            @Override
            public void allow() {
                // Makes the same preparation as the camera path, then opens the album picker
                // instead.
                window.dismiss();
                setFont(tvName.getText().toString());
                BeiTie beiTie = beiTieMap.get(currentUrl);
                if (beiTie != null) {
                    setBeiTiePictureUrl(beiTie.getPicture());
                }
                Fragment fragment = pagerAdapter.getInstantFragment();
                if (fragment instanceof ZiTieFragment) {
                    pickImageFromAlbum((ZiTieFragment) fragment);
                }
            }
        });
    }

    private void resetLayoutParams() {
        // A stored width larger than the height, or below 100, is treated as unusable and replaced
        // by the shorter side of the display.
        if (Constants.screen_w > Constants.screen_h || Constants.screen_w < 100) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            Constants.screen_w = Math.min(dm.widthPixels, dm.heightPixels);
        }
        // The pager and the cover over it get a height of the screen width minus 3 dp on each
        // side. Example: 1080 px wide at 3x density gives 1080 - 18 = 1062 px.
        int padding = DpUtil.dp2px(this, 3);
        int a = Constants.screen_w - padding * 2;
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        params1.height = a;
        viewPager.setLayoutParams(params1);

        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) coverView.getLayoutParams();
        params2.height = a;
        coverView.setLayoutParams(params2);
    }

    /**
     * The save and the editor run only after storage permission is granted.
     */
    private void savePictureAndEdit(final String url) {
        PermissionUtils.requestSDCardPermission(this, new PermissionUtils.AllowSDCardPermissionCallback() {
            @Override
            public void allow() {
                doSavePictureAndEdit(url);
            }
        });
    }

    private void setBeiTieHistory(BeiTie beiTie) {
        // '0' is sent for pages opened from bookmarks and '1' for every other source. Both reply
        // callbacks ignore the result.
        String checksum = "1";
        if ("type_my_bei_tie_bookmark".equals(mFromType)) {
            checksum = "0";
        }
        MoQuApiNew.getInstance()
                .setBeiTieHistory(beiTie.getCalligraphy_id() + "", beiTie.getBID() + "",
                        generateContent(beiTie), checksum, new ResultCallback<ResultEntity>() {
                            @Override
                            public void onFailure(Exception e) {

                            }

                            @Override
                            public void onSuccess(ResultEntity result) {

                            }
                        });
    }

    /**
     * Both buttons only dismiss the dialog.
     */
    private void showBuyWordDynamic() {
        MoquAlertDialog dialog = MoquAlertDialog.newInstance(this,
                "您的免费额度已经用完，购买超级会员可无限观看!", "", "取消", "确认");
        dialog.setOnAlterDialogBtnListener(new MoquAlertDialog.AlterDialogBtnListener() {
            @Override
            public void onDialogNegativeClick(MoquAlertDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onDialogPositiveClick(MoquAlertDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 显示拍照的popwindow
     */
    private void showPhotoPopwindow() {
        // Full-screen popup with a translucent dark background, shown from the bottom of the
        // window. It is not focusable, and it closes on an outside touch or a tap on its root.
        final LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View pop = inflater.inflate(R.layout.popupwindow_compare, null);
        window = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(false);
        window.setOutsideTouchable(true);
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(cd);
        window.setAnimationStyle(R.style.photo_popwindow_anim);
        window.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View v = pop.findViewById(R.id.space);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
        // Spacer height set in pixels, not dp.
        params.height = 120;
        v.setLayoutParams(params);
        pop.findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                requestSDCardPermission();
            }
        });
        pop.findViewById(R.id.takephoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCameraPermissions();
            }
        });
        // 直接扫描书法
        pop.findViewById(R.id.fast).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The fast scan needs the loaded detail for its handle picture. It also passes the
                // current border id and the title.
                BeiTie beiTie = beiTieMap.get(currentUrl);
                if (beiTie == null) {
                    return;
                }
                Intent intent = new Intent(ActivityZhiTie.this, ActivityPhoto.class);
                intent.putExtra("color", showBorderResId);
                intent.putExtra("handle_picture", beiTie.getHandle_picture());
                intent.putExtra("title", tvName.getText().toString());
                startActivity(intent);
                window.dismiss();
            }
        });

        // Vertical and horizontal comparison differ only in the boolean passed. Both need the
        // loaded detail and close the popup either way.
        pop.findViewById(R.id.vertical_compare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                BeiTie beiTie = beiTieMap.get(currentUrl);
                if (beiTie == null) {
                    window.dismiss();
                    return;
                }
                ActivityVerticalCompare.toVerticalCompare(ActivityZhiTie.this, beiTie.getPicture(), true);
                window.dismiss();
            }
        });
        pop.findViewById(R.id.horizontal_compare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                BeiTie beiTie = beiTieMap.get(currentUrl);
                if (beiTie == null) {
                    window.dismiss();
                    return;
                }
                ActivityVerticalCompare.toVerticalCompare(ActivityZhiTie.this, beiTie.getPicture(), false);
                window.dismiss();
            }
        });
        pop.findViewById(R.id.cacle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        pop.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }

    /**
     * Creates a new player each time and anchors it to the toolbar. onPause and onResume forward
     * to the latest one.
     */
    private void showVideoPlayer(BeiTie beiTie) {
        mVideoPlayerPopWindow = new VideoPlayerPopWindow(this, beiTie.shuxiedongtai,
                beiTie.pSign, beiTie.getTitle(), beiTie.getPicture());
        mVideoPlayerPopWindow.show(operationLayout);
    }

    /**
     * 启动对比的Activity
     */
    private void startCompareActivity() {
        // Needs the fragment stored when the pick started and a bitmap already shown in it; any
        // missing piece stops here without a message. The template bitmap, font and picture URL go
        // to ActivityCompare through its static fields, and the cropped photo through its file
        // path.
        if (currentFragment == null) {
            return;
        }
        ImageView imageView = currentFragment.ivZiTie;
        if (imageView == null) {
            return;
        }
        if (imageView.getDrawable() == null) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        if (bitmap == null) {
            return;
        }
        Intent intent = new Intent(this, ActivityCompare.class);
        intent.putExtra("my_image_path", FileUtil.getRealFilePath(this, cropImageUri));
        ActivityCompare.templateBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        ActivityCompare.font = font;
        ActivityCompare.templateImgUrl = beiTiePictureUrl;
        startActivity(intent);
    }

    /**
     * Mirrors doCollection: on success, the icon and the cached flag go back to not collected.
     */
    private void unCollection() {
        BeiTie beiTie = beiTieMap.get(mUrls.get(currentPagerIndex));
        if (beiTie == null) {
            return;
        }
        final long BID = beiTie.getBID();
        if (MoquContext.getInstance().isLogin()) {
            ProcessDialogUtils.showProcessDialog(this);
            MoQuApiNew.getInstance().unCollectWord(BID + "", new ResultCallback<ResultEntity>() {
                @Override
                public void onFailure(Exception e) {
                    if (isFinishing()) {
                        return;
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    ToastUtil.showShortToast(e.getMessage());
                }

                @Override
                public void onSuccess(ResultEntity result) {
                    if (isFinishing()) {
                        return;
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    if (result.isSuccess()) {
                        ToastUtil.showShortToast(result.getMsg());
                        imgCollect.setImageResource(R.drawable.icon_uncollect);
                        if (beiTieMap.get(mUrls.get(currentPagerIndex)) != null) {
                            beiTieMap.get(mUrls.get(currentPagerIndex)).is_collection = 0;
                        }
                    } else {
                        ToastUtil.showShortToast(result.getMsg());
                    }
                }
            });
        } else {
            ActivityLogin.toLogin(ActivityZhiTie.this);
        }
    }

    /**
     * Returns the cached detail for a page key, or null while it has not loaded.
     */
    public BeiTie getBeiTie(String url) {
        return beiTieMap.get(url);
    }

    public int getCID() {
        return mCid;
    }

    /**
     * Reads the 'type' int extra. actionStart does not set it, so screens opened through it get 0.
     */
    public int getType() {
        return getIntent().getIntExtra("type", 0);
    }

    public String getTitleString() {
        return title;
    }

    /**
     * actionStart does not set 'TID', so for those screens this returns null.
     */
    public String getTID() {
        return getIntent().getStringExtra("TID");
    }

    public boolean getShowBlackWhite() {
        return mShowBlackWhite;
    }

    @Override
    protected void initData() {
        // Loads the detail of the opening page. initView must already have read the extras.
        loadData(mIndex);
    }

    @Override
    protected void initView() {
        // Keeps the screen awake while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Runs first because the pager adapter below takes mUrls.
        getIntentData();
        // Guarded because EventBus rejects registering the same subscriber twice. It is
        // unregistered in onDestroy.
        if (!EventBus.getDefault()
                .isRegistered(ActivityZhiTie.this)) {
            EventBus.getDefault()
                    .register(ActivityZhiTie.this);
        }
        // Created before anything below can start a load or a timeout.
        mHandler = new MsgHandler();
        mScrollView = (NoScrollView) findViewById(R.id.scrollView);
        imgBack = (ImageView) findViewById(R.id.zitie_back);
        imgShare = (ImageView) findViewById(R.id.zitie_share);
        imgShare.setVisibility(View.GONE);
        tvReport = (TextView) findViewById(R.id.tv_report);
        tvTitle = (TextView) findViewById(R.id.zitie_title);
        tvTitle.setText(title);
        tvName = (TextView) findViewById(R.id.tv_name);

        operationLayout = findViewById(R.id.zitie_operation_layout);
        llItemLock = (LinearLayout) findViewById(R.id.ll_item_lock);
        imgLock = (ImageView) findViewById(R.id.iv_lock);
        llItemEdit = (LinearLayout) findViewById(R.id.ll_item_edit);
        llItemDictionary = (LinearLayout) findViewById(R.id.ll_item_dictionary);
        llItemBuShou = (LinearLayout) findViewById(R.id.ll_item_bushou);
        llItemSearch = (LinearLayout) findViewById(R.id.ll_item_search);
        llItemOriginal = (LinearLayout) findViewById(R.id.ll_item_original);
        llItemSash = (LinearLayout) findViewById(R.id.ll_item_sash);
        llItemCollect = (LinearLayout) findViewById(R.id.ll_item_collect);
        llItemDownload = (LinearLayout) findViewById(R.id.ll_item_download);
        llItemBookmark = (LinearLayout) findViewById(R.id.ll_item_bookmark);
        llItemHeiBai = (LinearLayout) findViewById(R.id.ll_item_color);
        imgColor = (ImageView) findViewById(R.id.iv_item_color);
        tvColor = (TextView) findViewById(R.id.tv_item_color);

        imgBookmark = (ImageView) findViewById(R.id.iv_bookmark);
        imgCollect = (ImageView) findViewById(R.id.iv_collect);
        llVideo = (LinearLayout) findViewById(R.id.ll_video);
        llDynamic = (LinearLayout) findViewById(R.id.ll_dynamic);//动态
        divideVideo = findViewById(R.id.divide_video);
        divideDynamic = findViewById(R.id.divide_dynamic);
        llGhost = (LinearLayout) findViewById(R.id.ll_ghost);
        llProduce = (LinearLayout) findViewById(R.id.ll_produce);
        llDownload = (LinearLayout) findViewById(R.id.ll_download);

        imgBack.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        tvReport.setOnClickListener(this);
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
        llDynamic.setOnClickListener(this);
        llGhost.setOnClickListener(this);
        llProduce.setOnClickListener(this);
        llDownload.setOnClickListener(this);

        // Restores the saved border choice.
        showBorderResId = LineType.getResId(LineType.getLineTypeEnum(LineType.getLineType()));

        // 设置viewPage
        viewPager = (ControlViewPager) findViewById(R.id.zhitie_viewpager);
        coverView = (NoTouchView) findViewById(R.id.cover_view);
        fm = getSupportFragmentManager();
        pagerAdapter = new ZiTiePagerAdapter(fm, mUrls, 1);
        viewPager.setAdapter(pagerAdapter);

        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                // canShow is set on every state change and used up in onPageScrolled, so one drag
                // gives at most one load-more call.
                isDragPage = state == ViewPager.SCROLL_STATE_DRAGGING;
                canShow = true;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A drag that leaves the page unmoved on the first or last page asks for more
                // pages in that direction.
                if (isDragPage && positionOffsetPixels == 0 && canShow) {// 手指拖动且滑动停止时在首尾页加载更多
                    canShow = false;
                    if (isFirstPage) {
                        loadMoreZiTieData(true, currentPagerIndex);
                    } else if (isLastPage) {
                        loadMoreZiTieData(false, currentPagerIndex);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The first call can come from setCurrentItem in initView, before the strip
                // adapter and the recycler exist, so both are null-checked.
                if (recycleAdapter != null) {
                    recycleAdapter.borderIndex = position;
                }
                int oldPageIndex = currentPagerIndex;
                isLastPage = position == mUrls.size() - 1;
                isFirstPage = position == 0;
                currentUrl = mUrls.get(position);
                currentPagerIndex = position;
                // A cached page refreshes the toolbar from the cache and records history. An
                // uncached one goes through loadData, which does the same when its reply comes.
                BeiTie beiTie = beiTieMap.get(currentUrl);
                if (beiTie == null) {
                    loadData(position);
                } else {
                    setBeiTieHistory(beiTie);
                    beiTie.resetTitle();
                    if (!TextUtils.isEmpty(beiTie.video) && !"0".equals(beiTie.video)) {
                        llVideo.setVisibility(View.VISIBLE);
                        divideVideo.setVisibility(View.VISIBLE);
                    } else {
                        llVideo.setVisibility(View.GONE);
                        divideVideo.setVisibility(View.GONE);
                    }
                    if (TextUtils.isEmpty(beiTie.shuxiedongtai)) {
                        llDynamic.setVisibility(View.GONE);
                        divideDynamic.setVisibility(View.GONE);
                    } else {
                        llDynamic.setVisibility(View.VISIBLE);
                        divideDynamic.setVisibility(View.VISIBLE);
                    }
                    tvName.setText(beiTie.getTitle());
                    StringBuilder titleStr = new StringBuilder(beiTie.getTitle()).append("/")
                            .append(beiTie.getCalligraphy_name());
                    if (!TextUtils.isEmpty(beiTie.f)) {
                        titleStr = new StringBuilder(beiTie.getTitle()).append("（")
                                .append(beiTie.f)
                                .append("）")
                                .append("/")
                                .append(beiTie.getCalligraphy_name());
                    }
                    tvTitle.setText(titleStr);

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
                    // Reuses cached videos and fetches them only when none are stored.
                    if (mWordVideoMap.containsKey(currentUrl)) {
                        wordVideoAdapter.setNewData(mWordVideoMap.get(currentUrl));
                    } else {
                        getWordVideo(currentUrl);
                    }
                }
                // Payload bundles let the strip adapter redraw only the old and new selected
                // items.
                if (recycleAdapter != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("lastIndex", oldPageIndex);
                    recycleAdapter.notifyItemChanged(oldPageIndex, bundle);
                    Bundle bundle0 = new Bundle();
                    bundle0.putInt("index", position);
                    recycleAdapter.notifyItemChanged(position, bundle0);
                }
                if (recyclerView != null) {
                    // The flag set by a thumbnail tap skips this scroll once, and it is reset
                    // right after.
                    if (!noScrollToPosition) {
                        recyclerView.scrollToPosition(currentPagerIndex);
                    }
                }
                noScrollToPosition = false;
            }
        });
        // When mIndex is 0, no page change is dispatched, so currentPagerIndex is also set
        // directly.
        viewPager.setCurrentItem(mIndex);
        currentPagerIndex = mIndex;
        resetLayoutParams();

        // 下边recycleview
        recyclerView = (RecyclerView) findViewById(R.id.horizonlist);
        // Dictionary and radical-search sources hide the strip. It is still set up below.
        if (mFromType.equals("type_main_menu_dictionary") || mFromType.endsWith(
                "type_bu_shou_search")) {//部首搜索 底部字帖view 隐藏
            recyclerView.setVisibility(View.GONE);
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recycleAdapter = new BeiTieThumbRecycleAdapter(this);
        recycleAdapter.setBorderIndex(currentPagerIndex);
        recyclerView.setAdapter(recycleAdapter);
        recycleAdapter.setData(mThumbnails, mWords);
        recycleAdapter.setListener(new BeiTieThumbRecycleAdapter.SelectThumbnailListener() {
            @Override
            public void onSelected(int position) {
                noScrollToPosition = true;
                viewPager.setCurrentItem(position);
            }
        });


        // When the strip stops with its first thumbnail fully visible, pages load to the left.
        // When its last thumbnail is fully visible, pages load to the right from that index.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItem = manager.findFirstCompletelyVisibleItemPosition();
                int visibleItemCount = manager.findFirstVisibleItemPosition();
                int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                int totalItemCount = manager.findLastVisibleItemPosition();

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (firstVisibleItem == 0) {
                        loadMoreZiTieData(true, 0);
                    } else if (lastVisibleItem == mWords.size() - 1) {
                        loadMoreZiTieData(false, lastVisibleItem);
                    }
                }
            }
        });
        // Starts the strip two items before the current one, clamped at 0. For example, index 5
        // scrolls to 3.
        int pagerIndex = currentPagerIndex - 2;
        if (pagerIndex < 0) {
            pagerIndex = 0;
        }
        recyclerView.scrollToPosition(pagerIndex);

        tvVideoTitle = (TextView) findViewById(R.id.tv_video_title);
        recyclerViewVideo = (RecyclerView) findViewById(R.id.rv_video);
        LinearLayoutManager managerVideo = new LinearLayoutManager(this);
        managerVideo.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewVideo.setLayoutManager(managerVideo);
        wordVideoAdapter = new WordVideoAdapter(R.layout.item_word_video, new ArrayList<VideoCourseBean>());
        // Opens the video detail only when the item has a 'my' record. Other items ignore the tap.
        wordVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VideoCourseBean bean = (VideoCourseBean) adapter.getItem(position);
                VideoLeanHistory my = bean.my;
                if (my != null) {
                    VideoDetailActivity.toStart(ActivityZhiTie.this, my.id,
                            StringUtils.hourToDuration(my.hour));
                }
            }
        });
        recyclerViewVideo.setAdapter(wordVideoAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album and camera results both go to the crop step with the same output name. A
        // successful crop opens the comparison, and a cancelled result ends the chain.
        if (requestCode == IMAGE_REQUEST_CODE) { // 本地图片
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                cropImageUri = FileUtil.startCropImage(this, CLIP_PHOTO_REQUEST_CODE, uri, IMAGE_FILE_NAME);
            }
        } else if (requestCode == CAMERA_REQUEST_CODE) { // 拍照
            if (resultCode == RESULT_OK) {
                cropImageUri = FileUtil.startCropImage(this, CLIP_PHOTO_REQUEST_CODE, cameraImageUri,
                        IMAGE_FILE_NAME);
            }
        } else if (requestCode == CLIP_PHOTO_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                startCompareActivity();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // After the normal back handling, history and bookmark sources reopen their list screens
        // with the current ids.
        super.onBackPressed();
        if ("type_bei_tie_history".equals(mFromType)) {
            ActivityCalligrapherMain.toActivity(this, cerId + "", mCid + "");
        } else if ("type_my_bei_tie_bookmark".equals(mFromType)) {
            Intent intent = new Intent(this, ActivityMyBeiTie.class);
            intent.putExtra("indexID", mCid);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        BeiTie beiTie;
        switch (view.getId()) {
            case R.id.zitie_back:
                onBackPressed();
                break;
            case R.id.zitie_share: // 分享
                beiTie = beiTieMap.get(mUrls.get(currentPagerIndex));
                if (beiTie == null) {
                    return;
                }
                // The title fills both title fields. The board closes itself when the share
                // callback reports code 0.
                final String content = beiTie.getShare();
                final String title = beiTie.getTitle();
                final String title2 = beiTie.getTitle();
                String picture = beiTie.getPicture_thumb();
                CustomShareBoard boardFullScreen = new CustomShareBoard(this, false, null);
                boardFullScreen.addShareContent(title, picture, 0, title2, content);
                boardFullScreen.setShareResultCallback(new CustomShareBoard.ShareResultCallback() {
                    @Override
                    public void onShareResult(int code, ShareType shareType) {
                        if (code == 0) {//分享完成
                            boardFullScreen.dismiss();
                        }
                    }
                });
                boardFullScreen.setBackgroundDrawable(new ColorDrawable(0xb0000000));
                boardFullScreen.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_report: // 报错
                beiTie = beiTieMap.get(mUrls.get(currentPagerIndex));
                if (beiTie == null) {
                    return;
                }
                reportError();
                break;
            case R.id.ll_item_bookmark: // 书签
                beiTie = beiTieMap.get(mUrls.get(currentPagerIndex));
                if (beiTie == null) {
                    return;
                }
                if (beiTie.is_book == 1) {
                    deleteBookmark();
                } else {
                    addBookmark();
                }
                break;
            case R.id.ll_item_color:// 原色、黑白
                // Flips the black-and-white state and posts it. getShowBlackWhite returns the same
                // value to callers.
                mShowBlackWhite = !mShowBlackWhite;
                imgColor.setImageResource(mShowBlackWhite ? R.drawable.icon_original_picture : R.drawable.icon_hei_bai);
                tvColor.setText(mShowBlackWhite ? "原色" : "黑白");
                EventBus.getDefault().post(new MQEventBus.ChangeBlackWhiteEvent(mShowBlackWhite));
                break;
            case R.id.ll_item_lock: // 锁屏幕
                // Locking stops pager swipes and scroll-view scrolling and shows the cover view
                // over the pager. Unlocking reverses all three.
                if (locked) {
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
            case R.id.ll_item_edit: // 编辑
                // Builds the edit list like checkMakeBuy: from the current page to the end, then
                // the next server page. The editor starts at position 0.
                final ArrayList<String> imgUrls = new ArrayList<>();
                for (int i = currentPagerIndex; i < mThumbnails.size(); i++) {
                    beiTie = beiTieMap.get(mUrls.get(i));
                    if (beiTie != null) {
                        imgUrls.add(beiTie.getUsePicture());
                    } else {
                        imgUrls.add(mThumbnails.get(i));
                    }
                }
                loadNextPageData(new LoadNextPageDataCallback() {
                    @Override
                    public void loadFinish(List<String> portPicture) {
                        imgUrls.addAll(portPicture);
                        BaseEditPictureActivity.startEdit(ActivityZhiTie.this, imgUrls, 0);
                    }
                });
                break;
            case R.id.ll_item_dictionary: // 作品字典
                beiTie = beiTieMap.get(mUrls.get(currentPagerIndex));
                if (beiTie == null) {
                    return;
                }
                ActivityChineseDictionaryNew.startActivity(this, beiTie.getTitle());
                break;
            case R.id.ll_item_bushou: // 部首
                beiTie = beiTieMap.get(mUrls.get(currentPagerIndex));
                if (beiTie == null) {
                    return;
                }
                // An empty radical shows a notice instead of opening the radical list.
                String bushou = beiTie.getBs();
                if (TextUtils.isEmpty(bushou)) {
                    MoquAlertDialog.newInstance(this, "提示", "本字帖中没有相同偏旁部首的字", "",
                            "确定").show();
                } else {
                    ActivityBeitieWord.toActivity(this, bushou, beiTie.getBID() + "");
                }
                break;
            case R.id.ll_item_search: // 搜索
                beiTie = beiTieMap.get(mUrls.get(currentPagerIndex));
                if (beiTie == null) {
                    return;
                }
                // The ids are parsed as ints. The default '0' values parse to 0 when the font list
                // has no match.
                String[] strings = getBeiTieInfo(beiTie);
                int fontIndex = Integer.valueOf(strings[0]);
                String fontName = strings[1];
                int calligrapher_ID = Integer.valueOf(strings[2]);
                String calligrapher_name = strings[3];
                int calligraphy_ID = Integer.valueOf(strings[4]);
                String calligraphy_name = strings[5];
                ActivityDictionarySearchNew.startActivity(this, tvName.getText()
                                .toString()
                                .trim(), fontIndex, calligrapher_ID,
                        calligraphy_ID, fontName, calligrapher_name, calligraphy_name, "type_zhi_tie_search",
                        false);
                break;
            case R.id.ll_item_original: // 整转
                beiTie = beiTieMap.get(mUrls.get(currentPagerIndex));
                if (beiTie == null) {
                    return;
                }
                // Passes 'calligrapher/copybook' as the book label, together with the detail's
                // whole-picture id.
                String books = beiTie.getCalligrapher_name()
                        + "/"
                        + beiTie.getCalligraphy_name();
                ActivityWholePictureDetail.toWholePictureDetail(this, mCid
                        + "", cerId + "", books, beiTie.wholeId, "");
                break;
            case R.id.ll_item_sash: // 捆边
                SelectBorderDialog dialog = new SelectBorderDialog(ActivityZhiTie.this);
                // The chosen border comes back through onItemClick.
                dialog.setItemListener(this::onItemClick).show();
                break;
            case R.id.ll_item_collect: // 直帖收藏
                beiTie = beiTieMap.get(mUrls.get(currentPagerIndex));
                if (beiTie == null) {
                    return;
                }
                if (beiTie.is_collection == 1) {
                    unCollection();
                } else {
                    doCollection();
                }
                break;
            case R.id.ll_item_download: // 下载
                downloadBeiTie();
                break;
            case R.id.ll_video: // 书写视屏
                beiTie = beiTieMap.get(mUrls.get(currentPagerIndex));
                if (beiTie == null) {
                    return;
                }
                VideoDetailActivity.toStart(this, beiTie.video, "type_zhi_tie_detail");
                break;
            case R.id.ll_dynamic: // 动态视屏
                beiTie = beiTieMap.get(mUrls.get(currentPagerIndex));
                if (beiTie == null) {
                    return;
                }
                checkWordDynamic(beiTie);
                break;
            case R.id.ll_ghost: // 抠图
                doPhoto();
                break;
            case R.id.ll_produce: // 生产
                if (MoquContext.getInstance().isLogin()) {
                    checkMakeBuy();
                } else {
                    Intent intent = new Intent(this, ActivityLogin.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_download: // 另存
                // The server check in checkDownload runs before the actual save.
                beiTie = beiTieMap.get(mUrls.get(currentPagerIndex));
                if (beiTie == null) {
                    return;
                }
                checkDownload(beiTie.getBID() + "");
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Pending handler messages are removed at the end, so no delayed reset or hide runs after
        // the lists are cleared.
        EventBus.getDefault().unregister(ActivityZhiTie.this);
        super.onDestroy();
        // Saves the scale value only while the current index still falls inside the list.
        if (mUrls.size() > currentPagerIndex) {
            BeiTieHistoryManager.getManager().saveScaleValue();
        }
        mUrls.clear();
        mUrls = null;
        beiTieMap.clear();
        beiTieMap = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 处理加载更多直帖的结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.ResponseLoadMoreZiTie event) {
        // Any reply cancels the 2-second HIDE_LOADING timeout. Code 1 replaces the lists with the
        // shared ones, code 2 only closes the dialog, and code 0 does nothing.
        mHandler.removeMessages(HIDE_LOADING);
        switch (event.responseCode) {
            case 0:
                break;
            case 1:
                ProcessDialogUtils.closeProgressDilog();
                // A left load puts the new page in front, so the lists grow by its size.
                int added = TransactionDataManager.getInstance().getBeiTieUrls().size() - mUrls.size();
                mUrls.clear();
                mUrls.addAll(TransactionDataManager.getInstance().getBeiTieUrls());
                mThumbnails.clear();
                mThumbnails.addAll(TransactionDataManager.getInstance().getBeiTieThumbnails());
                mWords.clear();
                mWords.addAll(TransactionDataManager.getInstance().getBeiTieWords());
                pagerAdapter.notifyDataSetChanged();
                // Example: 20 items growing to 30 with item 0 on screen moves the pager to item
                // 10, the same character as before.
                if (currentPagerIndex == 0) {
                    viewPager.setCurrentItem(currentPagerIndex + added);
                }
                // Read after any selection change, so it names the page now on screen.
                currentUrl = mUrls.get(currentPagerIndex);
                loadData(currentPagerIndex);
                recycleAdapter.setData(mThumbnails, mWords);
                recycleAdapter.notifyDataSetChanged();
                break;
            case 2:
                ProcessDialogUtils.closeProgressDilog();
                break;
        }
    }

    /**
     * 框选择功能回调
     */
    @Override
    public void onItemClick(int position) {
        // Saves the choice, posts ChangeBorderEvent to subscribers and updates the id used by
        // downloads and the fast scan.
        LineType.saveLineType(position);
        int id = LineType.getResId(LineType.getLineTypeEnum(position));
        EventBus.getDefault().post(new MQEventBus.ChangeBorderEvent(id));
        showBorderResId = id;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the intent so getIntentData reads the new extras, then builds a fresh pager
        // adapter on the new key list.
        setIntent(intent);
        getIntentData();
        pagerAdapter = new ZiTiePagerAdapter(fm, mUrls, 1);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoPlayerPopWindow != null) {
            mVideoPlayerPopWindow.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoPlayerPopWindow != null) {
            mVideoPlayerPopWindow.onResume();
        }
    }

    /**
     * Stores the fragment for startCompareActivity before leaving for the picker.
     */
    public void pickImageFromAlbum(ZiTieFragment fragment) {
        currentFragment = fragment;
        FileUtil.openSelectImage(this, IMAGE_REQUEST_CODE);
    }

    public void pickImageFromCamera(ZiTieFragment fragment) {
        currentFragment = fragment;
        // Keeps the camera output URI for the crop step in onActivityResult.
        cameraImageUri = FileUtil.openCamera(this, CAMERA_REQUEST_CODE, IMAGE_FILE_NAME_TMP);
    }

    /**
     * 设置帖子图片路径
     */
    public void setBeiTiePictureUrl(String beiTiePictureUrl) {
        this.beiTiePictureUrl = beiTiePictureUrl;
    }

    /**
     * 设置字体
     */
    public void setFont(String font) {
        this.font = font;
    }

    /**
     * 是否允许viewpager滑动
     */
    public void setViewPagerChangeEnable(boolean canChange) {
        // Ignored until initView has found the pager.
        if (viewPager != null) {
            viewPager.setCanScroll(canChange);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_beitie;
    }
}
