package com.calroza.adsdk.imageload;

import android.widget.ImageView;

/**
 * Loads ad images into ImageViews in the background (by the ad SDK's image loader).
 */
public class ImageLoader {
	private static ImageLoader instance;

	/**
	 * Synchronized so two threads on first use never make two instances.
	 */
	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void loadImage(String url, ImageView imageView, boolean useCache) {
		// No callback is passed on.
		com.tortelix.ad.util.image.ImageLoader.getInstance().loadImage(url, imageView, useCache, null);
	}
}
