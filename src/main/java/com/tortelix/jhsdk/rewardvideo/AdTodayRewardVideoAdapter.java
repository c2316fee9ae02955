/*
 * Adapts a rewarded-video SDK, reached through TTAdManagerHolder, to AdViewAdapter; it is
 * registered as "snssdk_rewardvideo" when TTAdNative can be loaded. handle builds an AdSlot from
 * the model's sid and requests a video. The load callback stores the returned ad, attaches an
 * interaction listener and reports receipt, and showAdRewardVideo then plays the stored ad once.
 * Every relayed event uses the key and model set in initAdapter, and most relays sit in try blocks
 * so base-class exceptions stay out of the SDK callbacks.
 */
package com.tortelix.jhsdk.rewardvideo;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.tortelix.jhsdk.AdViewAdRegistry;
import com.tortelix.jhsdk.TTAdManagerHolder;
import com.tortelix.jhsdk.adapters.AdViewAdapter;
import com.tortelix.jhsdk.manager.AdViewManager;
import com.tortelix.jhsdk.model.AdModel;

public class AdTodayRewardVideoAdapter extends AdViewAdapter {

    private String key;
    private TTRewardVideoAd mTTRewardVideoAd;
    private TTAdNative mTTAdNative;
    private Activity activity;

    private static String AdType() {
        return "snssdk";
    }

    /**
     * A missing SDK class leaves the type unregistered without any log output.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class<?> clazz = Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
            if (clazz != null) {
                registry.registerClass(AdType() + "_rewardvideo", AdTodayRewardVideoAdapter.class);
            }
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public void initAdapter(AdViewManager adViewManager, AdModel adModel) {
        super.initAdapter(adViewManager, adModel);
        this.key = adModel.getKeySuffix();
        // The context is cast to Activity because the loader is created from an Activity; the
        // manager must supply one for this key.
        this.activity = (Activity) adViewManager.getAdRationContext(key);
    }

    @Override
    public void handle() {
        // The loader is created once from the holder using the pid and adModel.getAn(); later
        // calls reuse it and only build a new slot.
        if (mTTAdNative == null)
            mTTAdNative = TTAdManagerHolder.getInstance(activity, adModel.getPid(), adModel.getAn()).createAdNative(activity);
        // The slot requests deep-link support, a 1080 by 1920 image size and orientation 1, with a
        // reward amount of 3 and the fixed reward name, user id and media extra shown.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(adModel.getSid()).setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币")
                .setRewardAmount(3)
                .setUserID("user123")
                .setMediaExtra("media_extra")
                .setOrientation(1).build();
        // A new listener is passed on every load, so the result of each request replaces the
        // stored ad when it arrives.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                try {
                    AdTodayRewardVideoAdapter.super.onAdFailed(key, adModel);
                } catch (Exception e) {
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // The ad is stored before any event is raised, so a show triggered from the
                // receipt event already finds it set.
                mTTRewardVideoAd = ttRewardVideoAd;
                mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        try {
                            AdTodayRewardVideoAdapter.super.onAdDisplyed(key, adModel);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        try {
                            AdTodayRewardVideoAdapter.super.onAdClick(key, adModel);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onAdClose() {
                        try {
                            AdTodayRewardVideoAdapter.super.onAdClosed(key, adModel);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        try {
                            AdTodayRewardVideoAdapter.super.onAdRewardVideoComplete(key, adModel);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onVideoError() {
                        try {
                            AdTodayRewardVideoAdapter.super.onAdFailed(key, adModel);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean b, int i, String s) {
                        // Reward is sent only when the verify flag is set, and, unlike the other
                        // callbacks, without a try guard.
                        if (b)
                            AdTodayRewardVideoAdapter.super.onAdRewardVideoReward(key, adModel);
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                // Receipt follows the attachment of the interaction listener; readiness to play
                // arrives separately through onRewardVideoCached.
                AdTodayRewardVideoAdapter.super.onAdRecieved(key, adModel);
            }

            @Override
            public void onRewardVideoCached() {
                try {
                    AdTodayRewardVideoAdapter.super.onAdRewardVideoCached(key, adModel);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void showAdRewardVideo(Activity activity) {
        super.showAdRewardVideo(activity);
        try {
            // Show consumes the stored ad: the field is cleared, so a repeat show without a new
            // load raises show failure, and any exception thrown while showing also ends in show
            // failure.
            if (mTTRewardVideoAd != null) {
                mTTRewardVideoAd.showRewardVideoAd(activity);
                mTTRewardVideoAd = null;
                super.onAdRewardVideoStart(key, adModel);
            } else {
                super.onAdShowFailed(key, adModel);
            }
        } catch (Exception e) {
            super.onAdShowFailed(key, adModel);
        }
    }
}
