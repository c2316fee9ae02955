package com.calroza.adsdk.utils;

import java.util.Map;

/**
 * Asynchronous GET / POST of the ad SDK, done by the aggregation SDK's HttpUtils; the answer
 * (null on failure) goes to the callback on the main thread.
 */
public class HttpUtils {

	public interface CallBack {
		void onRequestComplete(String result);
	}

	public static void doGetAsyn(String url, Map<String, Object> params, CallBack callBack) {
		com.tortelix.jhsdk.utils.HttpUtils.doGetAsyn(url, params, wrap(callBack));
	}

	/**
	 * Declares Exception, so every caller has to catch or rethrow it.
	 */
	public static void doPostAsyn(String url, Map<String, Object> params, CallBack callBack) throws Exception {
		com.tortelix.jhsdk.utils.HttpUtils.doPostAsyn(url, params, wrap(callBack));
	}

	private static com.tortelix.jhsdk.utils.HttpUtils.CallBack wrap(final CallBack callBack) {
		// A null callback stays null, so the monitor reports can send without reading any answer.
		if (callBack == null) {
			return null;
		}
		// Adapts the callback to the jhsdk CallBack type and passes the result through unchanged.
		return new com.tortelix.jhsdk.utils.HttpUtils.CallBack() {
			@Override
			public void onRequestComplete(String result) {
				callBack.onRequestComplete(result);
			}
		};
	}
}
