/*
 * Registers this adapter for the "_spread" key when the own SDK's SplashAD can be loaded, and
 * requests a splash into a new FrameLayout added to the splash manager's viewGroup. A failure
 * count kept on the AdModel limits retries: each SDK failure raises it, and handle() refuses to
 * request once it reaches ten. Only show, click, failure and close are forwarded to the base
 * adapter; received is not reported anywhere in this class. clean() releases the SDK object after
 * the base-class cleanup.
 */
package com.tortelix.jhsdk.splash;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tortelix.ad.ads.SplashAD;
import com.tortelix.ad.ads.TortelixAdListener;
import com.tortelix.jhsdk.AdViewAdRegistry;
import com.tortelix.jhsdk.adapters.AdViewAdapter;
import com.tortelix.jhsdk.manager.AdViewManager;
import com.tortelix.jhsdk.manager.AdViewSplashManager;
import com.tortelix.jhsdk.model.AdModel;

public class AdTortelixSplashAdapter extends AdViewAdapter {

    private Context mContext;
    private String key;
    private SplashAD splashAD;

    private static String AdType() {
        return "tortelix";
    }

    /**
     * A missing class is swallowed silently and leaves the key unregistered.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class<?> yungaos = Class.forName("com.tortelix.ad.ads.SplashAD");
            if (yungaos != null) {
                registry.registerClass(AdType() + "_spread", AdTortelixSplashAdapter.class);
            }
        } catch (ClassNotFoundException e) {

        }
    }

    @Override
    public void initAdapter(AdViewManager adViewManager, AdModel model) {
        super.initAdapter(adViewManager, model);
        this.key = model.getKeySuffix();
        // Kept as a plain Context without a cast, because FrameLayout and SplashAD both accept any
        // Context.
        this.mContext = adViewManager.getAdRationContext(key);
    }

    @Override
    public void handle() {

        if (mContext == null) {
            super.onAdFailed(key, adModel);
            return;
        }
        // With the same AdModel, cnt 9 still allows a request; if that request fails, onFailure
        // sets cnt to 10, and the next handle() reports failure at once without calling the SDK.
        if (adModel.getCnt() >= 10) {
            super.onAdFailed(key, adModel);
            return;
        }

        ViewGroup viewGroup = ((AdViewSplashManager) adViewManagerReference.get()).viewGroup;
        // Each handle() adds a fresh full-size FrameLayout as the ad's container; views added by
        // earlier calls are not removed here.
        final FrameLayout layout = new FrameLayout(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        viewGroup.addView(layout, params);
        splashAD = new SplashAD(mContext);
        // The SDK receives the model's pid and sid, the new container and onAdListener; the
        // SplashAD is kept so clean() can destroy it.
        splashAD.requestSplash(adModel.getPid(), adModel.getSid(), layout, onAdListener);

    }

    @Override
    public void clean() {
        super.clean();
        // splashAD is null when handle() returned early or never ran, and then there is nothing to
        // destroy.
        if (splashAD != null) {
            splashAD.onDestroy();
        }
    }

    /**
     * Being a field initialiser, the listener is built with the adapter, so it already exists when
     * handle() passes it to requestSplash; its inner calls go to the base adapter through the
     * implicit outer instance.
     */
    private final TortelixAdListener onAdListener = new TortelixAdListener() {
        @Override
        public void onRequest() {
        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onReady() {
        }

        @Override
        public void onShow() {
            try {
                onAdDisplyed(key, adModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick() {
            try {
                onAdClick(key, adModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String errorMessage) {
            try {
                // The count is raised before the failure is reported, so any later handle()
                // already sees the new value in its ten-attempt check.
                adModel.setCnt(adModel.getCnt() + 1);
                onAdFailed(key, adModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void downloadSuccess() {
        }

        @Override
        public void onClose() {
            try {
                onAdClosed(key, adModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPlay() {

        }

        @Override
        public void onPlayComplate() {

        }

        @Override
        public void onPlayFail(String errorMessage) {

        }
    };
}
