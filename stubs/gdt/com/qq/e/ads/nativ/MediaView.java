/* Stand-in for GDT (Tencent ads SDK): loads no ad and reports "no ad" to the listener. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
