package com.tortelix.jhsdk.manager;

import android.content.Context;

/**
 * Base of the reward video manager; AdViewManager only checks for this type.
 */
public abstract class AdViewRewardVideoManager extends AdViewManager {

	/**
	 * The context goes straight to AdViewManager; this class keeps no state of its own.
	 */
	public AdViewRewardVideoManager(Context context) {
		super(context);
	}
}
