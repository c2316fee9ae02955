/*
 * Drives a native splash ad from construction onward: the constructor attaches a full-size
 * QhAdView, starts the load, and posts a five-second finish message on a main-looper Handler. A
 * successful load switches to the UI thread and shows either the video player or the picture,
 * falling back to the picture when no player is available. The timer, video completion and video
 * stop all end in splashFinish, whose isFinished flag makes the dismissal happen once. A failed
 * load cancels the timer and reports only onAdFailed, so the listener then gets no onAdDismissed.
 */
package com.tortelix.jhsdk.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.shell.player.TorchPlayer;
import com.ak.torch.shell.player.TorchVideoAdPlayer;

/**
 * Loads a native splash ad into the given parent and reports to a SplashAdListener; the screen is
 * dismissed after five seconds or when the video ends, unless the load fails.
 */
public class AdSplash implements TorchAdLoaderListener<TorchNativeSplashAd> {
    /**
     * The message code for the timeout; splashFinish removes pending messages with this code so
     * the timer cannot fire after a dismissal.
     */
    private static final int SPLASH_FINISH = 1;
    private Context mContext;
    private Activity mActivity;
    private ViewGroup mSplashParent;
    private String adSpaceId;
    private SplashAdListener splashAdListener;
    private QhAdView mWebView;
    private TorchVideoAdPlayer player;
    private TorchNativeSplashAd mNativeSplashAd;
    private boolean isVideoPlayed = false;
    private boolean isFinished = false;

    /**
     * Bound to the main looper, so the timeout always runs splashFinish on the main thread,
     * whatever thread the constructor runs on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SPLASH_FINISH:
                    splashFinish();
                    break;
            }
        }
    };

    public AdSplash(Activity mActivity, ViewGroup mSplashParent, final String adSpaceId, final SplashAdListener splashAdListener) {
        this.mActivity = mActivity;
        // The application context goes to the ad loader, while the activity itself is kept for
        // views, the player and click handling.
        mContext = mActivity.getApplicationContext();
        this.adSpaceId = adSpaceId;
        this.mSplashParent = mSplashParent;
        this.splashAdListener = splashAdListener;
        // Views are created before the request, because showSplash later writes the picture into
        // mWebView.
        initViews();
        requestAd();
        //开始请求后开始倒计时，启屏界面超时时，自动销毁
        mHandler.sendEmptyMessageDelayed(SPLASH_FINISH, 5 * 1000);
    }

    private void initViews() {
        // With no parent the listener gets a failure at once and mWebView stays null.
        if (mSplashParent == null) {
            if (splashAdListener != null) {
                splashAdListener.onAdFailed("Parent view is null");
            }
            return;
        }
        mWebView = new QhAdView(mActivity);
        mSplashParent.addView(mWebView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 请求广告数据
     */
    private void requestAd() {
        TorchAdSpace adSpace = new TorchAdSpace(adSpaceId);
        // The loader is given 5000 ms at most to answer, matching the five-second timer posted by
        // the constructor.
        TorchAd.getNativeSplashAd(mContext, adSpace, this).setMaxWaitTime(5000).loadAds();
    }

