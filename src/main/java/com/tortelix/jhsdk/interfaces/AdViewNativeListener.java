package com.tortelix.jhsdk.interfaces;

import java.util.ArrayList;

/**
 * Native events; AdViewManager calls these by name. onAdRecieved brings the list of
 * NativeAdModel.
 */
public interface AdViewNativeListener {
	/**
	 * The list is a raw ArrayList of NativeAdModel, so each item has to be cast by the receiver.
	 */
	void onAdRecieved(String key, ArrayList list);

	void onAdDisplay(String key);

	void onAdClick(String key);

	void onAdClose(String key);

	void onAdFailed(String key);
}
