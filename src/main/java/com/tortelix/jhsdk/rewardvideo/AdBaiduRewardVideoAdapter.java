/*
 * Bridges a rewarded-video SDK to AdViewAdapter, registered as "baidu_rewardvideo" when
 * RewardVideoAd is present. initAdapter stores the key and the Activity and applies the model's
 * pid as the app sid. handle creates the ad once with an anonymous listener and loads it, and
 * showAdRewardVideo plays it. Each SDK callback is relayed to the matching base-class event with
 * the same key and model, so the manager learns of caching, display, clicks, completion, reward,
 * close and failure.
 */
package com.tortelix.jhsdk.rewardvideo;

import android.app.Activity;

import com.baidu.mobad.a.e;
import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.tortelix.jhsdk.AdViewAdRegistry;
import com.tortelix.jhsdk.adapters.AdViewAdapter;
import com.tortelix.jhsdk.manager.AdViewManager;
import com.tortelix.jhsdk.model.AdModel;
import com.tortelix.jhsdk.utils.LogUtils;

public class AdBaiduRewardVideoAdapter extends AdViewAdapter {

    private final static String TAG = AdBaiduRewardVideoAdapter.class.getName();

    private String key;
    private Activity mContext;
    private RewardVideoAd mRewardVideoAd;

    private static String AdType() {
        return "baidu";
    }

    public static void load(AdViewAdRegistry registry) {
        try {
            Class<?> clazz = Class.forName("com.baidu.mobads.rewardvideo.RewardVideoAd");
            if (clazz != null) {
                registry.registerClass(AdType() + "_rewardvideo",
                        AdBaiduRewardVideoAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initAdapter(AdViewManager adViewManager, AdModel adModel) {
        super.initAdapter(adViewManager, adModel);
        this.key = adModel.getKeySuffix();
        // The context is cast to Activity, so the manager must supply an Activity for this key or
        // the cast throws.
        mContext = (Activity) adViewManager.getAdRationContext(key);
        // The model's pid is applied as the app sid during init, ahead of any load.
        e.a(mContext).setAppSid(adModel.getPid());
    }

    @Override
    public void handle() {
        // Created only when absent; because a show clears the field, each shown ad leads to a
        // fresh instance and listener on the next handle.
        if (mRewardVideoAd == null) {
            mRewardVideoAd = new RewardVideoAd(mContext, adModel.getSid(), new RewardVideoAd.RewardVideoAdListener() {

                @Override
                public void onVideoDownloadSuccess() {
                    LogUtils.i(TAG, "onVideoDownloadSuccess," + "isReady=" + mRewardVideoAd.isReady());
                    // Caching is reported on download success, which is the signal that the video
                    // can now be shown.
                    AdBaiduRewardVideoAdapter.super.onAdRewardVideoCached(key, adModel);
                }

                @Override
                public void onVideoDownloadFailed() {
                    LogUtils.i(TAG, "onVideoDownloadFailed");
                    AdBaiduRewardVideoAdapter.super.onAdFailed(key, adModel);
                }

                @Override
                public void playCompletion() {
                    LogUtils.i(TAG, "playCompletion");
                    // Completion and reward are both sent when playback completes, in that order,
                    // with no separate verification step.
                    AdBaiduRewardVideoAdapter.super.onAdRewardVideoComplete(key, adModel);
                    AdBaiduRewardVideoAdapter.super.onAdRewardVideoReward(key, adModel);
                }

                @Override
                public void onAdShow() {
                    // Receipt is reported only at show time, just before display, not when loading
                    // ends.
                    AdBaiduRewardVideoAdapter.super.onAdRecieved(key, adModel);
                    LogUtils.i(TAG, "onAdShow");
                    AdBaiduRewardVideoAdapter.super.onAdDisplyed(key, adModel);
                }

                @Override
                public void onAdClick() {
                    LogUtils.i(TAG, "onAdClick");
                    AdBaiduRewardVideoAdapter.super.onAdClick(key, adModel);
                }

                @Override
                public void onAdClose(float playScale) {
                    LogUtils.i(TAG, "onAdClose" + playScale);
                    AdBaiduRewardVideoAdapter.super.onAdClosed(key, adModel);
                }

                @Override
                public void onAdFailed(String message) {
                    LogUtils.i(TAG, "onAdFailed");
                    AdBaiduRewardVideoAdapter.super.onAdFailed(key, adModel);
                }
            });
        }
        mRewardVideoAd.load();
    }

    @Override
    public void showAdRewardVideo(Activity activity) {
        super.showAdRewardVideo(activity);
        // A null field means no load has started since the last show, so the show-failure event is
        // raised instead. The reference is dropped right after show so the same ad is not shown
        // twice, and start is reported after show returns.
        if (mRewardVideoAd != null) {
            mRewardVideoAd.show();
            mRewardVideoAd = null;
            super.onAdRewardVideoStart(key, adModel);
        } else {
            super.onAdShowFailed(key, adModel);
        }
    }
}
