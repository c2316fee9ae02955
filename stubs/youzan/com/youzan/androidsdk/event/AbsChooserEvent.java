package com.youzan.androidsdk.event;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Youzan shop SDK's AbsChooserEvent: the shop page asks the app to pick a file.
 * Only the shop page's script raises it, so it never comes here.
 */
public abstract class AbsChooserEvent {
    public abstract void call(Context context, Intent intent, int requestCode) throws ActivityNotFoundException;
}
