package com.youzan.androidsdk.event;

import android.content.Context;

/**
 * Stand-in for the Youzan shop SDK's AbsAuthEvent: the shop page asks the app for a login. Only
 * the shop page's script raises it, so it never comes here.
 */
public abstract class AbsAuthEvent {
    public abstract void call(Context context, boolean needLogin);
}
