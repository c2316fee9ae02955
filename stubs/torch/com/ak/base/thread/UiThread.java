/* Stand-in for the 360 Torch ad SDK (com.ak.*): loads no ad and reports "no ad" to the listener. */
package com.ak.base.thread;

import android.os.Handler;
import android.os.Looper;

public final class UiThread {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UiThread() {
    }

    public static void run(Runnable task) {
        MAIN.post(task);
    }
}
