package com.calroza.adsdk.view.natives;

import android.view.View;

/**
 * One native ad as the app shows it.
 */
public interface LYNativeResponse {
	void recordImpression(View view);

	void handleClick(View view);

	String getTitle();

	String getDesc();

	String getIconUrl();

	String getImageUrl();

	String getAdLogoUrl();

	String getAdIcon();

	String getAppPackage();

	boolean isDownloadApp();

	void setDownAPPConfirmPolicy(int confirmPolicy);

	int getDownAPPConfirmPolicy();
}
