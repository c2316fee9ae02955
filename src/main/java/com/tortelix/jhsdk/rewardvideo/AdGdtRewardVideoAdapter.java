/*
 * Connects a rewarded-video SDK object to AdViewAdapter by acting as its listener and relaying
 * each SDK event to the matching base-class event for the stored key and model. It registers as
 * "gdt_rewardvideo" only when RewardVideoAD resolves. initAdapter must run before handle so that
 * the key and context exist when the ad is built, and each show consumes the loaded ad.
 */
package com.tortelix.jhsdk.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.tortelix.jhsdk.AdViewAdRegistry;
import com.tortelix.jhsdk.adapters.AdViewAdapter;
import com.tortelix.jhsdk.manager.AdViewManager;
import com.tortelix.jhsdk.model.AdModel;

public class AdGdtRewardVideoAdapter extends AdViewAdapter implements RewardVideoADListener {

    private String key;
    private Context mContext;
    private RewardVideoAD rewardVideoAD;

    private static String AdType() {
        return "gdt";
    }

    public static void load(AdViewAdRegistry registry) {
        try {
            Class<?> clazz = Class.forName("com.qq.e.ads.rewardvideo.RewardVideoAD");
            if (clazz != null) {
                registry.registerClass(AdType() + "_rewardvideo", AdGdtRewardVideoAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initAdapter(AdViewManager adViewManager, AdModel adModel) {
        super.initAdapter(adViewManager, adModel);
        this.key = adModel.getKeySuffix();
        mContext = adViewManager.getAdRationContext(key);
    }

    @Override
    public void handle() {
        // Built once with pid and sid and reused; after a show clears it, the next handle builds a
        // new one.
        if (rewardVideoAD == null)
            rewardVideoAD = new RewardVideoAD(mContext, adModel.getPid(), adModel.getSid(), this);
        rewardVideoAD.loadAD();
    }

    @Override
    public void onADLoad() {
        // Loading is reported as receipt, while the separate cache callback marks the video as
        // ready to play.
        super.onAdRecieved(key, adModel);
    }

    @Override
    public void onVideoCached() {
        super.onAdRewardVideoCached(key, adModel);
    }

    @Override
    public void onADShow() {

    }

    @Override
    public void onADExpose() {
        super.onAdDisplyed(key, adModel);
    }

    @Override
    public void onReward() {
        super.onAdRewardVideoReward(key, adModel);
    }

    @Override
    public void onADClick() {
        super.onAdClick(key, adModel);
    }

    @Override
    public void onVideoComplete() {
        super.onAdRewardVideoComplete(key, adModel);
    }

    @Override
    public void onADClose() {
        super.onAdClosed(key, adModel);
    }

    @Override
    public void onError(AdError error) {
        Log.i("TORTELIX", "=====code====" + error.getErrorCode() + "=====message==" + error.getErrorMsg());
        // The SDK error code and message are only logged; the manager receives a plain failure for
        // this key.
        super.onAdFailed(key, adModel);
    }

    @Override
    public void showAdRewardVideo(Activity activity) {
        super.showAdRewardVideo(activity);
        try {
            // Clearing the field after showAD means a second show without a new handle raises show
            // failure instead of replaying.
            if(rewardVideoAD != null){
                rewardVideoAD.showAD();
                rewardVideoAD = null;
                super.onAdRewardVideoStart(key, adModel);
            }else{
                super.onAdShowFailed(key, adModel);
            }
        }catch (Exception e) {

        }
    }
}
