package com.tortelix.jhsdk.manager;

import android.content.Context;

/**
 * Base of the interstitial manager; AdViewManager only checks for this type.
 */
public abstract class AdViewInterManager extends AdViewManager {

	/**
	 * The context goes straight to AdViewManager; this class keeps no state of its own.
	 */
	public AdViewInterManager(Context context) {
		super(context);
	}
}
