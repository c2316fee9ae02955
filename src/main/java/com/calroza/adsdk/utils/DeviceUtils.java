package com.calroza.adsdk.utils;

import android.content.Context;

public class DeviceUtils {

	/**
	 * The answer comes from the jhsdk DeviceUtils method of the same name.
	 */
	public static boolean isInstalled(Context context, String packageName) {
		return com.tortelix.jhsdk.utils.DeviceUtils.isInstalled(context, packageName);
	}
}
