/*
 * Shows a video in a popup through SuperPlayerView, with the popup sized to the screen width minus
 * an 18 dp inset on each side. The constructor stores the file id, signature and title, then
 * builds the layout. show anchors the popup below a view and then starts playback. A loading mask
 * covers the player until the playing callback hides it, and dismissing the popup releases and
 * resets the player. onPause and onResume act only when the player is in the playing state or the
 * paused state.
 */
package com.ellelor.lnkfun.wedgit;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.util.Constants;
import com.ellelor.lnkfun.util.LogUtil;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerVideoId;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

public class VideoPlayerPopWindow extends PopupWindow implements SuperPlayerView.OnSuperPlayerViewCallback {

    private Activity mContext;
    private SuperPlayerView mSuperPlayerView;
    private String mUrl, mPsign, mTitle, mCoverImg;
    private FrameLayout flLoading;
    private static final float sPlayerViewDisplayRatio = 9.0f / 16.0f;

    public VideoPlayerPopWindow(Activity context, String url, String psign, String title, String coverImg) {
        mContext = context;
        mUrl = url;
        mPsign = psign;
        mTitle = title;
        mCoverImg = coverImg;
        init();
    }


    /**
     * Makes the player and its loading mask the same square, with each side equal to the display
     * width minus the inset on both sides, so the mask covers the player exactly. For example, a
     * 1080 px display with a 54 px inset gives a 972 by 972 square.
     */
    private void adjustSuperPlayerViewAndMaskHeight() {
        int screenWidth = mContext.getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = mSuperPlayerView.getLayoutParams();
        int width = screenWidth - 2 * mContext.getResources().getDimensionPixelOffset(R.dimen.dp_18);
        layoutParams.width = width;
        layoutParams.height = width;
        mSuperPlayerView.setLayoutParams(layoutParams);

        layoutParams = flLoading.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        flLoading.setLayoutParams(layoutParams);
    }

    private void init() {
        // No parent is passed, so the popup's own width and height settings govern the root view's
        // size.
        View view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_video_player, null);
        setContentView(view);
        flLoading = view.findViewById(R.id.fl_load);
        mSuperPlayerView = view.findViewById(R.id.superVodPlayerView);
        // Registering this object is what delivers onPlaying and the other callbacks below.
        mSuperPlayerView.setPlayerViewCallback(this);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The popup width comes from Constants.screen_w, while the square in
        // adjustSuperPlayerViewAndMaskHeight uses the live display width.
        setWidth(Constants.screen_w - mContext.getResources().getDimensionPixelOffset(R.dimen.dp_18) * 2);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is told about touches outside its window, so tapping outside can close it and
        // run the dismiss listener.
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Both the close button and an outside tap end here, so every way of closing the
                // popup stops and clears the player.
                mSuperPlayerView.release();
                mSuperPlayerView.resetPlayer();
            }
        });
        // This must run after both views are looked up, because it reads their layout params.
        adjustSuperPlayerViewAndMaskHeight();
    }

    private void playVideo() {
        mSuperPlayerView.setQualityVisible(true);
        SuperPlayerModel model = new SuperPlayerModel();
        model.appId = 0; // 配置 AppId
        model.title = mTitle;
        model.coverPictureUrl = "";
        SuperPlayerVideoId videoId = new SuperPlayerVideoId();
        model.videoId = videoId;
        videoId.fileId = mUrl;
        videoId.pSign = mPsign;
        // Playback starts here from the fileId and pSign, and the start time and simple UI are
        // then applied to the same player.
        mSuperPlayerView.playWithModelNeedLicence(model); // 设置 model 到 SuperPlayerView 中
        mSuperPlayerView.setStartTime(0);
        mSuperPlayerView.setSimplePlayUi();
    }


    /**
     * The popup is offset from the anchor by the 18 dp and 16 dp dimensions, and each call to show
     * starts playback again.
     */
    public void show(View anchor) {
        showAsDropDown(anchor, anchor.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_18), anchor.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_16));
        playVideo();
    }

    /**
     * Apart from onPlaying, the player callbacks only write a debug log line named after the
     * event.
     */
    @Override
    public void onStartFullScreenPlay() {
        LogUtil.d("ldf", "onStartFullScreenPlay");
    }

    @Override
    public void onStopFullScreenPlay() {
        LogUtil.d("ldf", "onStopFullScreenPlay");
    }

    @Override
    public void onClickFloatCloseBtn() {
        LogUtil.d("ldf", "onClickFloatCloseBtn");
    }

    @Override
    public void onClickSmallReturnBtn() {
        LogUtil.d("ldf", "onClickSmallReturnBtn");
    }

    @Override
    public void onStartFloatWindowPlay() {
        LogUtil.d("ldf", "onStartFloatWindowPlay");
    }

    @Override
    public void onPlayEnd() {
        LogUtil.d("ldf", "onPlayEnd");
    }

    @Override
    public void onError(int code) {
        LogUtil.d("ldf", "onError");
    }

    @Override
    public void onPlaying() {
        LogUtil.d("ldf", "onPlaying");
        // The mask is hidden 300 ms after playback is reported, through the mask's own message
        // queue, and nothing in this class makes it visible again.
        flLoading.postDelayed(() -> flLoading.setVisibility(View.GONE), 300);
    }

    @Override
    public void onShowCacheListClick() {
        LogUtil.d("ldf", "onShowCacheListClick");
    }

    public void onPause() {
        // mSuperPlayerView 回到 Pause 状态
        SuperPlayerDef.PlayerState playerState = mSuperPlayerView.getPlayerState();
        // A call in any other state, such as paused or ended, does nothing.
        if (playerState == SuperPlayerDef.PlayerState.PLAYING) {
            mSuperPlayerView.onPause();
        }
    }

    public void onResume() {
        // mSuperPlayerView 回到 Play 状态
        SuperPlayerDef.PlayerState playerState = mSuperPlayerView.getPlayerState();
        // The player resumes only from a pause, so calling this while it is playing or has ended
        // has no effect.
        if (playerState == SuperPlayerDef.PlayerState.PAUSE) {
            mSuperPlayerView.onResume();
        }
    }
}
