package com.calroza.adsdk.utils;

import android.content.Context;

public class Utils {

	public static void openApp(Context context, String packageName) {
		// Delegates to the com.tortelix.ad download Utils of the same name.
		com.tortelix.ad.util.download.Utils.openApp(context, packageName);
	}
}
