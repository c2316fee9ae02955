package com.tortelix.jhsdk.interfaces;

/**
 * Splash events; AdViewManager calls these by name, each with the ad position key.
 */
public interface AdViewSplashListener {
	/**
	 * The names must match what the manager calls by name; renaming one drops that event silently.
	 */
	void onAdRecieved(String key);

	void onAdDisplay(String key);

	void onAdClick(String key);

	void onAdClose(String key);

	void onAdFailed(String key);
}
