package com.tortelix.jhsdk.utils;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AdRequestUtil {

	/**
	 * Query string of the configuration request: app key, ad position key and app version.
	 */
	public static String createJoinParamString(Context context, String appKey, String key) {
		try {
			return "app_key=" + URLEncoder.encode(String.valueOf(appKey), "UTF-8")
					+ "&adslot_id=" + URLEncoder.encode(String.valueOf(key), "UTF-8")
					+ "&version=" + URLEncoder.encode(String.valueOf(DeviceUtils.getVersionName(context)), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
