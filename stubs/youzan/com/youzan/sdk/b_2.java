package com.youzan.sdk;

/**
 * Stand-in for the old Youzan shop SDK's user sync (obfuscated name b_2): a(webView, user) logs
 * the user into the shop page of that web view. There is no Youzan server here to log into, so
 * nothing happens.
 */
public class b_2 {
    public static void a(com.youzan.sdk.web.a.b_2 webView, c_2 user) {
    }
}
