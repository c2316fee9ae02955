/*
 * Shows a splash ad inside a FrameLayout supplied by the caller, then counts down five seconds
 * before reporting close. requestSplash starts one YGAdManager request, and its callbacks come
 * back through innerListener. innerListener passes each stage on to the caller's
 * TortelixAdListener. When the ad is ready it builds the countdown label, attaches the ad view and
 * starts the tick loop. The static Mhandler drives that loop with one message per second, reading
 * and updating count, tv_count, pause and destory on the SplashAD carried in each message.
 * onPause, onResume and onDestroy only change those flags or restart the loop.
 */
package com.tortelix.ad.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tortelix.ad.interf.AdInnerListener;
import com.tortelix.ad.interf.OnLifeListener;
import com.tortelix.ad.model.ADEntity;
import com.tortelix.ad.module.LifeFragment;
import com.tortelix.ad.util.ReportUtil;
import com.tortelix.ad.util.YGAdManager;
import com.tortelix.ad.util.assets.ResFactory;
import com.tortelix.jhsdk.utils.ScreenUtils;

public class SplashAD implements OnLifeListener {

    private static final int DEFAULT_COUNT = 5;
    /**
     * Message code for this instance's ticks, set to hashCode() in the constructor; Mhandler
     * copies it into every follow-up message and uses it to clear pending ticks.
     */
    private final int MSG_COUNT;
    private static final int TIME_COUNT = 1000;
    private Context mContext;
    private FrameLayout container;
    private boolean requested;
    private TortelixAdListener onAdListener;
    private YGAdManager ygAdManager;
    /**
     * Seconds left on the label; set to DEFAULT_COUNT when the ad is shown and lowered by one on
     * each tick until it drops below zero.
     */
    private int count;
    private TextView tv_count;
    /**
     * Built in a field initializer, so it binds to the Looper of the thread that constructs
     * SplashAD, and that thread must have one.
     */
    private final Handler handler = new Mhandler();
    /**
     * While true, every tick is dropped without being rescheduled, so the countdown stays stopped
     * until onResume posts a new tick.
     */
    private boolean pause;
    private boolean destory;
    private AdInnerListener innerListener = new AdInnerListener() {
        @Override
        public void onRequestSuccess() {
            if (onAdListener != null) {
                onAdListener.onSuccess();
            }
            // Creating the ad view is the step that later leads to onAdReady, where the countdown
            // is set up.
            ygAdManager.createAdView();
        }

        @Override
        public void onAdFailure(String msgResId) {
            if (onAdListener != null) {
                onAdListener.onFailure(msgResId);
            }
        }

        @Override
        public void onAdReady(FrameLayout adView, final ADEntity adData, int w, int h) {
            if (onAdListener != null) {
                onAdListener.onReady();
            }
            // Countdown label placed at the top right over the ad; tapping it reports close at
            // once, as an early skip.
            tv_count = new TextView(mContext);
            tv_count.setTextSize(14);
            tv_count.setBackground(ResFactory.getDrawableByAssets("tortelix_ad_count_bg.9", mContext));
            tv_count.setTextColor(0xfffafafa);
            tv_count.setGravity(Gravity.CENTER);
            tv_count.setPadding(ScreenUtils.dip2px(mContext, 10),
                    ScreenUtils.dip2px(mContext, 5),
                    ScreenUtils.dip2px(mContext, 10),
                    ScreenUtils.dip2px(mContext, 5));
            tv_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAdListener != null) {
                        onAdListener.onClose();
                    }
                }
            });
            FrameLayout.LayoutParams tv_count_lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            tv_count_lp.gravity = Gravity.RIGHT | Gravity.TOP;
            tv_count_lp.topMargin = ScreenUtils.dip2px(mContext, 5);
            tv_count_lp.rightMargin = ScreenUtils.dip2px(mContext, 5);
            adView.addView(tv_count, tv_count_lp);
            // Reuses the ad view's existing params object if it has one, but always forces it to
            // fill the container.
            ViewGroup.LayoutParams lp = adView.getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
            } else {
                lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            // With no container the ad cannot be shown, so the caller gets onFailure with an empty
            // message and no countdown starts.
            if (container != null) {
                container.addView(adView, lp);
                if (onAdListener != null) {
                    onAdListener.onShow();
                }
                ReportUtil.reprot(adData.report_impress);
                // Starting at 5, the ticks show 5s, 4s, 3s, 2s, 1s and 0s about a second apart,
                // and the 0s tick also fires onClose, so close comes about five seconds after
                // onShow.
                count = DEFAULT_COUNT;
                Message msg = new Message();
                msg.what = MSG_COUNT;
                msg.obj = SplashAD.this;
                handler.sendMessage(msg);
            } else {
                if (onAdListener != null) {
                    onAdListener.onFailure("");
                }
            }
        }

        @Override
        public void onAdClick() {
            if (onAdListener != null) {
                onAdListener.onClick();
            }
        }
    };


    public SplashAD(Context context) {
        // Only the application context is kept; the context as given goes to LifeFragment.init
        // together with this listener.
        this.mContext = context.getApplicationContext();
        LifeFragment.init(context, this);
        MSG_COUNT = hashCode();
    }

    public void requestSplash(String ad_key, String tortelix_code, FrameLayout container,
                              TortelixAdListener mOnAdListener) {
        // Only the first call does anything; later calls are ignored, even with other keys,
        // containers or listeners.
        if (!requested) {
            requested = true;
            this.onAdListener = mOnAdListener;
            this.container = container;
            ygAdManager = new YGAdManager(mContext, innerListener, container, YGAdManager.AD_TYPE.SPLASH);
            ygAdManager.requestAd(ad_key, tortelix_code);
            if (mOnAdListener != null) {
                mOnAdListener.onRequest();
            }
        }
    }

    @Override
    public void onPause() {
        pause = true;
    }

    @Override
    public void onResume() {
        // Restarts the loop one second later, but only if it was paused; the dropped tick is not
        // replayed, so the label carries on from the current count.
        if (pause) {
            Message msg = new Message();
            msg.what = MSG_COUNT;
            msg.obj = SplashAD.this;
            handler.sendMessageDelayed(msg, 1000);
        }
        pause = false;
    }

    @Override
    public void onDestroy() {
        // Only sets the flag; ticks already queued still arrive but are ignored, so no close
        // callback fires after this.
        destory = true;
    }

    /**
     * Static nested class, so it holds no reference to a SplashAD; each message carries its target
     * in obj.
     */
    private static class Mhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            final int what = msg.what;
            // Clears any other pending tick with the same code before acting, so a tick posted by
            // onResume and one still queued from before the pause cannot drive two loops at once.
            removeMessages(what);
            final SplashAD splashAD = (SplashAD) msg.obj;
            if (splashAD != null && !splashAD.destory && !splashAD.pause) {
                if (splashAD.tv_count != null) {
                    splashAD.tv_count
                            .setText(Html.fromHtml(String.format("<font color=\"red\">%ss</font> | 跳过", splashAD.count)));
                    splashAD.count -= 1;
                    // Reschedules while count is zero or more; once it goes negative the countdown
                    // is over and the caller is told to close.
                    if (splashAD.count >= 0) {
                        Message msg1 = new Message();
                        msg1.what = what;
                        msg1.obj = splashAD;
                        sendMessageDelayed(msg1, TIME_COUNT);
                    } else if (splashAD.onAdListener != null){
                        splashAD.onAdListener.onClose();
                    }
                } else {
                    // Without a label there is nothing to count down, so the ad is closed at once.
                    if (splashAD.onAdListener != null) {
                        splashAD.onAdListener.onClose();
                    }
                }
            }
        }
    }
}
