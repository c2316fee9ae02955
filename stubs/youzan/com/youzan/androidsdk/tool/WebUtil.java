package com.youzan.androidsdk.tool;

import android.net.Uri;

/**
 * Stand-in for the Youzan shop SDK's WebUtil: whether a URL is a Youzan shop page, i.e. its host
 * is youzan.com or one of its subdomains.
 */
public class WebUtil {
    public static boolean isYouzanPage(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && (host.equals("youzan.com") || host.endsWith(".youzan.com"));
    }
}
