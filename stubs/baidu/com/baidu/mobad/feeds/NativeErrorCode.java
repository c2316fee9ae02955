/* Stand-in for Baidu Mobads SDK (obfuscated class names as the app calls them): loads no ad and reports "no ad" to the listener. */
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    LOAD_AD_FAILED
}
