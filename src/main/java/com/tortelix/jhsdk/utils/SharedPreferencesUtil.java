package com.tortelix.jhsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Cache of the ad configuration answers, one String per key+suffix.
 */
public class SharedPreferencesUtil {
	private static final String FILE_NAME = "jhsdk_config";

	public static void saveData(Context context, String key, Object data) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// Every value is stored as its String form, so an int saved here comes back from getData
		// as a String, not an Integer.
		sp.edit().putString(key, String.valueOf(data)).apply();
	}

	public static Object getData(Context context, String key, Object defValue) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// A null default gives null for a missing key.
		return sp.getString(key, defValue == null ? null : String.valueOf(defValue));
	}
}
