/* Stand-in for the zalverio.library ad SDK (the part the tree lacks): loads no ad and reports "no ad" to the listener; downloads nothing. */
package zalverio.library.core;

import android.content.Context;

public final class AdSdkInitializer {
    private static final AdSdkInitializer INSTANCE = new AdSdkInitializer();

    private AdSdkInitializer() {
    }

    public static AdSdkInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String adId, String themeColor, String textColor, boolean debug) {
    }
}
