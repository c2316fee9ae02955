package com.tortelix.jhsdk.splash;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Shows the content image of a native splash ad.
 */
public class QhAdView extends WebView {

	public QhAdView(Activity activity) {
		super(activity);
	}

	public void setImage(String imageUrl) {
		// The URL is loaded as a page; no image is decoded in this class.
		loadUrl(imageUrl);
	}
}
