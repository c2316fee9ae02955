/*
 * Connects a third-party interstitial SDK to the AdViewAdapter lifecycle. load() registers the
 * class, initAdapter() finds the Activity for keySuffix and passes the pid to b_2.a, and handle()
 * builds a g_2 from the sid, hands it this adapter (an h_2) and calls its a(). Callbacks such as
 * onAdReady, onAdClick, onAdDismissed and onAdFailed forward to the base class's received, click,
 * closed and failed reports under keySuffix. adReady and the inherited isShow decide whether
 * show() runs when the ad is ready or when showInstl is called. instlControlMode decides whether a
 * contentLayout is built and returned by getContentView.
 */
package com.calroza.juhe_sdk.interstitial;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.baidu.mobads.b_2;
import com.baidu.mobads.g_2;
import com.baidu.mobads.h_2;
import com.calroza.juhe_sdk.AdViewAdRegistry;
import com.calroza.juhe_sdk.SDKConfiguration;
import com.calroza.juhe_sdk.adapters.AdViewAdapter;
import com.calroza.juhe_sdk.manager.AdViewManager;
import com.calroza.juhe_sdk.model.AdModel;
import com.calroza.juhe_sdk.utils.LogUtils;

public class AdBaiduInterAdapter extends AdViewAdapter implements h_2 {

	/**
	 * Read from the model in initAdapter; it is the key for the context lookup and for every
	 * received, click, closed and failed report.
	 */
	private String keySuffix;
	/**
	 * Set by onAdReady and cleared before a show is started from showInstl or from the isShow
	 * path, so one ready signal leads to one show there.
	 */
	private boolean adReady = false;
	/**
	 * Only built when instlControlMode is not UNSPECIFIED; show() expects its first child to be a
	 * RelativeLayout whose first child is a WebView.
	 */
	private RelativeLayout contentLayout = null;
	private g_2 interstitialAd;
	private Activity activity;

	private static String getPlatformName() {
		return "baidu";
	}

	public static void load(AdViewAdRegistry adViewAdRegistry) {
		try {
			// Class.forName throws instead of returning null, so a missing class ends in the catch
			// without registering; otherwise the key is "baidu_instl".
			if (Class.forName("com.baidu.mobads.h") != null) {
				adViewAdRegistry.registerClass(getPlatformName()
						+ "_instl", AdBaiduInterAdapter.class);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void handle() {
		// Needs initAdapter to have run first, because it uses the activity resolved there.
		interstitialAd = new g_2(activity, adModel.getSid());
		interstitialAd.a(this);
		interstitialAd.a();
	}

	@Override
	public void initAdapter(AdViewManager adViewManager, AdModel adModel) {
		super.initAdapter(adViewManager, adModel);
		keySuffix=adModel.getKeySuffix();
		// The registered context must be an Activity, or this cast throws.
		activity = (Activity) adViewManager.getAdRationContext(keySuffix);
		b_2.a(activity, adModel.getPid());
	}

	@Override
	public void showInstl(Context context) {
		// If the ad is not ready yet, only super.showInstl runs; onAdReady shows it later if
		// isShow is true by then.
		if (adReady) {
			adReady = false;
			if (AdViewManager.getConfiguration().instlControlMode != SDKConfiguration.InstlControlMode.UNSPECIFIED) {
				if (contentLayout == null) {
					contentLayout = new RelativeLayout(context);
				}
			}
			show();
		}
		super.showInstl(context);
	}

	

	public void show() {
		try {
			interstitialAd.a(activity);
			// In UNSPECIFIED mode the display is reported here; in other modes a null
			// contentLayout ends show() before the WebView hook.
			if (AdViewManager.getConfiguration().instlControlMode == SDKConfiguration.InstlControlMode.UNSPECIFIED) {

				super.onAdDisplyed(keySuffix, adModel);
			} else {
				if (contentLayout == null) {
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// Any other child layout, or an empty one, throws here, and the empty catch leaves the ad
		// without a touch listener.
		try {
			RelativeLayout relativeLayout = (RelativeLayout) contentLayout
					.getChildAt(0);
			WebView wv = (WebView) relativeLayout
					.getChildAt(0);
			// Move events on the ad's WebView are consumed
			wv.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					LogUtils.i("reportImpressionAd");
					// Consumes ACTION_MOVE so drags do not reach the WebView; every other action
					// passes through, and each touch is logged.
					return event.getAction() == MotionEvent.ACTION_MOVE;
				};
			});
		} catch (Exception e) {
		}
	}

	@Override
	public void reportClick(String date) {
		try {
			super.onAdClick(date, adModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void reportImpression(String date) {
		try {
			super.onAdDisplyed(date, adModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View getContentView() {
		try {
			// In UNSPECIFIED mode this returns contentLayout, which no shown code path builds in
			// that mode.
			if (adReady
					|| AdViewManager.getConfiguration().instlControlMode == SDKConfiguration.InstlControlMode.UNSPECIFIED) {
				return contentLayout;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onAdReady() {
		try {
			LogUtils.i("onAdReady");
			adReady = true;
			super.onAdRecieved(keySuffix, adModel);
			// In control modes the ad is shown at once and adReady stays true, so getContentView
			// keeps returning the layout and a later showInstl can call show() again.
			if (AdViewManager.getConfiguration().instlControlMode != SDKConfiguration.InstlControlMode.UNSPECIFIED) {
				if (contentLayout == null) {
					contentLayout = new RelativeLayout(activity);
				}
				show();
				LogUtils.i("You've setted USERCONTROL Mode,please care about onRecieved interface's result or handle getContentView() method");
			} else {
				// In UNSPECIFIED mode it shows at once only when a show was already requested, and
				// clears both flags.
				if (isShow) {
					adReady = false;
					isShow = false;
					show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAdPresent() {
	}

	@Override
	public void onAdClick(g_2 ad) {
		try {
			LogUtils.i("onAdClick");
			super.onAdClick(keySuffix, adModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAdDismissed() {
		try {
			LogUtils.i("onAdDismissed");
			super.onAdClosed(keySuffix, adModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAdFailed(String reason) {
		try {
			LogUtils.i("onAdFiled  "+reason);
			super.onAdFailed(keySuffix, adModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
