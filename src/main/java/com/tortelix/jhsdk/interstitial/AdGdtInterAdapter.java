/*
 * Runs a GDT InterstitialAD through the shared adapter lifecycle. initAdapter builds the ad on the
 * key's Activity with pid and sid, handle attaches a listener and starts loading, and the listener
 * reports received, failed, click and closed events to the base class. Showing waits until both a
 * loaded ad and a show request exist: isRecieved marks the ad, the inherited isShow marks the
 * request, and whichever comes second calls show. show displays the ad and then reports it
 * displayed.
 */
package com.tortelix.jhsdk.interstitial;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;
import com.tortelix.jhsdk.AdViewAdRegistry;
import com.tortelix.jhsdk.adapters.AdViewAdapter;
import com.tortelix.jhsdk.manager.AdViewManager;
import com.tortelix.jhsdk.model.AdModel;
import com.tortelix.jhsdk.utils.LogUtils;

public class AdGdtInterAdapter extends AdViewAdapter{

    private InterstitialAD interAd=null;
    private String key;
    private Activity mActivity;
    private boolean isRecieved=false;

    private static String AdType() {
        return "gdt";
    }

    public static void load(AdViewAdRegistry registry){
        try {
            Class adClass = Class.forName("com.qq.e.ads.interstitial.InterstitialAD");
            if(adClass!=null){
                registry.registerClass(AdType()+"_instl",AdGdtInterAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void initAdapter(AdViewManager adViewManager,AdModel adModel){
        super.initAdapter(adViewManager, adModel);
        key = adModel.getKeySuffix();
        mActivity=(Activity)adViewManager.getAdRationContext(key);
        LogUtils.i("pid=="+adModel.getPid()+"===="+"sid==="+adModel.getSid());
        // The ad object is made here, not in handle, so handle relies on initAdapter having run;
        // handle only attaches the listener and loads.
        interAd = new InterstitialAD(mActivity, adModel.getPid(), adModel.getSid());
    }

    public void handle(){
        // If initAdapter never built interAd, handle does nothing and no failure is reported.
        if(interAd!=null) {
            interAd.setADListener(new AbstractInterstitialADListener() {
                @Override
                public void onADReceive() {
                    LogUtils.i(">>>>>>>onADReceive==");

                    isRecieved = true;
                    AdGdtInterAdapter.super.onAdRecieved(key, adModel);
                    // If a show was already requested, both flags are cleared and the ad is shown
                    // now instead of waiting for showInstl.
                    if (isShow) {
                        isRecieved = false;
                        isShow = false;
                        show();
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    LogUtils.i(">>>>>>>onNoAd==" + adError.getErrorCode());
                    try {
                        AdGdtInterAdapter.super.onAdFailed(key,adModel);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                @Override
                public void onADClicked() {
                    LogUtils.i("=====onADClicked");
                    try {
                        // Goes through this rather than super, which reaches the same inherited
                        // onAdClick since this class defines none; the popup is closed only after
                        // the click is reported.
                        AdGdtInterAdapter.this.onAdClick(key, adModel);
                        interAd.closePopupWindow();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onADClosed() {
                    LogUtils.i("========onADClosed");
                    try {
                        AdGdtInterAdapter.super.onAdClosed(key, adModel);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            interAd.loadAD();
        }
    }

    @Override
    public void showInstl(Context context) {
        try {
            // Clearing the flag before show means a second showInstl does not show the same ad
            // again.
            if(this.isRecieved){
                this.isRecieved=false;
                show();
            }
            super.showInstl(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void show(){
        try {
            // The displayed report follows the show call inside the same try, so if show throws
            // nothing is reported as displayed.
            interAd.show();
            super.onAdDisplyed(key,adModel);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void clean() {
        super.clean();
    }

}
