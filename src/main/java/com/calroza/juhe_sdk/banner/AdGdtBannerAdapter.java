/*
 * Registers "gdt_banner" when com.qq.e.ads.banner.BannerView can be loaded, and in handle builds a
 * BannerView from the model's pid and sid, sets a listener, starts loading and adds the view to
 * the slot's view. initAdapter must run before handle so that keySuffix is set. The listener turns
 * no-ad, received and clicked events into base-class failure, ready plus displayed, and click
 * reports. A clicked flag, shared by the listener and the adapter, stops ready and displayed
 * reports for ads received after the first click, and clean destroys the view.
 */
package com.calroza.juhe_sdk.banner;

import android.app.Activity;
import android.util.Log;

import com.calroza.juhe_sdk.AdViewAdRegistry;
import com.calroza.juhe_sdk.adapters.AdViewAdapter;
import com.calroza.juhe_sdk.manager.AdViewManager;
import com.calroza.juhe_sdk.model.AdModel;
import com.calroza.juhe_sdk.utils.LogUtils;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

public class AdGdtBannerAdapter extends AdViewAdapter{

	private BannerView bannerView;
	/**
	 * Set to true on the first successful click report and never reset, so every later onADReceiv
	 * reports nothing.
	 */
	private boolean clicked = false;
	private String keySuffix;

	private static String getPlatformName(){
		return "gdt";
	}

	public static void load(AdViewAdRegistry registry) {
		try {
			Class<?> target = Class.forName("com.qq.e.ads.banner.BannerView");
			if(target!=null){
				registry.registerClass(getPlatformName() + "_banner", AdGdtBannerAdapter.class);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void handle() {
		LogUtils.i( "handle GDT");
		AdViewManager adViewManager = (AdViewManager) adViewManagerReference.get();
		if (adViewManager != null) {
            // The Activity is taken from the context of the view the manager already holds for
            // this slot.
            Activity activity = (Activity) adViewManager.getView(adViewManager, keySuffix).getContext();
            if (activity == null) {
                return;
            }
            bannerView = new BannerView(activity, ADSize.BANNER, adModel.getPid(), adModel.getSid()); //banner的主要的初始化代码
            // With refresh set, one handle call can produce several onADReceiv callbacks, which
            // the clicked flag filters.
            bannerView.setRefresh(30);
            bannerView.setADListener(new AbstractBannerADListener() {

                @Override
                public void onNoAD(AdError arg0) {
                    Log.i(AdGdtBannerAdapter.class.getName(), "onNoAD===" + arg0.getErrorCode());
                    try {
                        // The error code is only logged; the failure is reported with just the
                        // suffix and model.
                        onAdFailed(keySuffix, adModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onADReceiv() {
                    Log.i(AdGdtBannerAdapter.class.getName(), "onADReceiv===");
                    try {
                        if (!clicked) {
                            // Each accepted ad is reported as ready and then as displayed.
                            onAdReady(keySuffix, adModel);
                            onAdDisplyed(keySuffix, adModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onADClicked() {
                    LogUtils.i( "onADClicked===");
                    super.onADClicked();
                    try {
                        onAdClick(keySuffix, adModel);
                        // The flag is set only after onAdClick returns; if that call throws,
                        // clicked stays false.
                        clicked = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            });

            bannerView.loadAD();
            // Unlike the Baidu adapter, the view is added with the key suffix rather than the
            // model.
            adViewManager.addSubView(adViewManager.getView(adViewManager, keySuffix), bannerView, keySuffix);
		}
	}

	@Override
	public void initAdapter(AdViewManager adViewManager, AdModel adModel) {
		super.initAdapter(adViewManager,adModel);
		keySuffix = adModel.getKeySuffix();
	}

	@Override
	public void clean() {
		// The base cleanup runs first; a failure in destroy is only printed.
		super.clean();
		try {
			if (bannerView != null) {
				bannerView.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
