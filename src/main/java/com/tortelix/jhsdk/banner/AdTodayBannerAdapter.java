/*
 * Connects the com.bytedance.sdk.openadsdk express banner ads to the adapter framework under the
 * key "snssdk_banner". initAdapter resolves the slot key and its Activity, and builds one
 * TTAdNative through TTAdManagerHolder using the model's pid and an. handle requests banner
 * express ads, keeps the first ad returned, binds the interaction and dislike listeners, and
 * starts rendering. Only a successful render reports ready and received and pushes the rendered
 * view into the manager, while a dislike removes the container view for the key. A load error, an
 * empty result and a render failure are all reported as onAdFailed, and clean destroys the ads
 * recorded in mTTAdList.
 */
package com.tortelix.jhsdk.banner;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.tortelix.jhsdk.AdViewAdRegistry;
import com.tortelix.jhsdk.TTAdManagerHolder;
import com.tortelix.jhsdk.adapters.AdViewAdapter;
import com.tortelix.jhsdk.manager.AdViewManager;
import com.tortelix.jhsdk.model.AdModel;
import com.tortelix.jhsdk.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class AdTodayBannerAdapter extends AdViewAdapter {
	
	/**
	 * Resolved in initAdapter from getAdRationContext for the key. It supplies the screen width,
	 * the TTAdNative creation and the dislike callback.
	 */
	private Activity activity;
	
	/**
	 * handle replaces this list with a new one, so clean destroys only the ads from the latest
	 * request.
	 */
	private List<TTNativeExpressAd> mTTAdList;
	/**
	 * 穿山甲的原生广告
	 */
	private TTAdNative mTTAdNative;
	private String key;

	/**
	 * 广告平台种类（聚合唯一标识）
	 * 
	 * @return
	 */
	private static String AdType() {
		return "snssdk";
	}

	/**
	 * 判断该平台是否接入，若接入，注册
	 * 
	 * @param registry
	 */
	public static void load(AdViewAdRegistry registry) {
		try {
			if (Class.forName("com.bytedance.sdk.openadsdk.TTNativeExpressAd") != null) {
				registry.registerClass(AdType() + "_banner",
						AdTodayBannerAdapter.class);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initAdapter(AdViewManager adViewManager, AdModel adModel) {
		super.initAdapter(adViewManager, adModel);
		key = adModel.getKeySuffix();
		activity = (Activity) adViewManager.getAdRationContext(key);
		// The null check keeps an existing TTAdNative if initAdapter runs a second time.
		if (mTTAdNative == null) {
			mTTAdNative = TTAdManagerHolder.getInstance(activity, this.adModel.getPid(), this.adModel.getAn())
					.createAdNative(activity);
		}
	}

	/**
	 * 加载广告具体实现
	 */
	@Override
	public void handle() {
		mTTAdList = new ArrayList<TTNativeExpressAd>();
		// The express view width is the activity's screen width, and the model's w and h are
		// passed as the accepted image size. setAdCount(3) requests three ads, but only the first
		// is used.
		AdSlot adSlot = new AdSlot.Builder().setCodeId(adModel.getSid())
				.setSupportDeepLink(true)
				.setExpressViewAcceptedSize(ScreenUtils.getScreenWidth(activity), 0)
				.setImageAcceptedSize(adModel.getW(), adModel.getH())
				.setAdCount(3)
				.build();
		
		mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

			@Override
			public void onError(int code, String message) {
				Log.i(AdTodayBannerAdapter.class.getName(), "==========code==="+code+"======message==="+message);
				// The qualified super reaches the base class's event method from inside the
				// anonymous listener.
				AdTodayBannerAdapter.super.onAdFailed(key, adModel);
			}

			@Override
			public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
				// An empty result is reported as a failure to the callback.
				if (ads == null || ads.size() == 0) {
					AdTodayBannerAdapter.super.onAdFailed(key, adModel);
					return;
				}
				// Any further ads in the list are ignored and never added to mTTAdList, so clean
				// does not destroy them.
				TTNativeExpressAd mExpressAd = ads.get(0);
				mTTAdList.add(mExpressAd);
				// 30 * 1000 = 30000 is passed to setSlideIntervalTime.
				mExpressAd.setSlideIntervalTime(30 * 1000);
				bindAdListener(mExpressAd);
				mExpressAd.render(); // 调用render开始渲染广告
			}
		});
		
		
	}
	
	/**
	 * Wires the ad's click, show and render events to base-class events, then attaches the dislike
	 * handling.
	 */
	private void bindAdListener(final TTNativeExpressAd ad){
		ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

			@Override
			public void onAdClicked(View arg0, int arg1) {
				AdTodayBannerAdapter.super.onAdClick(key,adModel);
			}

			@Override
			public void onAdShow(View arg0, int arg1) {
				AdTodayBannerAdapter.super.onAdDisplyed(key,adModel);
			}

			// Render failures are reported as a failed event.
			public void onRenderFail(View arg0, String arg1, int arg2) {
				AdTodayBannerAdapter.super.onAdFailed(key, adModel);
			}

			// The view handed to the manager is the rendered view arg0, not the ad object. A view
			// is therefore added only after a render succeeds, and only while the manager is still
			// reachable.
			public void onRenderSuccess(View arg0, float arg1, float arg2) {
				AdTodayBannerAdapter.super.onAdReady(key,adModel);
				AdTodayBannerAdapter.super.onAdRecieved(key,adModel);
				AdViewManager adViewManager = ((AdViewManager) adViewManagerReference.get());
				if(adViewManager != null){
					adViewManager.pushSubView(adViewManager.getView(adViewManager, key), arg0, adModel);
				}
			}
		});
		bindDislike(ad);
	}
	
	/**
	 * 设置广告的不喜欢
	 * @param ad
	 */
	private void bindDislike(TTNativeExpressAd ad) {
		// The dislike callback is tied to the Activity resolved in initAdapter.
		ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
			
			@Override
			public void onSelected(int position, String s) {
				AdViewManager adViewManager = ((AdViewManager) adViewManagerReference.get());
				if(adViewManager != null){
					// Removes the whole container view for this key; onCancel below leaves it in
					// place.
					adViewManager.removeSubView(adViewManager.getView(adViewManager, key));
				}
			}
			
			@Override
			public void onCancel() {}
		});
	}
	
	/**
	 * 销毁
	 */
	@Override
	public void clean() {
		try {
			if (mTTAdList != null) {
				// The try wraps the whole loop, so an exception from one destroy is printed and
				// the remaining ads are not destroyed.
				for (TTNativeExpressAd ad : mTTAdList) {
					ad.destroy();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
