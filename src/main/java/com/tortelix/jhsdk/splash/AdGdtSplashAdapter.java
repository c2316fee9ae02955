/*
 * Registers this adapter for the "_spread" key when SplashAD can be loaded, and implements
 * SplashADListener itself so that the SDK calls back directly on this instance. handle() builds a
 * SplashAD from the model's pid and sid and shows it in the splash manager's viewGroup. Each
 * listener method maps to one base-class event inside try/catch, so exceptions from those handlers
 * are printed, not rethrown. initAdapter must run first, because it sets the key and the activity
 * used by handle().
 */
package com.tortelix.jhsdk.splash;

import android.app.Activity;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.tortelix.jhsdk.AdViewAdRegistry;
import com.tortelix.jhsdk.adapters.AdViewAdapter;
import com.tortelix.jhsdk.manager.AdViewManager;
import com.tortelix.jhsdk.manager.AdViewSplashManager;
import com.tortelix.jhsdk.model.AdModel;

public class AdGdtSplashAdapter extends AdViewAdapter implements SplashADListener {

    private String key;
    private SplashAD splashAD;

    private Activity activity;


    private static String AdType() {
        return "gdt";
    }

    /**
     * Class.forName returns non-null or throws, so the null check never fails; a missing SDK only
     * prints the stack trace and leaves the key unregistered.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class<?> gdts = Class.forName("com.qq.e.ads.splash.SplashAD");
            if (gdts != null) {
                registry.registerClass(AdType() + "_spread", AdGdtSplashAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initAdapter(AdViewManager adViewManager, AdModel model) {
        super.initAdapter(adViewManager, model);
        this.key = model.getKeySuffix();
        // The cast requires an Activity; a different Context type for this key throws
        // ClassCastException.
        this.activity = (Activity) adViewManager.getAdRationContext(key);
    }

    @Override
    public void handle() {
        // Without an activity the failure is reported at once and no SplashAD is created.
        if (activity == null) {
            super.onAdFailed(key, adModel);
            return;
        }
        // This adapter is passed as the listener, so the overrides below receive every callback;
        // the instance is kept in splashAD.
        splashAD = new SplashAD(activity, adModel.getPid(), adModel.getSid(), this, 0);
        splashAD.fetchAndShowIn(((AdViewSplashManager) adViewManagerReference.get()).viewGroup);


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
    public void onNoAD(AdError error) {
        try {
            super.onAdFailed(key, adModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onADPresent() {
        try {
            // Received is reported on presentation, while displayed is reported separately from
            // onADExposure, so the two events may arrive at different times.
            super.onAdRecieved(key, adModel);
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

    @Override
    public void onADTick(long rest) {

    }

    @Override
    public void onADExposure() {
        try {
            super.onAdDisplyed(key, adModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
