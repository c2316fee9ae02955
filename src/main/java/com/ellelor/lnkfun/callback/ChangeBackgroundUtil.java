/*
 * Static entry point taking a ChangeBackgroundCallback; calling changeBackground has no effect and
 * invokes nothing on the callback.
 */
package com.ellelor.lnkfun.callback;

public final class ChangeBackgroundUtil {

    public static void changeBackground(ChangeBackgroundCallback changeBackgroundCallback) {
    }
}
