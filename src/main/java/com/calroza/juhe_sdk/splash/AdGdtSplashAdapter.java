/*
 * Runs a splash ad for the "gdt_spread" key through SplashAD, with this adapter as its
 * SplashADListener. initAdapter stores the key suffix and the context cast to Activity. handle
 * reports failure at once if that activity is null; otherwise it constructs a SplashAD on the
 * splash manager's viewGroup with pid and sid and keeps it in splashAd. The callbacks map
 * presentation to received then displayed, dismissal to closed, no-ad to failed and click to
 * clicked, printing any exception. Countdown ticks are ignored.
 */
package com.calroza.juhe_sdk.splash;

import android.app.Activity;

import com.calroza.juhe_sdk.AdViewAdRegistry;
import com.calroza.juhe_sdk.adapters.AdViewAdapter;
import com.calroza.juhe_sdk.manager.AdViewManager;
import com.calroza.juhe_sdk.manager.AdViewSplashManager;
import com.calroza.juhe_sdk.model.AdModel;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class AdGdtSplashAdapter extends AdViewAdapter implements SplashADListener {

    private static String platformName() {
        return "gdt";
    }

    public static void load(AdViewAdRegistry AdViewAdRegistry) {
        try {
            if (Class.forName("com.qq.e.ads.splash.SplashAD") != null) {
                AdViewAdRegistry.registerClass(platformName() + "_spread", AdGdtSplashAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private String key;
    private Activity activity;
    private SplashAD splashAd;

    @Override
    public void initAdapter(AdViewManager AdViewManage, AdModel adModel) {
        super.initAdapter(AdViewManage, adModel);
        key = adModel.getKeySuffix();
        activity = (Activity) AdViewManage.getAdRationContext(key);
    }

    @Override
    protected void handle() {
        if (activity == null) {
            super.onAdFailed(key, adModel);
        } else {
            // The manager held by adViewManagerReference must be an AdViewSplashManager, or this
            // cast throws before any ad is requested.
            splashAd = new SplashAD(activity, ((AdViewSplashManager) adViewManagerReference.get()).viewGroup, this.adModel.getPid(), this.adModel.getSid(), this);
        }
    }

    @Override
    public void onADDismissed() {
        try {
            super.onAdClosed(key, adModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        try {
            super.onAdFailed(key, adModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onADPresent() {
        try {
            super.onAdRecieved(key, adModel);
            super.onAdDisplyed(key, adModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onADClicked() {
        try {
            super.onAdClick(key, adModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tick values are discarded; closing is reported only through onADDismissed.
     */
    @Override
    public void onADTick(long l) {

    }


}
