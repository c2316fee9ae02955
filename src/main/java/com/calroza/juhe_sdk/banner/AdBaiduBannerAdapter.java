/*
 * Registers a banner adapter under the key "baidu_banner" when the class com.baidu.mobads.b can be
 * loaded, then creates and shows a banner through that SDK. initAdapter must run before handle,
 * because it stores the slot's key suffix and passes the model's pid to b_2.a. handle builds a b_2
 * with the model's sid, sets this object as its listener and pushes it into the manager's view.
 * The SDK then calls the c_2 methods, which pass click, failure, ready, show and close events to
 * the base adapter along with the stored suffix and model.
 */
package com.calroza.juhe_sdk.banner;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.AdSize;
import com.baidu.mobads.a_2;
import com.baidu.mobads.b_2;
import com.baidu.mobads.c_2;
import com.calroza.juhe_sdk.AdViewAdRegistry;
import com.calroza.juhe_sdk.adapters.AdViewAdapter;
import com.calroza.juhe_sdk.manager.AdViewManager;
import com.calroza.juhe_sdk.model.AdModel;
import com.calroza.juhe_sdk.utils.LogUtils;

import org.json.JSONObject;

public class AdBaiduBannerAdapter extends AdViewAdapter implements
		c_2 {

	private a_2 adView = null;
	private b_2 bannerView = null;
	/**
	 * Copied from the model in initAdapter; it stays null if handle or a callback runs first.
	 */
	private String keySuffix;

	private static String getPlatformName(){
		return "baidu";
	}

	public static void load(AdViewAdRegistry registry) {
		try {
			//检测百度SDK是否存在
			Class<?> target = Class.forName("com.baidu.mobads.b");
			if(target!=null){
				registry.registerClass(getPlatformName() + "_banner", AdBaiduBannerAdapter.class);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initAdapter(AdViewManager adViewManager, AdModel adModel) {
		super.initAdapter(adViewManager,adModel);
		Context context = adViewManager.getContext();

		keySuffix = adModel.getKeySuffix();

		b_2.a(context, adModel.getPid());
	}

	@Override
	public void handle() {
		LogUtils.i( "Into Baidu");
		AdViewManager adViewManager = (AdViewManager) adViewManagerReference.get();
		if (adViewManager != null) {
			// The cast needs the manager's context for this suffix to be an Activity; a null
			// context ends handle without building a banner.
			Activity activity = (Activity) adViewManager.getAdRationContext(keySuffix);
			if (activity == null) {
				return;
			}
			bannerView = new b_2(activity, AdSize.Banner, adModel.getSid());
			bannerView.setListener(this);
			// The banner goes into the view the manager holds for this suffix, together with the
			// model.
			adViewManager.pushSubView(adViewManager.getView(adViewManager, keySuffix), bannerView, adModel);
		}
	}

	@Override
	public void onAdClick(JSONObject json) {
		try {
			LogUtils.i("Baidu  onAdClick>>>>>>>>>>" + json.toString());
			super.onAdClick(keySuffix, adModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAdFailed(String reason) {
		try {
			LogUtils.i("AdViewListener.onAdFailed, reason="+reason);
			super.onAdFailed(keySuffix, adModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAdReady(b_2 ad) {
		try {
			AdViewManager adViewManager = (AdViewManager) adViewManagerReference.get();
			if (adViewManager != null) {
				LogUtils.i("onAdReady");
				// Ready is passed on only while the manager reference still resolves, while the
				// other callbacks pass their events on without that check.
				super.onAdReady(keySuffix,adModel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAdShow(JSONObject arg0) {
		try {
			LogUtils.i( "onAdShow");
			LogUtils.i("onshow====" + arg0.toString());
			// A show event is reported to the base class as a display.
			super.onAdDisplyed(keySuffix, adModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAdSwitch() {
		// A switch is only logged and is not passed on.
		LogUtils.i( "onAdSwitch");
	}

	@Override
	public void onAdClose(JSONObject arg0) {
		try {
			super.onAdClosed(keySuffix, adModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void clean() {
		try {
			LogUtils.i("clean");
			if (adView != null) {
				adView.a();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
