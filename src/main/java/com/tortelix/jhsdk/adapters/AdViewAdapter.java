/*
 * Base class for the per-network ad adapters, plus the static factory that creates them. handleAd
 * uses the model's getNaSuffix as a key into AdViewAdRegistry and instantiates the matching class
 * through its public no-argument constructor. It then calls setParamters and initAdapter, in that
 * order, and returns null when the key is unknown or construction fails. Subclasses implement
 * handle to request an ad and report what happens through the protected on* methods. Those methods
 * forward to the InnerCallback along with the manager, which is held through a SoftReference. An
 * event is dropped silently when the manager has been collected or no callback has been set.
 */
package com.tortelix.jhsdk.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tortelix.jhsdk.AdViewAdRegistry;
import com.tortelix.jhsdk.interfaces.InnerCallback;
import com.tortelix.jhsdk.manager.AdViewManager;
import com.tortelix.jhsdk.model.AdModel;
import com.tortelix.jhsdk.utils.LogUtils;

import java.lang.ref.SoftReference;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public abstract class AdViewAdapter {

	/**
	 * Set by setParamters before initAdapter runs, so subclasses can read it during init and in
	 * handle.
	 */
	protected AdModel adModel;
	/**
	 * A SoftReference, so the adapter does not keep the manager strongly reachable. get() returns
	 * null once the manager has been collected, and every forwarding method checks for that. The
	 * reference is raw, so each use casts to AdViewManager.
	 */
	protected SoftReference adViewManagerReference;
	/**
	 * true,ad has show
	 */
	public boolean isShow = false;
	/**
	 * While this is null, every on* and report* method does nothing.
	 */
	protected InnerCallback innerCallback;
	/**
	 * Only stored and returned by the two banner methods below; nothing in this class acts on it.
	 */
	private boolean isStop;

	public void setAdapterCallback(InnerCallback callback) {
		this.innerCallback = callback;
	}

	/**
	 * set banner stop or run
	 */
	public void setBannerStop(boolean isStop) {
		this.isStop = isStop;
	}

	/**
	 * banner stop or run is
	 */
	public boolean isBannerStoped() {
		return isStop;
	}

	/**
	 * Must run before any event method is called, because those methods call get() on
	 * adViewManagerReference, which is null until this assigns it.
	 */
	protected void setParamters(AdViewManager adViewManager, AdModel adModel) {
		this.adViewManagerReference = new SoftReference(adViewManager);
		this.adModel = adModel;
	}

	/**
	 * init adapter
	 * 
	 * @param adViewManager
	 * @param adModel
	 */
	public void initAdapter(AdViewManager adViewManager, AdModel adModel) {

	}

	/**
	 * 根据广告类型获取对应平台
	 * 
	 * @param manager
	 * @param adModel
	 * @return
	 */
	private static AdViewAdapter getAdapter(final AdViewManager manager, AdModel adModel) {
		// The key must match one that an adapter's load registered, such as "baidu_banner" or
		// "snssdk_banner".
		String adNetworkType = adModel.getNaSuffix();
		Class adapterClass = AdViewAdRegistry.getInstance().adapterClassForAdType(adNetworkType);

		if (adapterClass != null) {
			return getTypeAdapter(adapterClass, manager, adModel);
		} else {
			return unknownAdType(adNetworkType);
		}
	}

	/**
	 * Calling setParamters before initAdapter lets init code already use adModel and the manager
	 * reference. A reflective failure, for example no public no-argument constructor, is swallowed
	 * and leaves the result null. An unchecked exception thrown inside initAdapter is not caught
	 * here.
	 */
	private static AdViewAdapter getTypeAdapter(Class adapterClass, final AdViewManager manager, AdModel model) {
		AdViewAdapter adViewAdapter = null;
		try {
			// Conduct reflection to instantiate/populate the adapter
			adViewAdapter = (AdViewAdapter) adapterClass.getConstructor().newInstance();
			adViewAdapter.setParamters(manager, model);
			adViewAdapter.initAdapter(manager, model);
		} catch (SecurityException | NoSuchMethodException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
		}
		return adViewAdapter;
	}

	/**
	 * Logs the unmatched key and returns null, so handleAd also returns null.
	 */
	private static AdViewAdapter unknownAdType(String nidation) {
		LogUtils.e("Unsupported ration type: " + nidation);
		return null;
	}

	/**
	 * 获取对应平台的适配器
	 * 
	 * @param manager
	 * @param adModel
	 * @return
	 */
	public static AdViewAdapter handleAd(AdViewManager manager, AdModel adModel) {
		// This does not call handle() despite the log text; the caller starts the load on the
		// returned adapter. A null result means either an unknown key or a failed construction.
		AdViewAdapter adapter = getAdapter(manager, adModel);
		if (adapter != null) {
			LogUtils.i("Valid adapter, calling handle()");
		} else {
			LogUtils.i("adViewAdapter is null");
			return null;
		}
		return adapter;
	}

	/**
	 * 加载广告具体实现 直接在不同实现类重写方法
	 */
	public abstract void handle();

	/**
	 * 展示插屏
	 */
	public void showInstl(final Context cxt) {

	}

	/**
	 * 展示激励视频
	 */
	public void showAdRewardVideo(final Activity cxt) {

	}

	/**
	 * 获取联盟视图
	 * 
	 * @return
	 */
	public View getContentView() {
		// Default for adapters that supply no view of their own.
		return null;
	}

	/**
	 * 销毁联盟(回收)
	 */
	public void clean() {
	}

	/**
	 * 请求成功
	 * 
	 * @param nidation
	 * @param a
	 */
	protected void onAdRecieved(String nidation, AdModel a) {
		// Same guard pattern as every forwarding method below: forward only while the manager is
		// alive and a callback is set.
		if (adViewManagerReference.get() != null && innerCallback != null) {
			innerCallback.onAdRecieved(((AdViewManager) adViewManagerReference.get()), a, nidation);
		}
	}

	/**
	 * 广告返回新数据(主要针对的是信息流和广告条广告)
	 * 
	 * @param nidation
	 * @param a
	 * @param list
	 */
	protected void onAdReturned(String nidation, AdModel a, List<?> list) {
		if (adViewManagerReference.get() != null && innerCallback != null) {
			// The list is passed to the callback as received.
			innerCallback.onAdReturned((AdViewManager) adViewManagerReference.get(), a, nidation, list);
		}
	}

	/**
	 * 广告请求失败
	 * 
	 * @param nidation
	 * @param a
	 */
	protected void onAdFailed(String nidation, AdModel a) {
		if (adViewManagerReference.get() != null && innerCallback != null) {
			innerCallback.onAdFailed((AdViewManager) adViewManagerReference.get(), a, nidation);
		}
	}

	/**
	 * 广告展示失败
	 * 
	 * @param nidation
	 * @param a
	 */
	protected void onAdShowFailed(String nidation, AdModel a) {
		if (adViewManagerReference.get() != null && innerCallback != null) {
			innerCallback.onAdShowFailed((AdViewManager) adViewManagerReference.get(), a, nidation);
		}
	}

	/**
	 * 广告点击
	 * 
	 * @param nidation
	 * @param a
	 */
	protected void onAdClick(String nidation, AdModel a) {
		if (adViewManagerReference.get() != null && innerCallback != null) {
			innerCallback.onAdClick((AdViewManager) adViewManagerReference.get(), a, nidation);
		}
	}

	/**
	 * 广告关闭
	 * 
	 * @param nidation
	 * @param a
	 */
	protected void onAdClosed(String nidation, AdModel a) {
		if (adViewManagerReference.get() != null && innerCallback != null) {
			innerCallback.onAdClosed((AdViewManager) adViewManagerReference.get(), a, nidation);
		}
	}

	/**
	 * 广告被展示
	 * 
	 * @param nidation
	 * @param a
	 */
	protected void onAdDisplyed(String nidation, AdModel a) {
		if (adViewManagerReference.get() != null && innerCallback != null) {
			innerCallback.onAdDisplyed((AdViewManager) adViewManagerReference.get(), a, nidation);
		}
	}

	/**
	 * 广告准备好
	 * 
	 * @param nidation
	 * @param a
	 */
	protected void onAdReady(String nidation, AdModel a) {
		if (adViewManagerReference.get() != null && innerCallback != null) {
			innerCallback.onAdReady((AdViewManager) adViewManagerReference.get(), a, nidation);
		}
	}

	/**
	 * 广告轮播
	 * 
	 * @param nidation
	 * @param a
	 */
	protected void onAdRotated(String nidation, AdModel a) {
		if (adViewManagerReference.get() != null && innerCallback != null) {
			// Unlike the other forwards, nidation is not passed to the callback.
			innerCallback.onAdRotated((AdViewManager) adViewManagerReference.get(), a);
		}
	}

	/**
	 * 激励视频开始播放
	 * 
	 * @param nidation
	 * @param a
	 */
	protected void onAdRewardVideoStart(String nidation, AdModel a) {
		if (adViewManagerReference.get() != null && innerCallback != null) {
			innerCallback.onAdRewardVideoStart((AdViewManager) adViewManagerReference.get(), a, nidation);
		}
	}

	/**
	 * 激励视频缓存完成
	 * 
	 * @param nidation
	 * @param a
	 */
	protected void onAdRewardVideoCached(String nidation, AdModel a) {
		if (adViewManagerReference.get() != null && innerCallback != null) {
			innerCallback.onAdRewardVideoCached((AdViewManager) adViewManagerReference.get(), a, nidation);
		}
	}

	/**
	 * 激励视频奖励
	 * 
	 * @param nidation
	 * @param a
	 */
	protected void onAdRewardVideoReward(String nidation, AdModel a) {
		if (adViewManagerReference.get() != null && innerCallback != null) {
			innerCallback.onAdRewardVideoReward((AdViewManager) adViewManagerReference.get(), a, nidation);
		}
	}

	/**
	 * 激励视频播放完成
	 * 
	 * @param nidation
	 * @param a
	 */
	protected void onAdRewardVideoComplete(String nidation, AdModel a) {
		if (adViewManagerReference.get() != null && innerCallback != null) {
			innerCallback.onAdRewardVideoComplete((AdViewManager) adViewManagerReference.get(), a, nidation);
		}
	}

	/**
	 * 广告状态改变
	 * 
	 * @param nidation
	 * @param a
	 * @param type
	 */
	protected void onAdStatusChanged(String nidation, AdModel a, int type) {
		if (adViewManagerReference.get() != null && innerCallback != null) {
			// The type value is passed through unchanged.
			innerCallback.onAdStatusChanged((AdViewManager) adViewManagerReference.get(), a, nidation, type);
		}
	}

	public void reportImpression(String nidation) {
		if (adViewManagerReference.get() != null && innerCallback != null) {
			// Uses the stored adModel instead of a model argument and reports the impression as
			// onAdDisplyed.
			innerCallback.onAdDisplyed((AdViewManager) adViewManagerReference.get(), adModel, nidation);
		}
	}

	public void reportClick(String nidation) {
		if (adViewManagerReference.get() != null && innerCallback != null) {
			// Reports the click as onAdClick, again with the stored adModel.
			innerCallback.onAdClick((AdViewManager) adViewManagerReference.get(), adModel, nidation);
		}
	}
}
