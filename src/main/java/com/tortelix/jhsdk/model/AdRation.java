package com.tortelix.jhsdk.model;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The slots configured for one key+suffix, the slot that is active now, and the context the
 * last request came from (held weakly).
 */
public class AdRation {
	private String key;
	private String suffix;
	private List<AdModel> rationList;
	private AdModel activeAd;
	/**
	 * The context is held weakly so a finished activity is not kept alive by a ration; readers
	 * have to expect null.
	 */
	private WeakReference<Context> contextReference;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public List<AdModel> getRationList() {
		return rationList;
	}

	public void setRationList(List<AdModel> rationList) {
		this.rationList = rationList;
	}

	public AdModel getActiveAd() {
		return activeAd;
	}

	public void setActiveAd(AdModel activeAd) {
		this.activeAd = activeAd;
	}

	public Context getContextReference() {
		// This is null both when no context was ever set and when the context has since been
		// collected.
		return contextReference == null ? null : contextReference.get();
	}

	public void setContextReference(Context context) {
		// Each call replaces the earlier reference; passing null stores a reference to null.
		this.contextReference = new WeakReference<Context>(context);
	}
}
