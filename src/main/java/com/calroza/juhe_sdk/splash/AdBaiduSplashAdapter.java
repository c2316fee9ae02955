/*
 * Runs a splash ad for the "baidu_spread" key. initAdapter stores the key suffix and the manager's
 * context cast to Activity. handle reports failure at once when that activity is null; otherwise
 * it passes the pid to b_2.a and constructs an i with the activity, the splash manager's
 * viewGroup, an anonymous j listener, the sid and true. The listener maps present to
 * received-then-displayed, dismiss to closed, failure to failed and click to clicked, and only
 * prints exceptions.
 */
package com.calroza.juhe_sdk.splash;

import android.app.Activity;

import com.baidu.mobads.b_2;
import com.baidu.mobads.i;
import com.baidu.mobads.j;
import com.calroza.juhe_sdk.AdViewAdRegistry;
import com.calroza.juhe_sdk.adapters.AdViewAdapter;
import com.calroza.juhe_sdk.manager.AdViewManager;
import com.calroza.juhe_sdk.manager.AdViewSplashManager;
import com.calroza.juhe_sdk.model.AdModel;

public class AdBaiduSplashAdapter extends AdViewAdapter {
    private String key;
    private Activity activity;

    private static String platformName() {
        return "baidu";
    }

    /**
     * Unlike the other load methods, a missing class is ignored without printing anything.
     */
    public static void load(AdViewAdRegistry AdViewAdRegistry) {
        try {
            if (Class.forName("com.baidu.mobads.j") != null) {
                AdViewAdRegistry.registerClass(platformName() + "_spread", AdBaiduSplashAdapter.class);
            }
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public void initAdapter(AdViewManager AdViewManager, AdModel adModel) {
        super.initAdapter(AdViewManager, adModel);
        key = adModel.getKeySuffix();
        // A non-Activity context throws at this cast, so the null check in handle only catches a
        // null context from the manager.
        activity = (Activity) AdViewManager.getAdRationContext(key);
    }

    @Override
    protected void handle() {
        if (activity == null) {
            super.onAdFailed(key, adModel);
        } else {
            b_2.a(this.activity, this.adModel.getPid());
            j splashAdListener = new j() {

                @Override
                public void onAdPresent() {
                    try {
                        // Received is reported before displayed, in that order, for each
                        // presentation.
                        onAdRecieved(key, adModel);
                        onAdDisplyed(key, adModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdDismissed() {
                    try {
                        onAdClosed(key, adModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdFailed(String arg0) {
                    try {
                        // The outer-class qualifier is required: inside the anonymous class, the
                        // name onAdFailed resolves to its own one-argument method, so an
                        // unqualified two-argument call would not compile.
                        AdBaiduSplashAdapter.this.onAdFailed(key, adModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdClick() {
                    try {
                        AdBaiduSplashAdapter.this.onAdClick(key, adModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            };

            // The manager in adViewManagerReference must be an AdViewSplashManager, or this cast
            // throws. The constructed object is not stored in any field.
            new i(activity, ((AdViewSplashManager) adViewManagerReference.get()).viewGroup,
                    splashAdListener, this.adModel.getSid(), true);
        }
    }

}
