package com.calroza.adsdk.utils;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "adsdk";

	public static void i(Object obj) {
		// String.valueOf turns a null object into "null", so logging a null never throws.
		Log.i(TAG, String.valueOf(obj));
	}

	public static void i(String tag, Object obj) {
		Log.i(tag, String.valueOf(obj));
	}
}
