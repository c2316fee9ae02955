package com.calroza.adsdk.utils;

import android.view.View;

public class IdiUtils {

	/** A view id that no other view in the app uses. */
	public static int generateViewId() {
		// View.generateViewId needs API 17 or later.
		return View.generateViewId();
	}
}