    @Override
    public void onAdLoadSuccess(TorchNativeSplashAd nativeSplashAd) {
        // A null ad is ignored without a failure callback; the pending timer still dismisses the
        // splash once 5000 ms have passed since construction.
        if (nativeSplashAd == null) {
            return;
        }
        mNativeSplashAd = nativeSplashAd;

        // Showing the ad adds views and sets listeners on mSplashParent, so the work is posted to
        // the activity's UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mNativeSplashAd.hasVideo()) {
                    showVideoSplash();
                } else {
                    showSplash();
                }
            }
        });

    }

    @Override
    public void onAdLoadFailed(int errorCode, String errMsg) {
        // The timer is cancelled first, so a failed load never leads to splashFinish or
        // onAdDismissed from the timeout.
        mHandler.removeMessages(SPLASH_FINISH);
        if (splashAdListener != null) {
            splashAdListener.onAdFailed("原生开屏广告请求失败,错误码:" + errorCode + "\n错误描述:" + errMsg);
        }
    }

    /**
     * 显示图片开屏广告
     */
    private void showSplash() {
        // The points recorded here are passed to the ad's onAdClick, which takes the touch-down
        // and touch-up positions.
        mSplashParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //为了获取开屏广告专属点击热区，通过OnTouchListener可以主动捕获点击事件的触点位置
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downPoint = new Point((int) event.getX(), (int) event.getY());
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    upPoint = new Point((int) event.getX(), (int) event.getY());
                }
                // Returning false leaves the event unconsumed, so the parent still performs its
                // click and the OnClickListener below runs.
                return false;
            }
        });
        mSplashParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (splashAdListener != null) {
                    splashAdListener.onAdClick();
                }
                // The listener is told first, then the ad receives the parent and the last
                // recorded down and up points.
                mNativeSplashAd.onAdClick(mActivity, mSplashParent, downPoint, upPoint);
            }
        });

        //图片开屏取广告元素中的内容图片链接进行请求图片展示即可
        mWebView.setImage(Uri.decode(mNativeSplashAd.getContent().optString("contentimg", "")));
        // The exposure is reported against the parent view right after the image is set, and only
        // then is the listener told the ad is present.
        mNativeSplashAd.onAdShowed(mSplashParent);

        if (splashAdListener != null) {
            splashAdListener.onAdPresent();
        }
    }

    private void showVideoSplash() {
        // The player is looked up by the ad's key; when none is returned, the else branch falls
        // back to the picture splash.
        player = TorchPlayer.getVideoAdPlayer(mActivity, mNativeSplashAd.getKey());
        if (player != null) {
            mSplashParent.addView(player.getUI(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            player.setCallback(new TorchVideoAdPlayer.Callback() {
                @Override
                public void onVideoPlayed() {
                    isVideoPlayed = true;
                }

                @Override
                public void onVideoCompleted() {
                    // Completion and stop both call splashFinish; the five-second timer is not
                    // cancelled when a video starts, so whichever of these comes first ends the
                    // splash.
                    splashFinish();
                }

                @Override
                public void onBufferReady(int i) {

                }

                @Override
                public void onVideoPaused(int i) {

                }

                @Override
                public void onVideoContinue(int i) {

                }

                @Override
                public void onVideoStopped(int i) {
                    splashFinish();
                }

            });
            mNativeSplashAd.onAdShowed(mSplashParent);
            if (splashAdListener != null) {
                splashAdListener.onAdPresent();
            }
        } else {
            showSplash();
        }
    }

    /**
     * Can run from the timer and from video completion or stop; only the first call has effect.
     */
    private void splashFinish() {
        if (isFinished) {
            return;
        }
        isFinished = true;
        // Removes the timeout if this call came from the video, so that no later message is left
        // queued.
        mHandler.removeMessages(SPLASH_FINISH);
        if (splashAdListener != null) {
            splashAdListener.onAdDismissed();
        }
        // Null when no ad was loaded, for example when the timer fires before any success
        // callback.
        if (mNativeSplashAd != null) {
            mNativeSplashAd.onAdClosed();
        }
    }


    /**
     * Written by the touch listener in showSplash and read by its click listener; both stay null
     * until the first matching touch event.
     */
    private Point downPoint;
    private Point upPoint;

    /**
     * Callbacks from this class: onAdPresent after a picture or video is shown, onAdClick on a
     * picture click, onAdFailed on a null parent or a failed load, and onAdDismissed once from
     * splashFinish.
     */
    public interface SplashAdListener {
        void onAdPresent();

        void onAdDismissed();

        void onAdFailed(String msg);

        void onAdClick();
    }
}
