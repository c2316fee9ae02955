/*
 * Loads one interstitial ad at a time and shows it in a dialog over an Activity.
 * requestInterstitial posts a message whose handler either requests ads from the YGAdManager or
 * builds a view from ads it already holds. onAdReady then stores the content view and entity, adds
 * a close button and marks the ad ready. show consumes the ready ad by wrapping it in a dimmed
 * frame inside a dialog. The requesting and ready flags keep a new request from starting while one
 * is pending or a loaded ad is still unshown.
 */
package com.tortelix.ad.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tortelix.ad.interf.AdInnerListener;
import com.tortelix.ad.model.ADEntity;
import com.tortelix.ad.util.DisplayUtils;
import com.tortelix.ad.util.ReportUtil;
import com.tortelix.ad.util.YGAdManager;
import com.tortelix.ad.util.assets.ResFactory;

public class InterstitialAD {
    private final static int TIME_RETRY = 1000 * 2;
    private Context mContext;
    private YGAdManager ygAdManager;
    private boolean ready;
    private TortelixAdListener onAdListener;
    private Dialog adDialog;
    private final Handler handler = new Mhandler();
    /**
     * Set to this instance's hash code in the constructor and used as the message code, so
     * onDestroy can remove pending requests.
     */
    private final int MSG_REQUEST;
    private boolean destory;
    private ImageView iv_close;
    private boolean requesting;
    private String appid;
    private String adslot_id;
    private FrameLayout adContentView;
    private ADEntity entity;
    private AdInnerListener innerListener = new AdInnerListener() {
        @Override
        public void onRequestSuccess() {
            if (onAdListener != null) {
                onAdListener.onSuccess();
            }
            getYGAdManager().createAdView();
        }

        @Override
        public void onAdFailure(String msg) {
            // Clearing requesting lets the next requestInterstitial call go through.
            requesting = false;
            if (onAdListener != null) onAdListener.onFailure(msg);
        }

        @Override
        public void onAdReady(FrameLayout adContentView, ADEntity entity, int width, int height) {
            requesting = false;
            ready = true;
            InterstitialAD.this.adContentView = adContentView;
            InterstitialAD.this.entity = entity;
            iv_close = new ImageView(mContext);
            // The close button sits at the top-end corner of the ad content; its click handler is
            // attached only in show.
            iv_close.setImageDrawable(ResFactory.getDrawableByAssets("tortelix_btn_close", mContext));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.TOP | Gravity.END;
            adContentView.addView(iv_close, layoutParams);
            if (onAdListener != null) onAdListener.onReady();
        }

        @Override
        public void onAdClick() {
            // A click on the ad also closes the dialog, which in turn reports onClose through the
            // dismiss listener.
            if (adDialog != null && adDialog.isShowing()) {
                adDialog.dismiss();
            }
            if (onAdListener != null) {
                onAdListener.onClick();
            }
        }
    };

    public InterstitialAD(Context context) {
        mContext = context.getApplicationContext();
        MSG_REQUEST = this.hashCode();
        ygAdManager = new YGAdManager(mContext, innerListener, null, YGAdManager.AD_TYPE.INTERSTITIAL);
    }

    private YGAdManager getYGAdManager() {
        if (ygAdManager == null) {
            ygAdManager = new YGAdManager(mContext, innerListener, null, YGAdManager.AD_TYPE.INTERSTITIAL);
        }
        return ygAdManager;
    }

    public void requestInterstitial(String appid, String adslot_id, TortelixAdListener onAdListener) {
        // Returns without any callback while a request is pending or a loaded ad has not been
        // shown.
        if (requesting || ready) return;
        this.onAdListener = onAdListener;
        this.appid = appid;
        this.adslot_id = adslot_id;
        Message message = new Message();
        message.what = MSG_REQUEST;
        message.obj = this;
        handler.sendMessage(message);
    }

    public void show(Activity activity) {
        // The checks run in order (not ready, unusable activity, then missing views); each failing
        // check leaves ready unchanged, so show can be retried.
        if (!ready) {
            if (onAdListener != null) onAdListener.onFailure("No ready!");
        } else if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            if (onAdListener != null) onAdListener.onFailure("No activity");
        } else if (iv_close == null || adContentView == null) {
            if (onAdListener != null) onAdListener.onFailure("");
        } else {
            // Clearing ready first means the ad is shown only once and a new request is allowed
            // afterwards.
            ready = false;
            FrameLayout frameLayout = new FrameLayout(mContext);
            // This ARGB value has alpha 0x88, which gives a half-transparent black backdrop around
            // the ad.
            frameLayout.setBackgroundColor(0x88000000);
            frameLayout.addView(adContentView);
            adDialog = DisplayUtils.buildDialog(activity);
            adDialog.setContentView(frameLayout);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adDialog != null && adDialog.isShowing()) {
                        adDialog.dismiss();
                    }
                }
            });
            // Every dismissal, whether from the close button, an ad click or onDestroy, reports
            // onClose.
            adDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (onAdListener != null) onAdListener.onClose();
                }
            });
            adDialog.show();
            if (onAdListener != null) onAdListener.onShow();
            // The impression is reported each time this branch runs, with no per-entity flag
            // check.
            ReportUtil.reprot(entity.report_impress);
        }
    }


    public void onDestroy() {
        handler.removeMessages(MSG_REQUEST);
        if (adDialog != null && adDialog.isShowing()) {
            adDialog.dismiss();
        }
        // The flag makes the handler ignore any request message that is delivered after
        // destruction.
        destory = true;
    }

    private static class Mhandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // Drops duplicate pending requests with the same code before acting on this one.
            removeMessages(what);
            InterstitialAD feedAD = (InterstitialAD) msg.obj;
            if (feedAD == null) return;
            if (feedAD.destory) return;
            // requesting is set only on the requestAd path; the createAdView path leaves it as it
            // is until onAdReady.
            if (feedAD.getYGAdManager().isAdEmpty()) {
                feedAD.getYGAdManager().requestAd(feedAD.appid, feedAD.adslot_id);
                feedAD.requesting = true;
                if (feedAD.onAdListener != null) feedAD.onAdListener.onRequest();
            } else {
                feedAD.getYGAdManager().createAdView();
            }
        }
    }
}
