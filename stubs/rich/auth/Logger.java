package auth;

import android.util.Log;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package auth): writes to the
 * Android log.
 */
public class Logger {
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
