package com.calroza.adsdk.view;

import android.content.Context;

import com.calroza.adsdk.listener.OnAdListener;
import com.calroza.adsdk.model.ADModel;
import com.calroza.adsdk.model.ADRequestModel;

/**
 * Base of the banner, interstitial and splash managers: the ad position, the listener, the
 * server's last answer and the request counters.
 */
public abstract class AdManager {
	protected Context mContext;
	protected String adverId;
	protected OnAdListener onAdListener;
	protected ADModel responseModel;
	protected ADRequestModel requestModel;
	protected boolean isLoad;
	/** Failed requests so far. */
	protected int requestFileCnt;
	/** Requests so far. */
	protected int cnt;

	public AdManager(Context context) {
		// The context is kept as given, so a passed Activity lives as long as the manager does.
		this.mContext = context;
	}

	protected abstract ADRequestModel getRequestModel();

	/** The app, as the ad server knows it: its package name. */
	protected String getPid() {
		// This is sent to the server as "pid".
		return mContext.getPackageName();
	}

	/** No more listener calls after this. */
	public void destory() {
		// Only the listener is cleared. The last answer, the request model and the counters stay.
		onAdListener = null;
	}
}
