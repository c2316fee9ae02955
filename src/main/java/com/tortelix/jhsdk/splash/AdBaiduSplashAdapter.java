/*
 * Registers this adapter for the "_spread" key only when the class com.baidu.mobads.k can be
 * loaded. Once registered, it runs a splash inside the splash manager's viewGroup and turns each
 * callback of an anonymous subclass of k into an event on the base adapter. initAdapter must run
 * before handle(), because it sets the key and the activity that handle() checks. Every callback
 * wraps its base-class call in try/catch, so an exception there is printed and not thrown back to
 * the caller.
 */
package com.tortelix.jhsdk.splash;

import android.app.Activity;

import com.baidu.mobads.b_2;
import com.baidu.mobads.j;
import com.baidu.mobads.k;
import com.tortelix.jhsdk.AdViewAdRegistry;
import com.tortelix.jhsdk.adapters.AdViewAdapter;
import com.tortelix.jhsdk.manager.AdViewManager;
import com.tortelix.jhsdk.manager.AdViewSplashManager;
import com.tortelix.jhsdk.model.AdModel;

public class AdBaiduSplashAdapter extends AdViewAdapter {

    private String key;
    private Activity mContext;


    private static String AdType() {
        return "baidu";
    }

    /**
     * Class.forName either returns a non-null class or throws, so registration happens exactly
     * when the class is present; a missing class is swallowed silently.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class<?> baidus = Class.forName("com.baidu.mobads.k");
            if (baidus != null) {
                registry.registerClass(AdType() + "_spread", AdBaiduSplashAdapter.class);
            }
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public void initAdapter(AdViewManager adViewManager, AdModel model) {
        super.initAdapter(adViewManager, model);
        this.key = model.getKeySuffix();
        // The cast requires the context stored for this key to be an Activity; any other Context
        // type throws ClassCastException here.
        this.mContext = (Activity) adViewManager.getAdRationContext(key);
    }

    @Override
    public void handle() {
        // Null when the manager holds no context for this key: the failure is reported at once and
        // nothing is requested.
        if (mContext == null) {
            super.onAdFailed(key, adModel);
            return;
        }
        b_2.a(mContext, adModel.getPid());
        k adListener = new k() {
            public void onAdPresent() {
                try {
                    // Presenting counts as both received and displayed, so the two events fire
                    // together in this order.
                    onAdRecieved(key, adModel);
                    onAdDisplyed(key, adModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onAdDismissed() {
                try {
                    onAdClosed(key, adModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onAdFailed(String message) {
                try {
                    // The outer-class qualifier is needed because this anonymous class declares
                    // its own onAdFailed(String), which would otherwise shadow the base-class
                    // method of the same name.
                    AdBaiduSplashAdapter.this.onAdFailed(key, adModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onAdClick() {
                try {
                    AdBaiduSplashAdapter.this.onAdClick(key, adModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The manager must be an AdViewSplashManager for this cast to succeed; the constructed
        // object is not kept in a field.
        new j(mContext, ((AdViewSplashManager) adViewManagerReference.get()).viewGroup, adListener,
                adModel.getSid(), true);

    }
}
