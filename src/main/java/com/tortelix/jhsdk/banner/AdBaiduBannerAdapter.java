/*
 * Connects the com.baidu.mobads SDK classes to the adapter framework under the key "baidu_banner".
 * initAdapter stores the slot key and calls b_2.a with the manager's context and the model's pid.
 * handle then constructs a b_2 with the Activity for that key, AdSize.Banner and the model's sid,
 * sets this adapter as its listener, and hands it to the manager. SDK callbacks arrive through the
 * c_2 methods and are forwarded to the matching base-class events, and every callback catches and
 * prints its own exceptions.
 */
package com.tortelix.jhsdk.banner;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.AdSize;
import com.baidu.mobads.a_2;
import com.baidu.mobads.b_2;
import com.baidu.mobads.c_2;
import com.tortelix.jhsdk.AdViewAdRegistry;
import com.tortelix.jhsdk.adapters.AdViewAdapter;
import com.tortelix.jhsdk.manager.AdViewManager;
import com.tortelix.jhsdk.model.AdModel;
import com.tortelix.jhsdk.utils.LogUtils;

import org.json.JSONObject;

public class AdBaiduBannerAdapter extends AdViewAdapter implements c_2 {

	private b_2 adView = null;
	private String key;
	private a_2 ads = null;

	/**
	 * 广告平台种类（聚合唯一标识）
	 * @return
	 */
	private static String AdType() {
		return "baidu";
	}

	/**
	 * 判断该平台是否接入，若接入，注册
	 * @param registry
	 */
	public static void load(AdViewAdRegistry registry) {
		try {
			// Registration happens only if the named class resolves; otherwise the
			// ClassNotFoundException is printed and the key stays unregistered.
			if (Class.forName("com.baidu.mobads.b") != null) {
				registry.registerClass(AdType()+"_banner", AdBaiduBannerAdapter.class);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initAdapter(AdViewManager adViewManager, AdModel adModel) {
		super.initAdapter(adViewManager, adModel);
		Context ctx = adViewManager.getContext();
		// This key selects the manager's context and container and tags every event this adapter
		// reports.
		key = adModel.getKeySuffix();
		b_2.a(ctx, adModel.getPid());
	}

	/**
	 * 加载广告具体实现
	 */
	@Override
	public void handle() {
		LogUtils.i("Into Baidu");
		AdViewManager adViewManager = ((AdViewManager) adViewManagerReference.get());
		if (adViewManager != null) {
			// Nothing is created if the manager has been collected or has no context for this key.
			Activity context = (Activity) adViewManager.getAdRationContext(key);
			if (context != null) {
				adView = new b_2(context, AdSize.Banner, adModel.getSid());
				adView.setListener(this);
				//添加到直接调用地方
				adViewManager.pushSubView(adViewManager.getView(adViewManager, key),adView,adModel);
			}
		}
	}

	@Override
	public void onAdClick(JSONObject arg0) {
		try {
			LogUtils.i("Baidu  onAdClick>>>>>>>>>>" + arg0.toString());
			super.onAdClick(key, adModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAdFailed(String arg0) {
		try {
			LogUtils.i("AdViewListener.onAdFailed, reason=" + arg0);
			super.onAdFailed(key, adModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAdReady(b_2 arg0) {
		try {
			AdViewManager adViewManager = ((AdViewManager) adViewManagerReference.get());
			if (adViewManager != null) {
				LogUtils.i("onAdReady");
				super.onAdReady(key, adModel);
				super.onAdRecieved(key, adModel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAdShow(JSONObject arg0) {
		try {
			LogUtils.i("onAdShow");
			LogUtils.i("onshow====" + arg0.toString());
			super.onAdDisplyed(key, adModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only logs; this event is not forwarded to the callback.
	 */
	@Override
	public void onAdSwitch() {
		LogUtils.i("onAdSwitch");
	}

	@Override
	public void onAdClose(JSONObject arg0) {
		try {
			super.onAdClosed(key, adModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void clean() {
		// Any exception thrown while releasing is printed, not rethrown.
		try {
			LogUtils.i("clean");
			if (ads != null) {
				ads.a();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
