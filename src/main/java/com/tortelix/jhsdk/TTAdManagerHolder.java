package com.tortelix.jhsdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Gives the Pangle ad manager that the "today" adapters create their loaders from.
 */
public class TTAdManagerHolder {

	/**
	 * The context, app id and app name are not used here; the manager comes straight from TTAdSdk.
	 */
	public static TTAdManager getInstance(Context context, String appId, String appName) {
		return TTAdSdk.getAdManager();
	}
}
