package com.tortelix.jhsdk.manager;

import android.content.Context;

/**
 * Base of the native manager; AdViewManager only checks for this type.
 */
public abstract class AdViewNativeManager extends AdViewManager {

	/**
	 * The context goes straight to AdViewManager; this class keeps no state of its own.
	 */
	public AdViewNativeManager(Context context) {
		super(context);
	}
}
