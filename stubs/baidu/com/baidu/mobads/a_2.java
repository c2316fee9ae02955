/* Stand-in for Baidu Mobads SDK (obfuscated class names as the app calls them): loads no ad and reports "no ad" to the listener. */
package com.baidu.mobads;

/** Banner ad holder; a() releases it. */
public class a_2 {
    public void a() {
    }
}
