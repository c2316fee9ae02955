package com.tortelix.jhsdk.interfaces;

/**
 * Reward video events; AdViewManager calls these by name, each with the ad position key.
 */
public interface AdViewRewardVideoListener {
	/**
	 * All names are looked up at run time, so renaming any method here silently stops that event
	 * without a compile error.
	 */
	void onAdRecieved(String key);

	void onAdRewardVideoCached(String key);

	void onAdDisplay(String key);

	void onAdClick(String key);

	void onAdRewardVideoReward(String key);

	void onAdRewardVideoComplete(String key);

	void onAdClose(String key);

	void onAdFailed(String key);
}
