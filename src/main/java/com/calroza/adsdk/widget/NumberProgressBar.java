package com.calroza.adsdk.widget;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * Thin horizontal bar showing how far the ad page has loaded (0-100).
 */
public class NumberProgressBar extends ProgressBar {

	public NumberProgressBar(Context context) {
		// The horizontal style attribute gives a bar instead of the default spinner.
		super(context, null, android.R.attr.progressBarStyleHorizontal);
		setMax(100);
	}
}
