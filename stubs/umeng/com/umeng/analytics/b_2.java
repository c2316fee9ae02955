package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics' MobclickAgent under its obfuscated name: b = onResume,
 * a = onPause.
 */
public class b_2 {
    public static void b(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void a(Context context) {
        MobclickAgent.onPause(context);
    }
}
