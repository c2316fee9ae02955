package com.rich.oauth.util;

import android.util.Log;

/**
 * Stand-in for the carrier one-tap sign-in SDK (com.rich.oauth): writes to the Android log.
 */
public class RichLogUtil {
    public static void e(String msg) {
        Log.e("RichAuth", String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
