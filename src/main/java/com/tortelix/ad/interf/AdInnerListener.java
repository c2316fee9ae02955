package com.tortelix.ad.interf;

import android.widget.FrameLayout;

import com.tortelix.ad.model.ADEntity;

/**
 * Events from YGAdManager to the ad type that uses it.
 */
public interface AdInnerListener {
    void onRequestSuccess();

    void onAdFailure(String msg);

    /**
     * adView holds the built ad, and width and height give its size.
     */
    void onAdReady(FrameLayout adView, ADEntity adEntity, int width, int height);

    void onAdClick();
}
