/* Stand-in for Pangle (ByteDance open ad SDK): loads no ad and reports "no ad" to the listener. */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
