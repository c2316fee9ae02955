package com.calroza.adsdk.model;

import android.content.Context;

/**
 * What every request to the ad server says about itself: the ad position (adverId), the app
 * (pid), the ad kind (1 banner, 2 interstitial, 3 splash) and the count of ads wanted
 * (0: the server's choice).
 */
public class ADRequestModel {
	public final Context context;
	public final String adverId;
	public final String pid;
	public final int adType;
	public final int adCount;

	public ADRequestModel(Context context, String adverId, String pid, int adType, int adCount) {
		// The application context is kept so that a stored request never holds an Activity.
		// context must not be null.
		this.context = context.getApplicationContext();
		this.adverId = adverId;
		this.pid = pid;
		this.adType = adType;
		this.adCount = adCount;
	}
}
