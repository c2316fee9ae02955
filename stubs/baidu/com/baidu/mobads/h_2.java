/* Stand-in for Baidu Mobads SDK (obfuscated class names as the app calls them): loads no ad and reports "no ad" to the listener. */
package com.baidu.mobads;

/** Interstitial listener. */
public interface h_2 {
    void onAdReady();

    void onAdPresent();

    void onAdClick(g_2 ad);

    void onAdDismissed();

    void onAdFailed(String reason);
}
