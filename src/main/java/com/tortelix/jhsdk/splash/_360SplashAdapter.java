package com.tortelix.jhsdk.splash;

import android.app.Activity;

import com.tortelix.jhsdk.AdViewAdRegistry;
import com.tortelix.jhsdk.adapters.AdViewAdapter;
import com.tortelix.jhsdk.manager.AdViewManager;
import com.tortelix.jhsdk.manager.AdViewSplashManager;
import com.tortelix.jhsdk.model.AdModel;

/**
 * Splash adapter for 360 ("qihu_spread"): shows the native splash ad of AdSplash in the splash
 * manager's viewGroup; the slot id is the ad space id.
 */
public class _360SplashAdapter extends AdViewAdapter {
    private String key;
    private Activity mActivity;

    private static String AdType() {
        return "qihu";
    }

    public static void load(AdViewAdRegistry registry) {
        try {
            if (Class.forName("com.ak.torch.shell.TorchAd") != null) {
                registry.registerClass(AdType() + "_spread", _360SplashAdapter.class);
            }
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public void initAdapter(AdViewManager adViewManager, AdModel model) {
        super.initAdapter(adViewManager, model);
        this.key = model.getKeySuffix();
        // The cast throws ClassCastException if the stored context is not an Activity; a null
        // context passes through.
        this.mActivity = (Activity) adViewManager.getAdRationContext(key);
    }

    @Override
    public void handle() {
        // Without an activity the splash cannot be shown, so the request fails at once.
        if (mActivity == null) {
            super.onAdFailed(key, adModel);
            return;
        }
        // This assumes the manager is an AdViewSplashManager whose viewGroup is already set.
        new AdSplash(mActivity, ((AdViewSplashManager) adViewManagerReference.get()).viewGroup, adModel.getSid(),
                new AdSplash.SplashAdListener() {
                    @Override
                    public void onAdPresent() {
                        // Received and displayed are reported together, since AdSplash signals
                        // only that the ad is present.
                        onAdRecieved(key, adModel);
                        onAdDisplyed(key, adModel);
                    }

                    @Override
                    public void onAdDismissed() {
                        onAdClosed(key, adModel);
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        // The call is qualified because the listener's own onAdFailed(String)
                        // hides the outer method. The message is dropped.
                        _360SplashAdapter.this.onAdFailed(key, adModel);
                    }

                    @Override
                    public void onAdClick() {
                        // The call is qualified because the listener's onAdClick() hides the outer
                        // one.
                        _360SplashAdapter.this.onAdClick(key, adModel);
                    }
                });
    }
}
