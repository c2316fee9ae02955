package com.tortelix.jhsdk.utils;

import android.view.View;

public class ViewUtils {

	/** A view id that no other view in the app uses. */
	public static int getViewId() {
		// generateViewId never hands out an id that resources were given at build time.
		return View.generateViewId();
	}
}
