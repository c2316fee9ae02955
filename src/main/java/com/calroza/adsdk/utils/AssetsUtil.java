package com.calroza.adsdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Reads drawables from the app's assets by file name; null when the file is not there.
 */
public class AssetsUtil {
	private final com.tortelix.ad.util.AssetsUtil assets;

	private AssetsUtil(Context context) {
		assets = com.tortelix.ad.util.AssetsUtil.getInstance(context);
	}

	/**
	 * Builds a new wrapper on every call, and nothing is cached in this class.
	 */
	public static AssetsUtil getInstance(Context context) {
		return new AssetsUtil(context);
	}

	public Drawable getDrawable(String fileName) {
		return assets.getDrawable(fileName);
	}
}
