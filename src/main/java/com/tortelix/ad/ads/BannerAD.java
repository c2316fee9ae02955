/*
 * Shows a rotating banner inside this FrameLayout. A cycle message on the handler either asks the
 * YGAdManager for ads or builds a view from ads it already holds. Each ready view slides into a
 * centred inner box while the previous one slides out, and the next cycle is then scheduled 30
 * seconds later. Failures are retried at once until the sixth in a row, which goes to the listener
 * when one is set. The view registers with LifeFragment for resume, pause and destroy, and window
 * visibility also toggles the pause flag: a paused banner only re-posts its cycle, and a destroyed
 * one stops.
 */
package com.tortelix.ad.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.tortelix.ad.interf.AdInnerListener;
import com.tortelix.ad.interf.OnLifeListener;
import com.tortelix.ad.model.ADEntity;
import com.tortelix.ad.module.LifeFragment;
import com.tortelix.ad.util.ReportUtil;
import com.tortelix.ad.util.YGAdManager;

public class BannerAD extends FrameLayout implements OnLifeListener {
    private static final String TAG = "BannerAD";
    protected FrameLayout box;
    private YGAdManager ygAdManager;
    private TortelixAdListener onAdListener;
    /**
     * While set, by a GONE window or a LifeFragment pause, the handler postpones the cycle instead
     * of requesting.
     */
    private boolean pause;
    private boolean destory;
    private final static int TIME_RETRY = 1000 * 30;
    private final static int TIME_CYCLE = 1000 * 30;

    private int fialCount = 0;
    private Context mContext;
    private View nowBannerView;
    private View lastBannerView;
    /**
     * Bound to the Looper of the thread that constructs the view. Every message carries this
     * banner in obj because Mhandler is static and holds no reference to it.
     */
    private final Handler handler = new Mhandler();
    private final AdInnerListener innerListener = new AdInnerListener() {

        @Override
        public void onRequestSuccess() {
            if (onAdListener != null) {
                onAdListener.onSuccess();
            }
            // This is the same call the handler makes when ads are already queued; the resulting
            // view arrives through onAdReady.
            getYGAdManager().createAdView();
        }

        @Override
        public void onAdFailure(String msg) {
            // fialCount is reset whenever an ad is ready, so only six failures in a row are passed
            // to the listener instead of retried.
            fialCount++;
            if (onAdListener != null && fialCount > 5) {
                onAdListener.onFailure(msg);
            } else {
                // Retries immediately, not after TIME_RETRY. This branch is also taken when no
                // listener is set, so without a listener every failure is retried.
                Message message = handler.obtainMessage();
                message.what = MSG_CYCLE;
                message.obj = BannerAD.this;
                handler.sendMessage(message);
            }
        }

        @Override
        public void onAdReady(FrameLayout adView, ADEntity adEntity, int width, int height) {
            fialCount = 0;
            if (onAdListener != null) onAdListener.onReady();
            // The inner box takes the ad's reported size, e.g. width 320 and height 50 give a
            // 320x50 box centred in this banner.
            ViewGroup.LayoutParams layoutParams = box.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            box.setLayoutParams(layoutParams);
            showBanner(adView, adEntity);
        }

        @Override
        public void onAdClick() {
            if (onAdListener != null) {
                onAdListener.onClick();
            }
        }
    };
    /**
     * Uses this instance's hash code as the message code. innerListener is declared above it but
     * reads it only inside later callbacks, so the field order does not matter.
     */
    private final int MSG_CYCLE = this.hashCode();
    private String appid;
    private String adslot_id;

    public BannerAD(Context context) {
        super(context);
        init(context);
    }

    public BannerAD(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerAD(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    protected void init(Context context) {
        // The application context is kept for the manager, while the inner box is built with the
        // context as given.
        mContext = context.getApplicationContext();
        LifeFragment.init(mContext, this);

        box = new FrameLayout(context);
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(box, layoutParams);
    }

    private YGAdManager getYGAdManager() {
        if (ygAdManager == null) {
            ygAdManager = new YGAdManager(mContext, innerListener, this, YGAdManager.AD_TYPE.BANNER);
        }
        return ygAdManager;
    }

    /**
     * Stores the ids and listener and posts an immediate cycle. Calling it again replaces them,
     * and the handler's removeMessages drops any duplicate pending cycle.
     */
    public void requestBanner(String appid, String adslot_id, TortelixAdListener onAdListener) {
        this.onAdListener = onAdListener;
        this.appid = appid;
        this.adslot_id = adslot_id;
        Message message = handler.obtainMessage();
        message.what = MSG_CYCLE;
        message.obj = this;
        handler.sendMessage(message);
    }


    /**
     * The new view starts one of its own widths to the right (fromX 1.0) and slides to 0 over 800
     * ms; the old view moves from 0 to -1.0 and is removed when its slide ends.
     */
    private void showBanner(View adView, final ADEntity adEntity) {
        lastBannerView = nowBannerView;
        nowBannerView = adView;
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(800);
        box.addView(nowBannerView);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation2) {
                if (onAdListener != null) onAdListener.onShow();
                // The isAdIsShow flag limits the impression report to one per entity, even if the
                // same entity is shown again.
                if (!adEntity.isAdIsShow()) {
                    adEntity.setAdIsShow(true);
                    ReportUtil.reprot(adEntity.report_impress);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        nowBannerView.startAnimation(animation);

        if (lastBannerView != null) {
            TranslateAnimation animation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            animation1.setDuration(800);
            animation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    box.removeView(lastBannerView);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            lastBannerView.startAnimation(animation1);
        }

        // The next cycle runs in 30 seconds; Mhandler decides whether it requests or reuses a
        // queued ad.
        Message message = handler.obtainMessage();
        message.what = MSG_CYCLE;
        message.obj = this;
        handler.sendMessageDelayed(message, TIME_CYCLE);
    }

    @Override
    public void onResume() {
        pause = false;
    }

    @Override
    public void onPause() {
        pause = true;
    }

    @Override
    public void onDestroy() {
        handler.removeMessages(MSG_CYCLE);
        destory = true;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only GONE counts as paused; INVISIBLE and VISIBLE both resume.
        if (visibility == View.GONE) {
            onPause();
        } else {
            onResume();
        }
    }

    private static class Mhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // Clears other pending messages with this code, so a failure retry and a delayed cycle
            // never both stay queued.
            removeMessages(what);
            BannerAD bannerAD = (BannerAD) msg.obj;
            if (bannerAD == null) return;
            if (bannerAD.destory) return;
            // While paused nothing is requested; the check repeats every 30 seconds until the
            // banner is resumed or destroyed.
            if (bannerAD.pause) {
                Message message = obtainMessage();
                message.what = what;
                message.obj = bannerAD;
                sendMessageDelayed(message, TIME_RETRY);
            } else if (bannerAD.getYGAdManager().isAdEmpty()) {
                bannerAD.getYGAdManager().requestAd(bannerAD.appid, bannerAD.adslot_id);
                if (bannerAD.onAdListener != null) bannerAD.onAdListener.onRequest();
            } else {
                bannerAD.getYGAdManager().createAdView();
            }
        }
    }
}
