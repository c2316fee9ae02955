package com.tortelix.jhsdk.utils;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AdRequestUtil {

	/**
	 * Query string of the configuration request: app key, ad position key and app version.
	 */
	public static String createJoinParamString(Context context, String appKey, String key) {
		try {
			// String.valueOf turns null into the text "null", where encode would throw. UTF-8 is
			// always supported, so the catch should not run.
			return "app_key=" + URLEncoder.encode(String.valueOf(appKey), "UTF-8")
					+ "&adslot_id=" + URLEncoder.encode(String.valueOf(key), "UTF-8")
					+ "&version=" + URLEncoder.encode(String.valueOf(DeviceUtils.getVersionName(context)), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Asks the ad server at url for ads of the slot; the answer (null on failure) goes to the
	 * callback on the main thread.
	 */
	public static void requestAd(Context context, String url, String appId, String adslotId, HttpUtils.CallBack callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("app_id", appId);
		params.put("adslot_id", adslotId);
		params.put("version", DeviceUtils.getVersionName(context));
		try {
			HttpUtils.doPostAsyn(url, params, callBack);
		} catch (Exception e) {
			// A failure to start the request is reported as a null answer. On this path the
			// callback runs on the calling thread, not necessarily the main thread.
			callBack.onRequestComplete(null);
		}
	}
}
