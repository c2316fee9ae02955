package com.calroza.adsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

public class NetUtils {

	/** Whether the active network is Wi-Fi. */
	public static boolean isWifi(Context context) {
		// A null manager counts as not Wi-Fi.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		// getActiveNetwork needs API 23. Null capabilities, as with no network up, count as not
		// Wi-Fi.
		NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
		return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
	}
}
