package com.youzan.sdk.web.a;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Stand-in for the old Youzan shop SDK's wrapper web view (obfuscated name b_2): a plain
 * android.webkit.WebView.
 */
public class b_2 extends WebView {
    public b_2(Context context) {
        super(context);
    }

    public b_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public b_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
