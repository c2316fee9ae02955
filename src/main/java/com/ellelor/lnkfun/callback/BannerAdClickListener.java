/*
 * Single-method callback interface; implementers supply clickBannerAd, which takes no arguments
 * and returns nothing.
 */
package com.ellelor.lnkfun.callback;

/**
 * 横幅广告点击回调
 * 
 */
public interface BannerAdClickListener {
	public void clickBannerAd();
}
