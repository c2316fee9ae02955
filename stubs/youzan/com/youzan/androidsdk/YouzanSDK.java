package com.youzan.androidsdk;

import android.content.Context;

/**
 * Stand-in for the Youzan shop SDK's YouzanSDK: keeps the shop login of this process in memory;
 * userLogout forgets it. No Youzan server is told.
 */
public class YouzanSDK {
    private static YouzanToken token;

    public static synchronized void sync(Context context, YouzanToken youzanToken) {
        token = youzanToken;
    }

    public static synchronized void userLogout(Context context) {
        token = null;
    }
}
