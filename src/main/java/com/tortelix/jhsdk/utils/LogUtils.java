package com.tortelix.jhsdk.utils;

import android.util.Log;

/**
 * Static logging helper of the aggregation SDK; the tag is the SDK name unless one is given.
 */
public final class LogUtils {
	private static final String TAG = "jhsdk";

	private LogUtils() {
	}

	public static void i(Object obj) {
		// A null object logs a fixed marker instead of calling toString on it.
		Log.i(TAG, obj != null ? obj.toString() : "obj == null");
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(Object obj) {
		Log.e(TAG, obj != null ? obj.toString() : "obj == null");
	}
}
