package com.tortelix.jhsdk.interfaces;

/**
 * Banner events; AdViewManager calls these by name, each with the ad position key.
 */
public interface AdViewBannerListener {
	/**
	 * The manager finds these methods by name at run time, so renaming one silently stops that
	 * event.
	 */
	void onAdClick(String key);

	void onAdDisplay(String key);

	void onAdClose(String key);

	void onAdFailed(String key);

	void onAdReady(String key);
}
