/*
 * Wraps the tortelix BannerAD in the shared adapter lifecycle. initAdapter stores the key suffix,
 * and handle builds a BannerAD on the manager's Activity, starts the request with pid and sid, and
 * pushes the view into the manager's container. SDK events come back through onAdListener, which
 * forwards display, click and failure to the base class. adModel's cnt acts as a failure counter
 * shared across calls: each onFailure raises it, and handle stops requesting once it reaches 10.
 */
package com.tortelix.jhsdk.banner;

import android.app.Activity;

import com.tortelix.ad.ads.BannerAD;
import com.tortelix.ad.ads.TortelixAdListener;
import com.tortelix.jhsdk.AdViewAdRegistry;
import com.tortelix.jhsdk.adapters.AdViewAdapter;
import com.tortelix.jhsdk.manager.AdViewManager;
import com.tortelix.jhsdk.model.AdModel;
import com.tortelix.jhsdk.utils.LogUtils;

/**
 * Banner adapter for the tortelix network, registered under the key "tortelix_banner" when its SDK
 * class is on the classpath.
 */
public class AdTortelixBannerAdapter extends AdViewAdapter{

    //yungao是banner请求的关键字
    private BannerAD bannerAD;
    private String key;
    private static String AdType(){
        return "tortelix";
    }
    //加载插件的方法
    public static void load(AdViewAdRegistry registry){
        try {
            // Registration depends only on forName not throwing ClassNotFoundException; when the
            // SDK is absent the trace is printed and nothing is registered.
            Class tortelixClass = Class.forName("com.tortelix.ad.ads.BannerAD");
            if (tortelixClass != null) {
                registry.registerClass(AdType() + "_banner",AdTortelixBannerAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    //初始化adaptper
    public void initAdapter(AdViewManager adViewManager,AdModel adModel){
        super.initAdapter(adViewManager,adModel);
        key = adModel.getKeySuffix();
    }

    public void handle(){
        LogUtils.i("Into tortelix");
        // The manager is held through a reference that may have been cleared; if get returns null
        // the request is skipped and no failure is reported.
        AdViewManager adViewManager = (AdViewManager) adViewManagerReference.get();
        if(adViewManager != null){
            int cnt = this.adModel.getCnt();
            LogUtils.i("cnt==="+cnt);
            // 失败次数过多时直接放弃
            if (cnt>=10){
                super.onAdFailed(key,adModel);
                return;
            }

            // The cast means getAdRationContext has to return an Activity for this key; a null
            // context skips the request silently.
            Activity mContext=(Activity) adViewManager.getAdRationContext(key);
            if(mContext != null){
                  bannerAD = new BannerAD(mContext);
                  bannerAD.requestBanner(adModel.getPid(),adModel.getSid(),onAdListener);
                  // The view is pushed right after the request starts, before any callback
                  // arrives, so the container holds it while it loads.
                  adViewManager.pushSubView(adViewManager.getView(adViewManager, key),bannerAD,adModel);
            }
        }
    }

    @Override
    public void setBannerStop(boolean isStop) {
        super.setBannerStop(isStop);
        if (isStop) {
            bannerAD.onPause();
        } else {
            bannerAD.onResume();
        }
    }

    /**
     * Only onShow, onClick and onFailure forward to the base class; request, success, ready and
     * close events are ignored, so no received report is ever sent for this banner.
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
                AdTortelixBannerAdapter.super.onAdDisplyed(key,adModel);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onClick() {
            try {
                AdTortelixBannerAdapter.super.onAdClick(key,adModel);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onClose() {
        }

        @Override
        public void onFailure(String s) {
            try {
                // The counter is raised before the failure is reported, so the base class already
                // sees the new cnt.
                adModel.setCnt(adModel.getCnt()+1);
                AdTortelixBannerAdapter.super.onAdFailed(key,adModel);
            }catch (Exception e){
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
        public void onPlayFail(String s) {

        }

        @Override
        public void downloadSuccess() {

        }
    };

    @Override
    public void clean() {
        super.clean();
        try {
            // bannerAD is still null if handle never created it; errors from onDestroy are
            // swallowed so clean never throws from here.
            if (bannerAD != null) {
                bannerAD.onDestroy();
            }
        }catch (Exception e){
        }
    }
}
