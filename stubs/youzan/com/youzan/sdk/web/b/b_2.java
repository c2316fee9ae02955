package com.youzan.sdk.web.b;

/**
 * Stand-in for the old Youzan shop SDK's login event (obfuscated name b_2): the shop page asks the
 * app for a login. Only the shop page's script raises it, so it never comes here.
 */
public abstract class b_2 {
    public abstract void call(com.youzan.sdk.web.a.b_2 wrapperWebView);
}
