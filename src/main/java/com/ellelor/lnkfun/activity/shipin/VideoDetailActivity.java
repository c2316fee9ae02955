/*
 * Shows one video lesson from a course. The video id, an optional source tag and a start time come
 * from the launch intent. The screen fetches the video detail, the recommended list and the course
 * detail, fills a header inside the RecyclerView, and plays the video only when the buy and is_pay
 * flags allow it. Previous, next, catalogue, change-teacher and recommended-item actions all work
 * the same way: they replace mVideoId and call getVideoDetail again. mVideoDetail stays null until
 * the first successful response. The lifecycle callbacks keep SuperPlayerView in step with pause
 * and resume, the float window and picture-in-picture. onDestroy reports the learning progress.
 */
package com.ellelor.lnkfun.activity.shipin;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityYouzanWeb;
import com.ellelor.lnkfun.activity.zhanghu.ActivityMyMembers;
import com.ellelor.lnkfun.adapter.shipin.MyLessonAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.common.ShareType;
import com.ellelor.lnkfun.entity.shipin.VideoCourseBean;
import com.ellelor.lnkfun.entity.shipin.VideoCourseDetail;
import com.ellelor.lnkfun.entity.shipin.VideoDetail;
import com.ellelor.lnkfun.entity.shipin.VideoInfo;
import com.ellelor.lnkfun.entity.shipin.VideoLeanHistory;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.bean.ResultListEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.StringUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.ChangeTeacherDialog;
import com.ellelor.lnkfun.wedgit.SelectVideoCatalogueDialog;
import com.ellelor.lnkfun.wedgit.VideoItemDecoration;
import com.ellelor.lnkfun.widget.CustomShareBoard;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerGlobalConfig;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerVideoId;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.tencent.liteav.demo.superplayer.helper.IntentUtils;
import com.tencent.liteav.demo.superplayer.helper.PictureInPictureHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoDetailActivity extends BaseMoquActivity implements View.OnClickListener,
        SuperPlayerView.OnSuperPlayerViewCallback, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Starts the screen with no source tag and no hour, so mHour falls back to 0 and the
     * change-teacher buttons stay hidden.
     */
    public static void toStart(Context context, String videoId) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra(VIDEO_ID, videoId);
        context.startActivity(intent);
    }

    /**
     * The source tag is stored in mFrom. In this class only the value "type_zhi_tie_detail" has an
     * effect: together with showChangeTeacher == 1 it shows the change-teacher buttons.
     */
    public static void toStart(Context context, String videoId, String from) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra(VIDEO_ID, videoId);
        intent.putExtra(FROM, from);
        context.startActivity(intent);
    }

    /**
     * hour becomes mHour, which setStartTime receives after every playVideo call. It therefore
     * applies to each video loaded on this screen, including ones reached through previous, next
     * or the catalogue.
     */
    public static void toStart(Context context, String videoId, int hour) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra(VIDEO_ID, videoId);
        intent.putExtra(HOUR, hour);
        context.startActivity(intent);
    }

    /**
     * These extra keys are written by the toStart builders and read back in initView, so each pair
     * must use the same constant.
     */
    private static final String VIDEO_ID = "video_id";
    private static final String FROM = "from";
    private static final String HOUR = "hour";
    /**
     * Set in onPause when the player was already paused, and read in onResume so that a video the
     * user paused is not resumed automatically.
     */
    private boolean mIsManualPause = false;
    /**
     * Becomes true in onPause when the activity is in picture-in-picture, is cleared in onResume,
     * and is read in onStop to decide whether to pause.
     */
    private boolean mIsEnteredPIPMode = false;
    /**
     * Player height as a fraction of its width. For example, a 1080-pixel-wide screen gives (int)
     * (1080 * 0.5625) = 607 pixels.
     */
    private static final float sPlayerViewDisplayRatio = 9f / 16;

    private View tvError;

    private SuperPlayerView mSuperPlayerView;

    private RecyclerView mRecyclerView;
    private MyLessonAdapter mAdapter;

    /**
     * Id of the video currently shown. Navigation actions reassign it, and getVideoDetail,
     * getRecommendVideo, shareToWx and addMyLearn all read it.
     */
    private String mVideoId;

    /**
     * Null until a detail response arrives, and onClick returns early on most views while it is
     * null. A failed reload leaves the previous value in place.
     */
    private VideoDetail mVideoDetail;
    private View titleBar;
    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivCollection;
    private ImageView ivShare;
    private View changeTeacherView;
    private View changeTeacherView2;
    private View flPlayer;
    private View tvBuyTips;
    private TextView tvBuy;
    private View flImg;
    private ImageView imgCover;

    private TextView tvCourseTitle;
    private TextView tvClassNumber;
    private TextView tvClassStatus;
    private TextView tvBuyNumber;
    private ImageView ivTeacherHeader;
    private TextView tvTeacherName;
    private TextView tvTeacherInfo;
    private TextView tvMoreVideo;
    private WebView webView;
    private View llBuy;
    private TextView tvPrice;
    private TextView tvDiscount;
    private ImageView ivArrow;
    private View llCourseInfo;
    private View rlAuthorInfo;
    private View flGoodsLink;
    private View llPreview;
    private View llCatalogue;
    private View llNext;

    /**
     * Recomputed on each detail response. It restores the change-teacher buttons after full-screen
     * or picture-in-picture mode hid them.
     */
    private boolean shouldShowChangeTeacher;
    private String mFrom;
    /**
     * Course id of the last loaded detail. It is compared on each response so that getClassDetail
     * runs only when the course changes.
     */
    private String mClassId;
    private int mHour;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Outside debug builds the window is marked secure, which blocks screenshots and screen
        // recording. The flag is added before super.onCreate runs.
        if (!MoquContext.IS_DEBUG) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected void initData() {
        // The global player config is written before any request, so it is already in place when
        // playVideo starts playback. getVideoDetail calls mSuperPlayerView.resetPlayer, so
        // initView must already have run.
        initSuperVodGlobalSetting();
        getVideoDetail();
        getRecommendVideo();
    }

    /**
     * Loads the recommended courses for mVideoId into the adapter below the header. A non-empty
     * list also makes tvMoreVideo visible, an empty list replaces the items with a new empty list,
     * and a failure leaves the current items unchanged.
     */
    private void getRecommendVideo() {
        MoQuApiNew.getInstance().getRecommendVideo(mVideoId, new ResultCallback<ResultListEntity>() {
            @Override
            public void onFailure(Exception e) {
                // The response can arrive after the activity starts finishing, and the guard keeps
                // the callback from touching views at that point.
                if (isFinishing()) {
                    return;
                }
            }

            @Override
            public void onSuccess(ResultListEntity resultEntity) {
                if (isFinishing()) {
                    return;
                }
                List<VideoCourseBean> list = resultEntity.getEntityList(VideoCourseBean.class);
                if (CollectionUtils.isNotEmpty(list)) {
                    tvMoreVideo.setVisibility(View.VISIBLE);
                    mAdapter.setNewData(list);
                } else {
                    mAdapter.setNewData(new ArrayList<>());
                }
            }
        });
    }

    /**
     * Writes into the SuperPlayerGlobalConfig singleton, not into this player instance. Turning on
     * enableFloatWindow goes with showFloatWindow, which later switches the player to FLOAT mode.
     */
    private void initSuperVodGlobalSetting() {
        SuperPlayerGlobalConfig prefs = SuperPlayerGlobalConfig.getInstance();
        //开启悬浮窗播放
        prefs.enableFloatWindow = true;
        // The float window rectangle starts at x = 0, y = 0 and is 810 by 540, a 3:2 shape.
        prefs.floatViewRect = new SuperPlayerGlobalConfig.TXRect();
        prefs.floatViewRect.x = 0;
        prefs.floatViewRect.y = 0;
        prefs.floatViewRect.width = 810;
        prefs.floatViewRect.height = 540;
        prefs.enableHWAcceleration = true;
        prefs.renderMode = 1;
        //设置时移域名
        prefs.playShiftDomain = "liteavapp.timeshift.qcloud.com";
    }


    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy. The registration lets the payment event
        // reach onEventMainThread while the screen exists.
        EventBus.getDefault().register(this);
        // Keeps the display awake for as long as this window is shown, so the screen does not dim
        // during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mVideoId = getIntent().getStringExtra(VIDEO_ID);
        mFrom = getIntent().getStringExtra(FROM);
        // Falls back to 0 when the extra is absent, as it is for the other two toStart builders.
        mHour = getIntent().getIntExtra(HOUR, 0);
        titleBar = findViewById(R.id.title_bar);
        ivBack = getViewById(R.id.iv_back);
        tvTitle = getViewById(R.id.tv_title);
        ivCollection = getViewById(R.id.iv_collection);
        ivShare = getViewById(R.id.iv_share);
        ivBack.setOnClickListener(this);
        ivCollection.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        tvError = getViewById(R.id.tv_error);
        mRecyclerView = getViewById(R.id.recyclerView);

        List<VideoCourseBean> arr = new ArrayList<>();
        mAdapter = new MyLessonAdapter(R.layout.item_my_lesson, arr);
        // When a recommended item carries a my history entry, this screen reloads with that
        // entry's video id; only getVideoDetail is called, so the recommended list is kept.
        // Without history, the course detail screen opens for the item's id instead.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            VideoCourseBean videoCourseBean = (VideoCourseBean) adapter.getItem(position);
            VideoLeanHistory my = videoCourseBean.my;
            if (my != null) {
                mVideoId = my.id;
                getVideoDetail();
            } else {
                VideoCourseDetailActivity.toStart(this, videoCourseBean.id);

            }
        });
        mRecyclerView.addItemDecoration(new VideoItemDecoration());
        mRecyclerView.setAdapter(mAdapter);
        // The header is inflated against the RecyclerView for its layout params without being
        // attached (false), and the adapter then shows it above the items.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_video_detail_top, mRecyclerView, false);
        mAdapter.setHeaderView(headerView);

        changeTeacherView = findViewById(R.id.tv_change_teacher);
        changeTeacherView.setOnClickListener(this);
        changeTeacherView2 = findViewById(R.id.tv_change_teacher_2);
        changeTeacherView2.setOnClickListener(this);

        flImg = findViewById(R.id.fl_img);
        imgCover = findViewById(R.id.img_cover);
        tvBuyTips = findViewById(R.id.tv_buy_tips);
        tvBuy = findViewById(R.id.tv_buy);
        tvBuy.setOnClickListener(this);
        flPlayer = findViewById(R.id.fl_player);
        mSuperPlayerView = findViewById(R.id.superVodPlayerView);
        //设置播放器view的回调
        mSuperPlayerView.setPlayerViewCallback(this);

        // The course, teacher, navigation and web views belong to the inflated header, so they are
        // looked up on headerView rather than on the activity.
        flGoodsLink = headerView.findViewById(R.id.fl_goods_link);
        flGoodsLink.setOnClickListener(this);
        llPreview = headerView.findViewById(R.id.ll_preview);
        llCatalogue = headerView.findViewById(R.id.ll_catalogue);
        llNext = headerView.findViewById(R.id.ll_next);
        llPreview.setOnClickListener(this);
        llCatalogue.setOnClickListener(this);
        llNext.setOnClickListener(this);
        llCourseInfo = headerView.findViewById(R.id.ll_course_detail);
        llCourseInfo.setOnClickListener(this);
        rlAuthorInfo = headerView.findViewById(R.id.rl_author_info);
        rlAuthorInfo.setOnClickListener(this);
        tvCourseTitle = headerView.findViewById(R.id.tv_course_title);
        tvClassNumber = headerView.findViewById(R.id.tv_class_number);
        tvClassStatus = headerView.findViewById(R.id.tv_class_status);
        tvBuyNumber = headerView.findViewById(R.id.tv_buy_number);
        tvTeacherName = headerView.findViewById(R.id.tv_teacher_name);
        tvTeacherInfo = headerView.findViewById(R.id.tv_teacher_info);
        ivTeacherHeader = headerView.findViewById(R.id.iv_teacher_head);
        tvMoreVideo = headerView.findViewById(R.id.tv_more_video);
        webView = headerView.findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled for the course HTML that getClassDetail loads. Wide viewport,
        // single-column layout and overview mode together fit that content to the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        //进来更正图片自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置 缩放比例
        webSettings.setLoadWithOverviewMode(true);
        // The buy bar, price and discount views are part of the activity layout, so findViewById
        // is used again here.
        llBuy = findViewById(R.id.ll_buy);
        llBuy.setOnClickListener(this);
        tvPrice = findViewById(R.id.tv_price);
        tvDiscount = findViewById(R.id.tv_discount);
        ivArrow = findViewById(R.id.iv_arrow);
        tvDiscount.setOnClickListener(this);
        ivArrow.setOnClickListener(this);

        // The player is sized once, from the screen width at this point, to the 16:9 ratio defined
        // by sPlayerViewDisplayRatio.
        adjustSuperPlayerViewAndMaskHeight();

    }

    private void getVideoDetail() {
        // The current playback is reset before the new request, so the old video does not keep
        // playing while the next detail loads.
        mSuperPlayerView.resetPlayer();
        // The progress dialog is closed in both callbacks. A finishing activity returns before the
        // close.
        ProcessDialogUtils.showProcessDialog(this);
        MoQuApiNew.getInstance().getVideoDetail(mVideoId, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                // A failure shows the error text and hides the player, but keeps its space with
                // INVISIBLE.
                tvError.setVisibility(View.VISIBLE);
                mSuperPlayerView.setVisibility(View.INVISIBLE);
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                // A null entity only shows a "video does not exist" toast and leaves the earlier
                // content on screen.
                VideoDetail videoDetail = resultEntity.getEntity(VideoDetail.class);
                if (videoDetail != null) {
                    tvError.setVisibility(View.GONE);
                    mSuperPlayerView.setVisibility(View.VISIBLE);
                    mVideoDetail = videoDetail;
                    tvTitle.setText(mVideoDetail.video.title);

                    tvCourseTitle.setText(mVideoDetail.videoCourseDetail.title);
                    tvClassNumber.setText("已更新" + mVideoDetail.videoCourseDetail.videoClass + "节");
                    // A gxStatus of 1 selects the "updating" suffix, and any other value selects
                    // the "finished" suffix.
                    tvClassStatus.setText(mVideoDetail.videoCourseDetail.gxStatus == 1 ? "/更新中" : "/已完结");
                    tvBuyNumber.setText(mVideoDetail.videoCourseDetail.buyNum + "人已购");
                    ImageLoader.with(VideoDetailActivity.this).load(mVideoDetail.videoCourseDetail.teacherImage).into(ivTeacherHeader);
                    tvTeacherName.setText(mVideoDetail.videoCourseDetail.teacherTitle);
                    tvTeacherInfo.setText(mVideoDetail.videoCourseDetail.teacherContent);

                    // isCollected == 1 maps to icon_right_uncollect and any other value to
                    // icon_right_collect. doCollectCourse and unCollectCourse use the same
                    // mapping.
                    if (mVideoDetail.videoCourseDetail.isCollected == 1) {
                        ivCollection.setImageResource(R.drawable.icon_right_uncollect);
                    } else {
                        ivCollection.setImageResource(R.drawable.icon_right_collect);
                    }

                    if (TextUtils.isEmpty(mVideoDetail.videoCourseDetail.goodsHref)) {
                        flGoodsLink.setVisibility(View.GONE);
                    } else {
                        flGoodsLink.setVisibility(View.VISIBLE);
                    }

                    // The cover image overlay appears only when bietie_word exists and has a
                    // non-empty image. Otherwise it is INVISIBLE, which keeps its layout space.
                    if (mVideoDetail.video.bietie_word != null && !TextUtils.isEmpty(mVideoDetail.video.bietie_word.image)) {
                        flImg.setVisibility(View.VISIBLE);
                        ImageLoader.with(VideoDetailActivity.this).load(mVideoDetail.video.bietie_word.image).into(imgCover);
                    } else {
                        flImg.setVisibility(View.INVISIBLE);
                    }

                    // When buy is not 0, the video plays and the buy bar is hidden. When buy is 0
                    // and is_pay is 0, the video plays with the buy bar showing. When buy is 0 and
                    // is_pay is non-zero, the player is hidden, the buy tips are shown and nothing
                    // plays.
                    if (mVideoDetail.buy == 0) { //未购买
                        llBuy.setVisibility(View.VISIBLE);
                        // price must be a numeric string, because Float.valueOf throws on anything
                        // else before the formatted price is shown.
                        tvPrice.setText("￥" + StringUtils.formatMoney2(Float.valueOf(mVideoDetail.videoCourseDetail.price)));
                        if (mVideoDetail.is_pay == 0) {
                            tvBuyTips.setVisibility(View.GONE);
                            flPlayer.setVisibility(View.VISIBLE);
                            playVideo();
                        } else {
                            tvBuyTips.setVisibility(View.VISIBLE);
                            flPlayer.setVisibility(View.GONE);
                        }
                    } else {
                        llBuy.setVisibility(View.GONE);
                        tvBuyTips.setVisibility(View.GONE);
                        flPlayer.setVisibility(View.VISIBLE);
                        playVideo();
                    }
                    // Both conditions must hold. If showChangeTeacher is 1 but the screen came
                    // from another source, the buttons stay hidden.
                    if (mVideoDetail.showChangeTeacher == 1 && "type_zhi_tie_detail".equals(mFrom)) {
                        shouldShowChangeTeacher = true;
                        changeTeacherView.setVisibility(View.VISIBLE);
                        changeTeacherView2.setVisibility(View.VISIBLE);
                    } else {
                        shouldShowChangeTeacher = false;
                        changeTeacherView.setVisibility(View.GONE);
                        changeTeacherView2.setVisibility(View.GONE);
                    }
                    // The course is fetched again whenever the loaded video belongs to another
                    // course.
                    if (!TextUtils.equals(mClassId, mVideoDetail.videoCourseDetail.id)) {
                        mClassId = mVideoDetail.videoCourseDetail.id;
                        getClassDetail();
                    }
                } else {
                    ToastUtil.showShort("视频不存在");
                }
            }
        });
    }

    /**
     * Fetches the course for mClassId, then loads its HTML description into the header WebView and
     * fills in the member discount line. A failure or a null entity changes nothing.
     */
    private void getClassDetail() {
        MoQuApiNew.getInstance().getVideoCourseDetail(mClassId, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (isFinishing()) {
                    return;
                }
                VideoCourseDetail videoCourseDetail = resultEntity.getEntity(VideoCourseDetail.class);
                if (videoCourseDetail != null) {
                    // With a null base URL, relative links in the HTML have no base to resolve
                    // against. The content is first passed through StringUtils.convertWebContent.
                    webView.loadDataWithBaseURL(null, StringUtils.convertWebContent(videoCourseDetail.content), "text/html", "utf-8", null);

                    // The discount is shown only when yx_price is above zero. The saving is price
                    // minus yx_price, for example 99.00 - 79.00 = 20.00. Otherwise the views are
                    // hidden.
                    if (Float.valueOf(videoCourseDetail.yx_price) > 0) {
                        // Both values are parsed as floats, so yx_price and price must be numeric
                        // strings.
                        float save = Float.valueOf(videoCourseDetail.price) - Float.valueOf(videoCourseDetail.yx_price);
                        tvDiscount.setText(getString(R.string.shi_pin_discount_tips, StringUtils.formatMoney2(Float.valueOf(videoCourseDetail.yx_price)), StringUtils.formatMoney2(save)));
                        tvDiscount.setVisibility(View.VISIBLE);
                        ivArrow.setVisibility(View.VISIBLE);
                    } else {
                        tvDiscount.setVisibility(View.GONE);
                        ivArrow.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Reads the current display width and sets the player to that width, with a height of width *
     * 9/16.
     */
    private void adjustSuperPlayerViewAndMaskHeight() {
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = mSuperPlayerView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = (int) (screenWidth * sPlayerViewDisplayRatio);
        mSuperPlayerView.setLayoutParams(layoutParams);

    }

    @Override
    public void onClick(View view) {
        // Until a detail has loaded, only back, the discount text and its arrow respond, because
        // those three cases do not read mVideoDetail.
        if (mVideoDetail == null && view.getId() != R.id.iv_back && view.getId() != R.id.iv_arrow && view.getId() != R.id.tv_discount) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_collection:
                // The cached isCollected flag decides the request direction, and the callback
                // updates the flag, so repeated taps alternate.
                if (mVideoDetail.videoCourseDetail.isCollected == 1) {
                    unCollectCourse();
                } else {
                    doCollectCourse();
                }
                break;
            case R.id.iv_share:
                shareToWx();
                break;
            case R.id.iv_arrow:
            case R.id.tv_discount:
                ActivityMyMembers.startActivity(this);
                break;
            case R.id.tv_change_teacher:
            case R.id.tv_change_teacher_2:
                if (mVideoDetail != null && mVideoDetail.videoCourseDetail != null) {
                    // The dialog receives the current id. The new id it returns triggers a reload
                    // of both the detail and the recommended list.
                    new ChangeTeacherDialog(this, mVideoId).setChangeListener(new ChangeTeacherDialog.ChangeTeacherListener() {
                        @Override
                        public void onChange(String videoId) {
                            mVideoId = videoId;
                            getVideoDetail();
                            getRecommendVideo();
                        }
                    }).show();
                }
                break;
            case R.id.tv_buy:
            case R.id.ll_buy:
                // tv_buy and ll_buy both open the purchase screen for the course id. After
                // payment, the event handler reloads the detail.
                VideoCourseBuyActivity.toStart(this, mVideoDetail.videoCourseDetail.id);
                break;
            case R.id.ll_preview:
                // A "0" previous id marks the first episode: a toast is shown and no request is
                // made.
                if ("0".equals(mVideoDetail.video.lastVideoId)) {
                    ToastUtil.showShort("已经是第一集");
                } else {
                    mVideoId = mVideoDetail.video.lastVideoId;
                    getVideoDetail();
                    getRecommendVideo();
                }
                break;
            case R.id.ll_catalogue:
                if (mVideoDetail != null && mVideoDetail.videoCourseDetail != null) {
                    // The catalogue dialog gets the course id, muLuPage and the current video id.
                    // The selected VideoInfo id then reloads the detail and the recommended list.
                    new SelectVideoCatalogueDialog(this, mVideoDetail.videoCourseDetail.id, mVideoDetail.muLuPage, mVideoId)
                            .setSelectVideoListener(new SelectVideoCatalogueDialog.SelectVideoListener() {
                                @Override
                                public void onSelect(VideoInfo videoInfo) {
                                    mVideoId = videoInfo.id;
                                    getVideoDetail();
                                    getRecommendVideo();
                                }
                            })
                            .show();
                }
                break;
            case R.id.ll_next:
                // A "0" next id marks the last episode, the same rule that applies to lastVideoId
                // for the previous button.
                if ("0".equals(mVideoDetail.video.nextVideoId)) {
                    ToastUtil.showShort("已经是最后一集");
                } else {
                    mVideoId = mVideoDetail.video.nextVideoId;
                    getVideoDetail();
                    getRecommendVideo();
                }
                break;
            case R.id.ll_course_detail:
                VideoCourseDetailActivity.toStart(this, mVideoDetail.videoCourseDetail.id);
                break;
            case R.id.rl_author_info:
                ActivityAuthorInfo.toStart(this, mVideoDetail.videoCourseDetail.teacherId);
                break;
            case R.id.fl_goods_link:
                // The goods link opens only when goodsHref is non-empty. The same check controls
                // the link's visibility in getVideoDetail.
                if (mVideoDetail != null && mVideoDetail.videoCourseDetail != null && !TextUtils.isEmpty(mVideoDetail.videoCourseDetail.goodsHref)) {
                    ActivityYouzanWeb.toYouZanWeb(this, mVideoDetail.videoCourseDetail.goodsHref);
                }
                break;
        }
    }

    /**
     * Marks the course as collected on the server. The local flag and icon change only when
     * resultEntity reports success, and a request failure shows the exception message.
     */
    private void doCollectCourse() {
        ProcessDialogUtils.showProcessDialog(this);
        MoQuApiNew.getInstance().doCollectCourse(mVideoDetail.videoCourseDetail.id, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShort(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                if (resultEntity.isSuccess()) {
                    ToastUtil.showShort("收藏成功");
                    mVideoDetail.videoCourseDetail.isCollected = 1;
                    ivCollection.setImageResource(R.drawable.icon_right_uncollect);
                }
            }
        });
    }

    /**
     * Same flow as doCollectCourse in the other direction: on success, isCollected returns to 0
     * and the collect icon is restored.
     */
    private void unCollectCourse() {
        ProcessDialogUtils.showProcessDialog(this);
        MoQuApiNew.getInstance().unCollectCourse(mVideoDetail.videoCourseDetail.id, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShort(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                if (resultEntity.isSuccess()) {
                    ToastUtil.showShort("取消收藏成功");
                    mVideoDetail.videoCourseDetail.isCollected = 0;
                    ivCollection.setImageResource(R.drawable.icon_right_collect);
                }
            }
        });
    }

    /**
     * Opens the share board at the bottom of the window. It uses the course title, the video cover
     * and the teacher text, with a link built from mVideoId. The board is dismissed when the share
     * callback reports status 0.
     */
    private void shareToWx() {
        CustomShareBoard shareBoard = new CustomShareBoard(this, false, null);
        shareBoard.addShareContent(mVideoDetail.videoCourseDetail.title, mVideoDetail.video.coverUrl, 0, mVideoDetail.videoCourseDetail.teacherContent, StringUtils.getVideoShareUrl(mVideoId));
        shareBoard.setShareResultCallback(new CustomShareBoard.ShareResultCallback() {
            @Override
            public void onShareResult(int status, ShareType channel) {
                if (status == 0) {
                    shareBoard.dismiss();
                }
            }
        });
        // An ARGB colour with alpha 0xB0 (176 of 255) behind the board, which dims the screen
        // underneath.
        shareBoard.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        shareBoard.showAtLocation(getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * Does nothing unless the detail and its video are present. Plays mVideoDetail.video through
     * the player and then applies mHour as the start time.
     */
    private void playVideo() {
        if (mVideoDetail != null && mVideoDetail.video != null) {
            // A "0" neighbour id dims that navigation button to half opacity. When neither id is
            // "0", both buttons return to full opacity.
            if ("0".equals(mVideoDetail.video.lastVideoId)) {
                llPreview.setAlpha(0.5f);
            } else if ("0".equals(mVideoDetail.video.nextVideoId)) {
                llNext.setAlpha(0.5f);
            } else {
                llPreview.setAlpha(1f);
                llNext.setAlpha(1f);
            }
            LogUtil.d("ldf", "url=" + mVideoDetail.video.url + " title=" + mVideoDetail.video.title + " psign=" + mVideoDetail.video.psign);
            mSuperPlayerView.setQualityVisible(true);
            SuperPlayerModel model = new SuperPlayerModel();
            model.appId = 1307796544;

            model.title = mVideoDetail.video.title;
            model.coverPictureUrl = mVideoDetail.video.coverUrl;

            // The video is addressed by a file id together with its pSign, not by a URL. The file
            // id comes from the video's url field.
            SuperPlayerVideoId videoIdBean = new SuperPlayerVideoId();
            videoIdBean.fileId = mVideoDetail.video.url;
            videoIdBean.pSign = mVideoDetail.video.psign;
            model.videoId = videoIdBean;

            mSuperPlayerView.playWithModelNeedLicence(model);
            // setStartTime is called after playWithModelNeedLicence and receives mHour unchanged.
            mSuperPlayerView.setStartTime(mHour);
        }
    }

    /**
     * While the video is playing, the player switches to FLOAT mode. In any other state, the
     * player is reset and the screen closes.
     */
    private void showFloatWindow() {
        //当前是否播放中
        if (mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING) {
            mSuperPlayerView.switchPlayMode(SuperPlayerDef.PlayerMode.FLOAT);
        } else {
            mSuperPlayerView.resetPlayer();
            finish();
        }
    }


    /**
     * In full screen, the title bar and change-teacher buttons are hidden, and the cover image is
     * moved down by dp_50.
     */
    @Override
    public void onStartFullScreenPlay() {
        LogUtil.d("ldf", "onStartFullScreenPlay");
        titleBar.setVisibility(View.GONE);
        changeTeacherView.setVisibility(View.GONE);
        changeTeacherView2.setVisibility(View.GONE);
        translateWordCover(true);
    }

    /**
     * Leaving full screen restores the bars and the cover position. The change-teacher buttons
     * come back only if the last detail enabled them.
     */
    @Override
    public void onStopFullScreenPlay() {
        LogUtil.d("ldf", "onStopFullScreenPlay");
        resetImmersionBar();
        titleBar.setVisibility(View.VISIBLE);
        translateWordCover(false);
        if (shouldShowChangeTeacher) {
            changeTeacherView.setVisibility(View.VISIBLE);
            changeTeacherView2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closing the float window ends playback and closes this screen through the overridden finish.
     */
    @Override
    public void onClickFloatCloseBtn() {
        LogUtil.d("ldf", "onClickFloatCloseBtn");
        mSuperPlayerView.resetPlayer();
        finish();
    }

    @Override
    public void onClickSmallReturnBtn() {
        LogUtil.d("ldf", "onClickSmallReturnBtn");
        showFloatWindow();
    }

    /**
     * Starts the home screen with a MAIN/HOME new-task intent, which moves this screen to the
     * background once the player enters float mode.
     */
    @Override
    public void onStartFloatWindowPlay() {
        LogUtil.d("ldf", "onStartFloatWindowPlay");
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        IntentUtils.safeStartActivity(VideoDetailActivity.this, intent);
    }

    @Override
    public void onShowCacheListClick() {
        LogUtil.d("ldf", "onShowCacheListClick");
    }

    /**
     * Permission results are passed to the player with their request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        mSuperPlayerView.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void onError(int code) {
        LogUtil.d("ldf", "onError code=" + code);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsEnteredPIPMode = false;
        // Only a PLAYING or PAUSE state is resumed. Playback stays paused when the VIP view is
        // showing or when the user had paused before onPause. Coming back from float mode also
        // returns the player to WINDOW mode.
        if (mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING
                || mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PAUSE) {
            LogUtil.d("ldf", "onResume state :" + mSuperPlayerView.getPlayerState());
            if (!mSuperPlayerView.isShowingVipView() && !mIsManualPause) {
                mSuperPlayerView.onResume();
            }

            if (mSuperPlayerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FLOAT) {
                mSuperPlayerView.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW);
            }
        }
        if (mSuperPlayerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            LogUtil.d("ldf", "onResume playMode :FULLSCREEN");
            View decorView = getWindow().getDecorView();
            if (decorView == null) {
                return;
            }
            // When the screen resumes in full screen, the system bars are hidden again. On API 19
            // and above the sticky immersive flags hide both the status bar and the navigation
            // bar.
            if (android.os.Build.VERSION.SDK_INT > 11 && android.os.Build.VERSION.SDK_INT < 19) {
                decorView.setSystemUiVisibility(View.GONE);
            } else if (android.os.Build.VERSION.SDK_INT >= 19) {
                int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
        // Clears the flag that onPause set, so the player is no longer marked as needing a pause.
        mSuperPlayerView.setNeedToPause(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d("ldf", "onPause state :" + mSuperPlayerView.getPlayerState());
        // While in picture-in-picture, onPause returns early and playback continues. onResume
        // clears the mark recorded here.
        if (PictureInPictureHelper.hasPipPermission(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInPictureInPictureMode()) {
                mIsEnteredPIPMode = true;
                return;
            }
        }
        // Float mode is left running. In every other mode the current pause state is recorded
        // before the player pauses.
        if (mSuperPlayerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            if (mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PAUSE) {
                mIsManualPause = true;
            } else {
                mIsManualPause = false;
            }
            mSuperPlayerView.onPause();
            mSuperPlayerView.setNeedToPause(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When the activity starts again in picture-in-picture, the player resumes directly.
        if (PictureInPictureHelper.hasPipPermission(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInPictureInPictureMode()) {
                mSuperPlayerView.onResume();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (PictureInPictureHelper.hasPipPermission(this)) {
            // After entering picture-in-picture, playback pauses only when the device is no longer
            // interactive, for example when the screen turns off.
            if (mIsEnteredPIPMode) {
                PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !(powerManager.isInteractive())) {
                    mSuperPlayerView.onPause();
                }
            }
        }
    }

    /**
     * Launches the activity that answers this action with a brought-to-front flag, through
     * IntentUtils.safeStartActivity.
     */
    private void startMainActivity() {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setAction("com.tencent.liteav.action.liteavapp");
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        IntentUtils.safeStartActivity(VideoDetailActivity.this, intent);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode,
                                              Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // Entering picture-in-picture hides the title bar and the change-teacher buttons and
        // passes false to showPIPIV. Leaving reverses this, and the buttons return only when
        // shouldShowChangeTeacher is set.
        if (isInPictureInPictureMode) {
            //进入画中画模式
            titleBar.setVisibility(View.GONE);
            changeTeacherView.setVisibility(View.GONE);
            changeTeacherView2.setVisibility(View.GONE);
            mSuperPlayerView.showPIPIV(false);
        } else {
            //退出画中画模式
            titleBar.setVisibility(View.VISIBLE);
            if (shouldShowChangeTeacher){
                changeTeacherView.setVisibility(View.VISIBLE);
                changeTeacherView2.setVisibility(View.VISIBLE);
            }
            mSuperPlayerView.showPIPIV(true);
        }
        //监听到用户点击“关闭”图标
        if (getLifecycle().getCurrentState() == Lifecycle.State.CREATED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                finishAndRemoveTask();
            }
        }
    }

    @Override
    public void onPlayEnd() {
        LogUtil.d("ldf", "onPlayEnd");
    }

    @Override
    public void onPlaying() {
        LogUtil.d("ldf", "onPlaying");
    }

    /**
     * Closes this screen through the overridden finish before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Returns the size of the list from getRunningTasks(10), a value between 0 and 10.
     */
    private int getActivityCount() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(10);
        return taskInfos.size();
    }

    /**
     * Every path that closes this screen goes through here: back, iv_back, the float close button
     * and showFloatWindow.
     */
    @Override
    public void finish() {
        int activityCount = getActivityCount();
        if (activityCount == 1) {
            //当前 task 只有当前一个 Activity，退出该 Activity 跳转到 app 首页
            startMainActivity();
        }
        super.finish();
    }

    /**
     * A payment success event reloads the detail on the main thread, so the buy bar and the player
     * reflect the new purchase.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.WXPaySuccessfulEventBus bus) {
        getVideoDetail();
    }

    /**
     * landscape adds a dp_50 top margin to the cover image container, and portrait sets it to 0.
     * The change applies through setLayoutParams.
     */
    private void translateWordCover(boolean landscape) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) flImg.getLayoutParams();
        if (landscape) {
            params.topMargin = (int) getResources().getDimension(R.dimen.dp_50);
        } else {
            params.topMargin = 0;
        }
        flImg.setLayoutParams(params);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d("ldf", "onNewIntent intent=" + intent);
    }

    @Override
    protected void onDestroy() {
        // Progress is reported before the player is released, because addMyLearn reads the
        // player's current progress.
        addMyLearn();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mSuperPlayerView != null) {
            mSuperPlayerView.release();
            // After release, the player is also reset unless it is in FLOAT mode.
            if (mSuperPlayerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
                mSuperPlayerView.resetPlayer();
            }
        }
    }

    /**
     * Reports the course id, the current video id and the player progress, converted by
     * secondsToDuration. It is skipped until a detail with a course has loaded, and the response
     * is ignored.
     */
    private void addMyLearn() {
        if (mVideoDetail != null && mVideoDetail.videoCourseDetail != null) {
            MoQuApiNew.getInstance().addMyLearn(mVideoDetail.videoCourseDetail.id, mVideoId, StringUtils.secondsToDuration(mSuperPlayerView.getProgress()), new ResultCallback<ResultEntity>() {
                @Override
                public void onFailure(Exception e) {
                }

                @Override
                public void onSuccess(ResultEntity resultEntity) {
                }
            });
        }
    }
}
