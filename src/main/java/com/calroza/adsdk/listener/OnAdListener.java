package com.calroza.adsdk.listener;

/**
 * Events of a banner, interstitial or splash ad; type in onClick is the ad's action type.
 */
public interface OnAdListener {
	void onRequest();

	void onSuccess();

	void onShow();

	void onClick(int type);

	void onClose();

	void onFailure(String msg);
}
