/* Stand-in for the zalverio.library ad SDK (the part the tree lacks): loads no ad and reports "no ad" to the listener; downloads nothing. */
package zalverio.library.util;

import android.util.Log;

public final class AdLog {
    private AdLog() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
