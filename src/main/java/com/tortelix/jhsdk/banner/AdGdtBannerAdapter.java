/*
 * Connects the com.qq.e BannerView to the adapter framework under the key "gdt_banner".
 * initAdapter stores the slot key. handle creates the BannerView in the Activity that owns the
 * manager's container view, attaches a listener that maps no-ad, receive and click callbacks to
 * base-class events, starts the load, and adds the view to the manager. clean destroys the
 * BannerView if handle created one.
 */
package com.tortelix.jhsdk.banner;

import android.app.Activity;
import android.util.Log;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.tortelix.jhsdk.AdViewAdRegistry;
import com.tortelix.jhsdk.adapters.AdViewAdapter;
import com.tortelix.jhsdk.manager.AdViewManager;
import com.tortelix.jhsdk.model.AdModel;
import com.tortelix.jhsdk.utils.LogUtils;

public class AdGdtBannerAdapter extends AdViewAdapter {

	private BannerView bannerView;
	private String key;
	/**
	 * Once a click has been reported, later onADReceiv callbacks, such as those from a refresh, no
	 * longer report ready or displayed.
	 */
	private boolean isFirstClick = false;//记录广告是否已被点击过

	/**
	 * 广告平台种类（聚合唯一标识）
	 * 
	 * @return
	 */
	private static String AdType() {
		return "gdt";
	}

	/**
	 * 判断该平台是否接入，若接入，注册
	 * 
	 * @param registry
	 */
	public static void load(AdViewAdRegistry registry) {
		try {
			if (Class.forName("com.qq.e.ads.banner.BannerView") != null) {
				registry.registerClass(AdType() + "_banner",
						AdGdtBannerAdapter.class);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载广告具体实现
	 */
	@Override
	public void handle() {
		LogUtils.i("handle GDT");
		AdViewManager adViewManager = ((AdViewManager) adViewManagerReference
				.get());
		if (adViewManager != null) {
			// The Activity is taken from the context of the container view for this key, while the
			// Baidu adapter uses getAdRationContext instead.
			Activity context = (Activity) adViewManager.getView(adViewManager,
					key).getContext();
			if (context != null) {
				bannerView = new BannerView(context, ADSize.BANNER,
						adModel.getPid(), adModel.getSid());
				// Refresh value handed to the SDK; each refresh can trigger onADReceiv again,
				// which isFirstClick then gates.
				bannerView.setRefresh(30);
				bannerView.setADListener(new AbstractBannerADListener() {
					@Override
					public void onNoAD(AdError arg0) {
						Log.i(AdGdtBannerAdapter.class.getName(), "onNoAD==="
								+ arg0.getErrorCode());
						try {
							onAdFailed(key, adModel);
						} catch (Exception ex2) {
							ex2.printStackTrace();
						}
					}

					@Override
					public void onADReceiv() {
						Log.i(AdGdtBannerAdapter.class.getName(),
								"onADReceiv===");
						try {
							if(!isFirstClick){
								// A receive is reported as ready and then displayed, together,
								// with no separate show callback.
								onAdReady(key, adModel);
								onAdDisplyed(key, adModel);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onADClicked() {
						LogUtils.i("onADClicked===");
						super.onADClicked();
						try {
							onAdClick(key, adModel);
							// Set only after the click has been forwarded, so the first click is
							// still reported.
							isFirstClick = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				bannerView.loadAD();
				adViewManager.addSubView(adViewManager.getView(adViewManager,
						key), bannerView, key);
			}
		}
	}

	@Override
	public void initAdapter(AdViewManager adViewManager, AdModel adModel) {
		super.initAdapter(adViewManager, adModel);
		key = adModel.getKeySuffix();
	}

	/**
	 * 销毁
	 */
	@Override
	public void clean() {
		// The base clean is empty. The destroy call is skipped when handle never created a view.
		super.clean();
		try {
			if(bannerView != null){
				bannerView.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
