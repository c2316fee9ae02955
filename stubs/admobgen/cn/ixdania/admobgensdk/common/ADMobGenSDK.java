/* Stand-in for the ADMobGen ad SDK (cn.ixdania.admobgensdk, the part the tree lacks): loads no ad and reports "no ad" to the listener. */
package cn.ixdania.admobgensdk.common;

import android.content.Context;

public final class ADMobGenSDK {
    private static final ADMobGenSDK INSTANCE = new ADMobGenSDK();

    private ADMobGenSDK() {
    }

    public static ADMobGenSDK instance() {
        return INSTANCE;
    }

    /** The stand-in SDK is never initialised, so it has no context (null). */
    public Context getAdMobSdkContext() {
        return null;
    }
}
