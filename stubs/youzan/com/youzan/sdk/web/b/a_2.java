package com.youzan.sdk.web.b;

import com.youzan.sdk.web.a.b_2;

/**
 * Stand-in for the old Youzan shop SDK's share event (obfuscated name a_2): what to share of the
 * current shop page, raised by YouzanBrowser.a().
 */
public abstract class a_2 {
    public abstract void call(b_2 webView, com.youzan.sdk.c.a.a_2 shareData);
}
