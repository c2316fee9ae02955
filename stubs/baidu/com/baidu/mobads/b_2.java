/* Stand-in for Baidu Mobads SDK (obfuscated class names as the app calls them): loads no ad and reports "no ad" to the listener. */
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

/** Banner view; a(Context, String) sets the app id. */
public class b_2 extends RelativeLayout {
    private c_2 listener;

    public b_2(Activity activity, AdSize size, String adPlaceId) {
        super(activity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailed("no ad (stand-in)");
                }
            }
        });
    }

    public static void a(Context context, String appSid) {
    }

    public void setListener(c_2 listener) {
        this.listener = listener;
    }
}
