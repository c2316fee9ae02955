package com.tortelix.jhsdk.manager;

import android.content.Context;

import com.tortelix.jhsdk.adapters.AdViewAdapter;
import com.tortelix.jhsdk.interfaces.AdViewBannerListener;
import com.tortelix.jhsdk.model.AdModel;
import com.tortelix.jhsdk.model.AdRation;
import com.tortelix.jhsdk.view.AdViewLayout;

/**
 * Banner ads: one AdViewLayout per ad position key, filled by the adapter of the network that
 * the weighted configuration picks. Without a configuration for the key the listener gets
 * onAdFailed.
 */
public class AdViewBannerManager extends AdViewManager {
	/**
	 * This is appended to every position key. Internal state uses key plus suffix, while listeners
	 * always get the bare key.
	 */
	private static final String SUFFIX = "_banner";
	/** Seconds before the next banner of the same position is requested. */
	private static final int ROTATE_DELAY = 30;
	private static AdViewBannerManager instance;

	private AdViewBannerManager(Context context) {
		super(context);
	}

	/**
	 * Only the context of the first call is kept; contexts passed to later calls are ignored.
	 */
	public static synchronized AdViewBannerManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdViewBannerManager(context);
		}
		return instance;
	}

	public AdViewLayout getAdViewLayout(Context context, String key) {
		return getView(context, this, key + SUFFIX);
	}

	public void requestAd(Context context, String key, AdViewBannerListener listener) {
		setAdListener(key, SUFFIX, listener);
		// The listener is stored before the load task is queued, so any callback from that task
		// finds it.
		getScheduler().execute(new LoadAdRunnable(context, this, key, SUFFIX));
	}

	@Override
	protected void handle(String key) {
		// The key arrives with its suffix. Without an active slot nothing happens and no listener
		// is told.
		AdModel activeAd = getAcitveAd(key);
		if (activeAd == null) {
			return;
		}
		AdViewAdapter adapter = AdViewAdapter.handleAd(this, activeAd);
		if (adapter == null) {
			// The listener gets the key without the suffix, matching the key requestAd was given.
			notifyInterface(this, removeSuffix(key), SUFFIX, "onAdFailed", new String[] { removeSuffix(key) });
			return;
		}
		AdInnerCallBack callback = new AdInnerCallBack();
		// The callback is set before handle runs, so events raised during the request reach the
		// manager.
		adapter.setAdapterCallback(callback);
		AdViewLayout layout = getView(this, key);
		// The layout is missing if getAdViewLayout was never called for this key; the ad is still
		// requested.
		if (layout != null) {
			layout.updateInterface(adapter, callback);
		}
		storeAdapter(key, adapter);
		adapter.handle();
	}

	@Override
	protected void rotateAd(String key) {
		rotatePriAd(key);
	}

	@Override
	protected void rotateThreadedDelayed(String key) {
		rotateThreadedPri(key, ROTATE_DELAY);
	}

	@Override
	protected void rotateThreadedPri(String key, int delay) {
		// The delay is in seconds, so ROTATE_DELAY 30 posts after 30000 ms.
		handler.postDelayed(new RotatePriAd(this, key), delay * 1000L);
	}

	/**
	 * Picks a network again by weight and requests it; with none left the listener gets
	 * onAdFailed.
	 */
	@Override
	protected void rotatePriAd(String key) {
		AdRation adRation = getAdRation(key);
		AdModel next = getAdModel(adRation);
		if (next == null) {
			notifyInterface(this, removeSuffix(key), SUFFIX, "onAdFailed", new String[] { removeSuffix(key) });
			return;
		}
		// The slot is made active before the post, so the posted request picks up the new slot.
		adRation.setActiveAd(next);
		handler.post(new RequestPlatformAd(this, key));
	}
}
