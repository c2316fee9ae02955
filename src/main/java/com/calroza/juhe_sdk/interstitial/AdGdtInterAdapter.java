/*
 * Connects an InterstitialAD to the AdViewAdapter lifecycle. load() registers it, initAdapter
 * builds the ad from the model's pid and sid for the Activity found by keySuffix, and handle()
 * attaches a listener and starts loadAD(). The listener reports received, failed, clicked and
 * closed events to the base class. adReady and the inherited isShow decide whether show() runs on
 * arrival or on showInstl.
 */
package com.calroza.juhe_sdk.interstitial;

import android.app.Activity;
import android.content.Context;

import com.calroza.juhe_sdk.AdViewAdRegistry;
import com.calroza.juhe_sdk.adapters.AdViewAdapter;
import com.calroza.juhe_sdk.manager.AdViewManager;
import com.calroza.juhe_sdk.model.AdModel;
import com.calroza.juhe_sdk.utils.LogUtils;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;

public class AdGdtInterAdapter extends AdViewAdapter {

	/**
	 * Null until initAdapter runs; handle() does nothing while it is still null.
	 */
	private InterstitialAD interstitialAd = null;
	private String keySuffix;
	private boolean adReady = false;
	private Activity activity;
	private static String getPlatformName() {
		return "gdt";
	}

	public static void load(AdViewAdRegistry adViewAdRegistry) {
		try {
			// A missing class makes Class.forName throw, so the adapter is only registered, as
			// "gdt_instl", when the class is found.
			if (Class.forName("com.qq.e.ads.interstitial.InterstitialAD") != null) {
				adViewAdRegistry.registerClass(getPlatformName()
						+ "_instl",
						AdGdtInterAdapter.class);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initAdapter(AdViewManager adViewManager, AdModel adModel) {
		super.initAdapter(adViewManager, adModel);
		this.keySuffix=this.adModel.getKeySuffix();
		activity = (Activity) adViewManager.getAdRationContext(keySuffix);
		LogUtils.i("pid==" + adModel.getPid() + "====sid===" + adModel.getSid());
		interstitialAd = new InterstitialAD(activity, this.adModel.getPid(),this.adModel.getSid());
	}

	@Override
	protected void handle() {
		if (interstitialAd != null) {
			interstitialAd.setADListener(new AbstractInterstitialADListener() {
				@Override
				public void onADReceive() {
					LogUtils.i(">>>>>>>onADReceive==");
					adReady = true;
					onAdRecieved(keySuffix, adModel);
					// When isShow is already true the ad is shown at once and both flags are
					// cleared, so showInstl will not show it again.
					if (isShow) {
						adReady = false;
						isShow = false;
						show();
					}
				}

				@Override
				public void onNoAD(AdError error) {
					LogUtils.i(">>>>>>>onNoAd==" + error.getErrorCode());
					try {
						onAdFailed(keySuffix, adModel);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onADClicked() {
					LogUtils.i("=====onADClicked");
					try {
						onAdClick(keySuffix, adModel);
						// The popup is closed right after the click is reported.
						interstitialAd.closePopupWindow();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onADClosed() {
					LogUtils.i("========onADClosed");
					try {
						onAdClosed(keySuffix, adModel);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});

			interstitialAd.loadAD();
		}
	}

	@Override
	public void showInstl(Context context) {
		try {
			if (adReady) {
				// Cleared before show() so that repeated showInstl calls show one received ad only
				// once.
				adReady = false;
				show();
			}
			super.showInstl(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void show() {
		try {
			interstitialAd.show();
			// The display is reported only if interstitialAd.show() returned without throwing.
			super.onAdDisplyed(keySuffix, adModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void clean() {
		super.clean();
	}
}
