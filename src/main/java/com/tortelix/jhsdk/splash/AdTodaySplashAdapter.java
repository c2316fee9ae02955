/*
 * Registers this adapter for the "_spread" key when TTSplashAd can be loaded, and on handle()
 * loads a splash through TTAdNative. The load listener turns an error, a timeout or a null ad into
 * a base-class failure. On success it reports received, places the SDK's splash view alone in the
 * splash manager's viewGroup, and attaches an interaction listener that maps click, show, skip and
 * time-over to base-class events. initAdapter must run first, because it sets the key and the
 * activity checked by handle().
 */
package com.tortelix.jhsdk.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.tortelix.jhsdk.AdViewAdRegistry;
import com.tortelix.jhsdk.TTAdManagerHolder;
import com.tortelix.jhsdk.adapters.AdViewAdapter;
import com.tortelix.jhsdk.manager.AdViewManager;
import com.tortelix.jhsdk.manager.AdViewSplashManager;
import com.tortelix.jhsdk.model.AdModel;
import com.tortelix.jhsdk.utils.LogUtils;

public class AdTodaySplashAdapter extends AdViewAdapter {

    private String key;
    private Activity activity;
    private TTAdNative mTTAdNative;


    private static String AdType() {
        return "snssdk";
    }

    /**
     * Class.forName returns non-null or throws, so the adapter is registered exactly when the
     * class is present; otherwise the stack trace is printed.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class<?> todays = Class.forName("com.bytedance.sdk.openadsdk.TTSplashAd");
            if (todays != null) {
                registry.registerClass(AdType() + "_spread", AdTodaySplashAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initAdapter(AdViewManager adViewManager, AdModel model) {
        super.initAdapter(adViewManager, model);
        this.key = model.getKeySuffix();
        // The cast requires the context stored for this key to be an Activity.
        this.activity = (Activity) adViewManager.getAdRationContext(key);
        
    }


    @Override
    public void handle() {
        // Without an activity the failure is reported at once and no request is made.
        if (activity == null) {
            super.onAdFailed(key, adModel);
            return;
        }
        // A new TTAdNative is created on every handle() call, from the holder obtained with the
        // activity, the model's pid and getAn(), and it is kept in mTTAdNative.
        mTTAdNative = TTAdManagerHolder.getInstance(activity, adModel.getPid(), adModel.getAn())
                .createAdNative(activity);

        // The model's sid becomes the code id and getW() and getH() the accepted image size; deep
        // links are enabled for the slot.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adModel.getSid())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(adModel.getW(), adModel.getH())
                .build();

        // The third argument is the literal 2000; an onTimeout callback is handled exactly like
        // onError, by logging and then reporting failure.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.i(AdTodaySplashAdapter.class.getName(), "=====onError=i==" + i + "====s==" + s);
                AdTodaySplashAdapter.super.onAdFailed(key, adModel);
            }

            @Override
            public void onTimeout() {
                LogUtils.i(AdTodaySplashAdapter.class.getName(), "=====onTimeout");
                AdTodaySplashAdapter.super.onAdFailed(key, adModel);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                // A null ad is treated as a failure without logging.
                if(ttSplashAd == null){
                    AdTodaySplashAdapter.super.onAdFailed(key, adModel);
                    return;
                }
                // Received is reported before the view is attached, even when viewGroup turns out
                // to be null; displayed comes later from onAdShow.
                AdTodaySplashAdapter.super.onAdRecieved(key, adModel);
                ViewGroup viewGroup = ((AdViewSplashManager) adViewManagerReference.get()).viewGroup;
                View view = ttSplashAd.getSplashView();
                // With no viewGroup the ad view is never attached and no interaction listener is
                // set, so no display, click or close event follows the received event.
                if (viewGroup != null) {
                    // Clears the container so that the splash view becomes its only child.
                    viewGroup.removeAllViews();
                    viewGroup.addView(view);
                    ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

                        @Override
                        public void onAdClicked(View view, int type) {
                            AdTodaySplashAdapter.super.onAdClick(key, adModel);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            AdTodaySplashAdapter.super.onAdDisplyed(key, adModel);
                        }

                        // Skipping and the countdown running out both end the ad in the same way,
                        // as a close event.
                        @Override
                        public void onAdSkip() {
                            AdTodaySplashAdapter.super.onAdClosed(key, adModel);
                        }

                        @Override
                        public void onAdTimeOver() {
                            AdTodaySplashAdapter.super.onAdClosed(key, adModel);
                        }
                    });

                }
            }
        }, 2000);
    }
}
