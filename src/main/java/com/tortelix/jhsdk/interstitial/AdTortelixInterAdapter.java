/*
 * Runs a tortelix InterstitialAD through the shared adapter lifecycle. initAdapter stores the key
 * and the manager's context for it, handle creates the ad and starts the request, and onAdListener
 * turns ready, show, click, close and failure events into base-class reports. Display waits for
 * both sides: isReady marks a loaded ad, the inherited isShow marks a pending request, and
 * whichever arrives second triggers show. Displayed is reported only when the SDK calls onShow.
 */
package com.tortelix.jhsdk.interstitial;

import android.app.Activity;
import android.content.Context;

import com.tortelix.ad.ads.InterstitialAD;
import com.tortelix.ad.ads.TortelixAdListener;
import com.tortelix.jhsdk.AdViewAdRegistry;
import com.tortelix.jhsdk.adapters.AdViewAdapter;
import com.tortelix.jhsdk.manager.AdViewManager;
import com.tortelix.jhsdk.model.AdModel;

/**
 * Interstitial adapter for the tortelix network, registered under "tortelix_instl".
 */
public class AdTortelixInterAdapter extends AdViewAdapter{

    private InterstitialAD interstitialAD;
    /**
     * Kept as a plain Context; show works only when it is an Activity.
     */
    private Context mContext;
    private int count;
    private String key;
    /**
     * Set by onReady and cleared by showInstl or by onReady's isShow branch, so these paths show
     * one loaded ad at most once.
     */
    private boolean isReady;
    private static String AdType(){
        return "tortelix";
    }
    //加载插件的方法
    public static void load(AdViewAdRegistry registry){
        try {
            Class tortelixClass = Class.forName("com.tortelix.ad.ads.InterstitialAD");
            if (tortelixClass != null) {
                registry.registerClass(AdType() + "_instl",AdTortelixInterAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void initAdapter(AdViewManager adViewManager,AdModel adModel){
        super.initAdapter(adViewManager,adModel);
        key = adModel.getKeySuffix();
        mContext = adViewManager.getAdRationContext(key);
        count = this.adModel.getCount();
    }

    public void handle(){
        // Each call replaces interstitialAD with a fresh object, so clean only destroys the latest
        // one.
        interstitialAD = new InterstitialAD(mContext);
        interstitialAD.requestInterstitial(adModel.getPid(), adModel.getSid(), onAdListener);
    }

    private void show(){
        try {
            // With a non-Activity context the show is skipped silently and no failure is reported.
            if (this.mContext instanceof Activity){
                interstitialAD.show((Activity) this.mContext);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showInstl(Context context) {
        try {
            if(this.isReady){
                this.isReady=false;
                show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // super.showInstl runs whether or not an ad was ready.
        super.showInstl(context);
    }

    private final TortelixAdListener onAdListener = new TortelixAdListener() {
        @Override
        public void onRequest() {
        }

        @Override
        public void onSuccess() {

        }

        @Override
        public void onReady() {
            try{
                isReady = true;
                AdTortelixInterAdapter.super.onAdRecieved(key, adModel);
                // A show that was already asked for is served as soon as the ad is ready, and both
                // flags are cleared so showInstl will not show it again.
                if (isShow) {
                    isShow = false;
                    isReady = false;
                    show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onShow() {
            // This report has no try, so an exception from it reaches the SDK's callback.
            AdTortelixInterAdapter.super.onAdDisplyed(key, adModel);
        }

        @Override
        public void onClick() {
            try{
                AdTortelixInterAdapter.super.onAdClick(key, adModel);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onClose() {
            try{
                AdTortelixInterAdapter.super.onAdClosed(key, adModel);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String s) {
            // Raises the shared cnt before reporting, as the tortelix banner does; only the
            // banner's handle stops at 10, nothing here reads it.
            adModel.setCnt(adModel.getCnt()+1);
            AdTortelixInterAdapter.super.onAdFailed(key, adModel);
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
            // If handle never ran, interstitialAD is null; the resulting exception is caught and
            // printed after the base cleanup has run.
            interstitialAD.onDestroy();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
