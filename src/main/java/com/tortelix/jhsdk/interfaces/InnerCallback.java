package com.tortelix.jhsdk.interfaces;

import android.view.ViewGroup;

import com.tortelix.jhsdk.manager.AdViewManager;
import com.tortelix.jhsdk.model.AdModel;

import java.util.List;

/**
 * Events from an adapter to its manager (implemented by AdViewManager.AdInnerCallBack).
 */
public interface InnerCallback {
	/**
	 * Every event carries the manager and the slot, so one implementation can serve all managers
	 * and networks.
	 */
	void onAdRecieved(AdViewManager adViewManager, AdModel adModel, String key);

	/**
	 * This is like onAdRecieved, but it also carries the list of ads the adapter got back.
	 */
	void onAdReturned(AdViewManager adViewManager, AdModel adModel, String key, List list);

	void onAdFailed(AdViewManager adViewManager, AdModel adModel, String key);

	void onAdShowFailed(AdViewManager adViewManager, AdModel adModel, String key);

	void onAdReady(AdViewManager adViewManager, AdModel adModel, String key);

	void onAdDisplyed(AdViewManager adViewManager, AdModel adModel, String key);

	void onAdClick(AdViewManager adViewManager, AdModel adModel, String key);

	void onAdRotated(AdViewManager adViewManager, AdModel adModel);

	void onAdClosed(AdViewManager adViewManager, AdModel adModel, String key);

	void onAdStatusChanged(AdViewManager adViewManager, AdModel adModel, String key, int status);

	/**
	 * Hands over the splash container together with the view ids of the image and the button.
	 */
	void onAdSplashNotifyCallback(AdViewManager adViewManager, AdModel adModel, String key, ViewGroup container,
			int imgId, int btnId);

	/**
	 * The reward video events carry the same arguments as the general ones, each naming its stage.
	 */
	void onAdRewardVideoStart(AdViewManager adViewManager, AdModel adModel, String key);

	void onAdRewardVideoCached(AdViewManager adViewManager, AdModel adModel, String key);

	void onAdRewardVideoComplete(AdViewManager adViewManager, AdModel adModel, String key);

	void onAdRewardVideoReward(AdViewManager adViewManager, AdModel adModel, String key);
}
