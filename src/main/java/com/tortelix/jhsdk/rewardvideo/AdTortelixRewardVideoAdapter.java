/*
 * Wraps MediaAD so that a rewarded video can be requested, played and released through
 * AdViewAdapter; it is registered as "tortelix_rewardvideo" when MediaAD is present. handle
 * requests media with the model's pid and sid and the shared onAdListener, which turns SDK events
 * into base-class events for the stored key and model. The MediaAD instance lives from the first
 * handle until the close event destroys it, and show does not clear it.
 */
package com.tortelix.jhsdk.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.tortelix.ad.ads.MediaAD;
import com.tortelix.ad.ads.TortelixAdListener;
import com.tortelix.jhsdk.AdViewAdRegistry;
import com.tortelix.jhsdk.adapters.AdViewAdapter;
import com.tortelix.jhsdk.manager.AdViewManager;
import com.tortelix.jhsdk.model.AdModel;

public class AdTortelixRewardVideoAdapter extends AdViewAdapter {

    private String key;
    private Context mContext;
    /**
     * Shared by handle, show and the close callback; null means no request has been made since the
     * last close.
     */
    private MediaAD mediaAD;

    private static String AdType() {
        return "tortelix";
    }

    public static void load(AdViewAdRegistry registry) {
        try {
            Class<?> clazz = Class.forName("com.tortelix.ad.ads.MediaAD");
            if (clazz != null) {
                registry.registerClass(AdType() + "_rewardvideo", AdTortelixRewardVideoAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initAdapter(AdViewManager adViewManager, AdModel adModel) {
        super.initAdapter(adViewManager, adModel);
        this.key = this.adModel.getKeySuffix();
        mContext = adViewManager.getAdRationContext(key);
    }

    @Override
    public void handle() {
        // Reused when present; a close clears it, so the next handle creates a new one.
        if (mediaAD == null)
            mediaAD = new MediaAD(mContext);
        mediaAD.requestMedia(adModel.getPid(), adModel.getSid(), onAdListener);
    }

    /**
     * Held in a field, so every request reuses the same listener instance.
     */
    private final TortelixAdListener onAdListener = new TortelixAdListener() {

        @Override
        public void onRequest() {

        }

        @Override
        public void onSuccess() {
            AdTortelixRewardVideoAdapter.this.onAdRecieved(key, adModel);
        }

        @Override
        public void onReady() {
            AdTortelixRewardVideoAdapter.this.onAdRewardVideoCached(key, adModel);
        }

        @Override
        public void onShow() {

        }

        @Override
        public void onClick() {
            AdTortelixRewardVideoAdapter.this.onAdClick(key, adModel);
        }

        @Override
        public void onFailure(String message) {
            // Each request failure increments the model's cnt before the failure is reported, so
            // the count the manager sees already includes this failure.
            adModel.setCnt(adModel.getCnt() + 1);
            AdTortelixRewardVideoAdapter.this.onAdFailed(key, adModel);
        }

        @Override
        public void onPlayFail(String message) {
            // A play failure is reported as a show failure, distinct from a request failure.
            AdTortelixRewardVideoAdapter.this.onAdShowFailed(key, adModel);
        }

        @Override
        public void downloadSuccess() {

        }

        @Override
        public void onClose() {
            // Close is reported to the manager before the instance is destroyed.
            AdTortelixRewardVideoAdapter.this.onAdClosed(key, adModel);
            try {
                if (mediaAD != null) {
                    mediaAD.onDestroy();
                    mediaAD = null;
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onPlay() {
            AdTortelixRewardVideoAdapter.this.onAdDisplyed(key, adModel);
        }

        @Override
        public void onPlayComplate() {
            // Completion and reward are sent together when playback completes, in that order.
            AdTortelixRewardVideoAdapter.this.onAdRewardVideoComplete(key, adModel);
            AdTortelixRewardVideoAdapter.this.onAdRewardVideoReward(key, adModel);
        }
    };

    @Override
    public void showAdRewardVideo(Activity activity) {
        super.showAdRewardVideo(activity);

        try {
            // A null field raises show failure; otherwise start is reported after MediaAD.start
            // returns, and the instance is kept for the close callback to release.
            if (mediaAD != null) {
                mediaAD.start(activity);
                super.onAdRewardVideoStart(key, adModel);
            } else {
                super.onAdShowFailed(key, adModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
