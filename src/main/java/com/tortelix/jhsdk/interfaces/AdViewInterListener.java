package com.tortelix.jhsdk.interfaces;

/**
 * Interstitial events; AdViewManager calls these by name, each with the ad position key.
 */
public interface AdViewInterListener {
	/**
	 * Keep every name exactly as written; the manager looks the methods up by name at run time.
	 */
	void onAdRecieved(String key);

	void onAdReady(String key);

	void onAdDisplay(String key);

	void onAdClick(String key);

	void onAdDismiss(String key);

	void onAdFailed(String key);
}
