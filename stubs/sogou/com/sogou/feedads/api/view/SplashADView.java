/* Stand-in for Sogou feed ads SDK: loads no ad and reports "no ad" to the listener. */
package com.sogou.feedads.api.view;

import android.content.Context;
import android.widget.FrameLayout;

public class SplashADView extends FrameLayout {
    public SplashADView(Context context) {
        super(context);
    }
}
