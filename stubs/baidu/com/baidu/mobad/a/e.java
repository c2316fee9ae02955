/* Stand-in for Baidu Mobads SDK (obfuscated class names as the app calls them): loads no ad and reports "no ad" to the listener. */
package com.baidu.mobad.a;

import android.content.Context;

/** SDK settings: a(Context) returns them, setAppSid sets the app id. */
public class e {
    private static final e INSTANCE = new e();

    public static e a(Context context) {
        return INSTANCE;
    }

    public void setAppSid(String appSid) {
    }
}
