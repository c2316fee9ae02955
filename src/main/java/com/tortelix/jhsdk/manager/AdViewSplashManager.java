package com.tortelix.jhsdk.manager;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Base of the splash manager: the splash adapters show their ad in viewGroup and go on to
 * targetActivity afterwards.
 */
public abstract class AdViewSplashManager extends AdViewManager {
	/**
	 * This has to be set before a splash adapter runs; _360SplashAdapter uses it as the parent of
	 * the ad.
	 */
	public ViewGroup viewGroup;
	public Class targetActivity;

	public AdViewSplashManager(Context context) {
		super(context);
	}
}
