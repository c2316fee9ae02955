/*
 * Registers this adapter for the "_spread" key when SplashADView can be loaded, then serves a
 * splash through the AdClient builder. initAdapter resolves the activity and the manager's target
 * activity and initialises AdClient with that activity; handle() must come after it. handle()
 * places a full-size SplashADView with a fixed id into the manager's viewGroup, and then points
 * the builder at that view through the same id. Listener results go to the base adapter through
 * the AdSoGouSplashAdapter.super qualifier.
 */
package com.tortelix.jhsdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.sogou.feedads.api.AdClient;
import com.sogou.feedads.api.AdViewListener;
import com.sogou.feedads.api.view.SplashADView;
import com.tortelix.jhsdk.AdViewAdRegistry;
import com.tortelix.jhsdk.adapters.AdViewAdapter;
import com.tortelix.jhsdk.manager.AdViewManager;
import com.tortelix.jhsdk.manager.AdViewSplashManager;
import com.tortelix.jhsdk.model.AdModel;
import com.tortelix.jhsdk.utils.ViewUtils;

public class AdSoGouSplashAdapter extends AdViewAdapter {

    private Activity mContext;
    private String key;
    /**
     * A single id is shared by every instance and taken once when the class loads; handle()
     * assigns it to the new view, and getSplashADView in the builder refers to the view by the
     * same id.
     */
    private static int splashViewId = ViewUtils.getViewId();
    private Class targetActivity;

    private static String AdType() {
        return "sogou";
    }

    public static void load(AdViewAdRegistry registry) {

        try {
            Class<?> casm = Class.forName("com.sogou.feedads.api.view.SplashADView");
            if (casm != null) {
                // Registration follows from Class.forName succeeding; a missing class prints its
                // stack trace and registers nothing.
                registry.registerClass(AdType() + "_spread", AdSoGouSplashAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initAdapter(AdViewManager adViewManager, AdModel model) {
        super.initAdapter(adViewManager, model);
        // Reads the adModel field rather than the parameter, so this relies on super.initAdapter
        // having stored the model first.
        this.key = adModel.getKeySuffix();
        this.mContext = (Activity) adViewManager.getAdRationContext(key);
        // The manager's target activity is kept so that handle() can pass it to setTargetActivity
        // on the builder.
        targetActivity = ((AdViewSplashManager) adViewManagerReference.get()).targetActivity;
        // AdClient is initialised here, once per initAdapter call, before handle() creates a
        // client with newClient.
        AdClient.init(mContext);

    }

    @Override
    public void handle() {
        SplashADView splashADView = new SplashADView(mContext);
        splashADView.setId(splashViewId);
        ViewGroup viewGroup = ((AdViewSplashManager) adViewManagerReference.get()).viewGroup;
        if (splashADView.getParent() != null) {
            viewGroup.removeAllViews();
        }
        // The view is attached at full size and the container invalidated before the client is
        // built, so the id passed to getSplashADView refers to a view already in the hierarchy.
        viewGroup.addView(splashADView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        viewGroup.invalidate();
        // The client is built from the model's pid as pid and its sid as mid;
        // finishIfFailed(false) keeps the splash screen open after onFailed, leaving further
        // handling to the base adapter's failure event.
        AdClient.newClient(mContext)
                .pid(adModel.getPid())
                .mid(adModel.getSid())
                .addAdTemplate(103).addAdTemplate(203).addAdTemplate(106).addAdTemplate(206)
                .debug(true)
                .create()
                .with(mContext)
                .getSplashADView(splashViewId)
                .cancelable(true)//启屏界面按返回键时，是否允许退出本APP
                .finishIfFailed(false)//onFailed发生时，是否关闭启屏界面
                .setTargetActivity(targetActivity)
                .setAdViewListener(new AdViewListener() {
                    @Override
                    public void onSuccess() {
                        // Success counts as both received and displayed, reported together in this
                        // order.
                        AdSoGouSplashAdapter.super.onAdRecieved(key, adModel);
                        AdSoGouSplashAdapter.super.onAdDisplyed(key, adModel);
                    }

                    @Override
                    public void onFailed(Exception e) {
                        AdSoGouSplashAdapter.super.onAdFailed(key, adModel);
                    }

                    @Override
                    public void onAdClick() {
                        AdSoGouSplashAdapter.super.onAdClick(key, adModel);
                    }

                    @Override
                    public void onClose() {
                        AdSoGouSplashAdapter.super.onAdClosed(key, adModel);
                    }
                })
                .getAd();
    }

}
