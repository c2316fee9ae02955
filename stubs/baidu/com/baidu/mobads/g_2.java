/* Stand-in for Baidu Mobads SDK (obfuscated class names as the app calls them): loads no ad and reports "no ad" to the listener. */
package com.baidu.mobads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Interstitial ad: a(h_2) sets the listener, a() loads, a(Activity) shows. */
public class g_2 {
    private h_2 listener;

    public g_2(Activity activity, String adPlaceId) {
    }

    public void a(h_2 listener) {
        this.listener = listener;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailed("no ad (stand-in)");
                }
            }
        });
    }

    /** Nothing was loaded, so there is nothing to show. */
    public void a(Activity activity) {
    }
}
