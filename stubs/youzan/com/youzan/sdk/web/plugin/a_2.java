package com.youzan.sdk.web.plugin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.webkit.WebChromeClient;

/**
 * Stand-in for the old Youzan shop SDK's chrome client (obfuscated name a_2): a WebChromeClient
 * that also hands file uploads of the shop page to the app.
 */
public class a_2 extends WebChromeClient {
    public void onStartActivityForUpload(Intent intent, int requestCode) throws ActivityNotFoundException {
    }
}
