package com.tortelix.ad.util;

import android.util.Log;

public class LogUtils {

    /**
     * Thin wrappers over android.util.Log that log in every build.
     */
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg, Exception e) {
        Log.e(tag, msg, e);
    }
}
