/* Stand-in for Baidu Mobads SDK (obfuscated class names as the app calls them): loads no ad and reports "no ad" to the listener. */
package com.baidu.mobads.component;

import android.content.Context;
import android.widget.FrameLayout;

import com.baidu.mobad.feeds.NativeResponse;

public class XNativeView extends FrameLayout {
    public XNativeView(Context context) {
        super(context);
    }

    public void setNativeItem(NativeResponse item) {
    }

    public void render() {
    }
}
