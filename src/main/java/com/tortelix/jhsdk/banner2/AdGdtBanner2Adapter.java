/*
 * Shows a GDT UnifiedBannerView through the shared adapter lifecycle. load registers it under
 * "gdt_banner" when the banner2 class resolves, and initAdapter stores the key suffix. handle
 * builds the view on the Activity of the manager's container view, starts loadAD and adds the view
 * to that container. The anonymous listener turns GDT callbacks into the base class's failed,
 * received, ready, displayed, click and closed reports, each wrapped in a try so a throwing report
 * does not escape into the SDK. clean destroys the view if one was built.
 */
package com.tortelix.jhsdk.banner2;

import android.app.Activity;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.tortelix.jhsdk.AdViewAdRegistry;
import com.tortelix.jhsdk.adapters.AdViewAdapter;
import com.tortelix.jhsdk.manager.AdViewManager;
import com.tortelix.jhsdk.model.AdModel;
import com.tortelix.jhsdk.utils.LogUtils;

public class AdGdtBanner2Adapter extends AdViewAdapter{

    private static String AdType(){
        return "gdt";
    }
    /**
     * Set by handle and kept only so clean can destroy it; stays null until a request is made.
     */
    private UnifiedBannerView bannerView;
    /**
     * Set in initAdapter and used by handle to find the container, so initAdapter has to run
     * first.
     */
    private String key;

    //加载插件的方法
    public static void load(AdViewAdRegistry registry){
        // The presence check looks for UnifiedBannerView from banner2, the same class the adapter
        // itself uses.
        try {
            Class gdtClass = Class.forName("com.qq.e.ads.banner2.UnifiedBannerView");
            if(gdtClass != null) {
                registry.registerClass(AdType() + "_banner",AdGdtBanner2Adapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void handle(){
        LogUtils.i("handle GDT");
        // If the manager has been released the request is dropped with no failure report.
        AdViewManager adViewManager = (AdViewManager) adViewManagerReference.get();
        if(adViewManager != null){
            // The Activity is taken from the context of the container view that getView returns
            // for this key, so that view's context has to be an Activity.
            Activity mContext = (Activity) adViewManager.getView(adViewManager,key).getContext();
            if(mContext != null) {
                bannerView=new UnifiedBannerView(mContext, adModel.getPid(), adModel.getSid(), new UnifiedBannerADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        try {
                            AdGdtBanner2Adapter.super.onAdFailed(key,adModel);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onADLeftApplication() {
                    }
                    @Override
                    public void onADReceive() {
                        try {
                            // A received banner is reported as both received and ready in one
                            // step, in that order.
                            AdGdtBanner2Adapter.super.onAdRecieved(key,adModel);
                            AdGdtBanner2Adapter.super.onAdReady(key,adModel);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onADOpenOverlay() {
                    }
                    @Override
                    public void onADExposure() {
                        try {
                            AdGdtBanner2Adapter.super.onAdDisplyed(key,adModel);
                        }catch (Exception e){
                        }
                    }
                    @Override
                    public void onADClicked() {
                        try {
                            AdGdtBanner2Adapter.super.onAdClick(key,adModel);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onADCloseOverlay() {
                    }
                    @Override
                    public void onADClosed() {
                        try {
                            AdGdtBanner2Adapter.super.onAdClosed(key,adModel);
                        }catch (Exception e){
                        }
                    }
                });
                bannerView.loadAD();
                // The view is added after loadAD is called, so it sits in the container while GDT
                // fills it; addSubView takes the key, where the tortelix banner's pushSubView
                // takes the model.
                adViewManager.addSubView(adViewManager.getView(adViewManager, key), bannerView, key);

            }
        }
    }

    public void initAdapter(AdViewManager adViewManager,AdModel adModel){
        super.initAdapter(adViewManager,adModel);
        key = adModel.getKeySuffix();
    }

    @Override
    public void clean() {
        super.clean();
        try {
            // bannerView is null when handle never ran or found no manager; destroy errors are
            // printed rather than thrown.
            if (bannerView != null) {
                bannerView.destroy();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
