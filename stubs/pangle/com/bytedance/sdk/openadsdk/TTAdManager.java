/* Stand-in for Pangle (ByteDance open ad SDK): loads no ad and reports "no ad" to the listener. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
