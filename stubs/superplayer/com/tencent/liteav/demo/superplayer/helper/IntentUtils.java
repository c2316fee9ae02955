package com.tencent.liteav.demo.superplayer.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the Tencent SuperPlayer demo module's IntentUtils: starts an activity, and only
 * logs when no activity handles the intent.
 */
public class IntentUtils {
    public static void safeStartActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("IntentUtils", "no activity for " + intent, e);
        }
    }
}
