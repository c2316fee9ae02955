package com.tortelix.jhsdk.model.natives;

import android.view.View;

import com.sogou.feedads.api.AdClient;
import com.tortelix.jhsdk.model.AdModel;

import java.util.List;

/**
 * One native ad as the native adapters fill it and hand it, in a list, to the native listener.
 * origin holds the network's own ad object; adType is 3 (several pictures), 4 (one picture)
 * or 5 (video, shown in videoView).
 */
public class NativeAdModel {
	private String title;
	private String iconUrl;
	private String description;
	private String imageUrl;
	private String logoUrl;
	private String adLogoUrl;
	private List<String> multiPicUrls;
	private boolean isApp;
	private boolean isAdAvailable;
	private int adType;
	/**
	 * The network's own ad object; its type depends on the network, so the code reading it has to
	 * know which adapter filled it.
	 */
	private Object origin;
	/**
	 * The slot that produced this ad.
	 */
	private AdModel adModel;
	private AdClient adClient;
	/**
	 * This is filled only for video ads, adType 5.
	 */
	private View videoView;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public void setAdLogoUrl(String adLogoUrl) {
		this.adLogoUrl = adLogoUrl;
	}

	public void setMultiPicUrls(List<String> multiPicUrls) {
		this.multiPicUrls = multiPicUrls;
	}

	/**
	 * The boolean setters drop the is prefix, as JavaBeans naming for boolean properties expects.
	 */
	public void setApp(boolean isApp) {
		this.isApp = isApp;
	}

	public void setAdAvailable(boolean isAdAvailable) {
		this.isAdAvailable = isAdAvailable;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public void setOrigin(Object origin) {
		this.origin = origin;
	}

	public void setAdModel(AdModel adModel) {
		this.adModel = adModel;
	}

	public void setAdClient(AdClient adClient) {
		this.adClient = adClient;
	}

	public void setVideoView(View videoView) {
		this.videoView = videoView;
	}
}
