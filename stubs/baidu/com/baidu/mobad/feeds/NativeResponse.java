/* Stand-in for Baidu Mobads SDK (obfuscated class names as the app calls them): loads no ad and reports "no ad" to the listener. */
package com.baidu.mobad.feeds;

import android.content.Context;

import java.util.List;

/** One native ad: a() title, b() description, c() icon, d() image, e() ad logo, f() logo,
 *  g() is an app download, h() picture list, i() material type, a(Context) still valid. */
public interface NativeResponse {
    String a();

    String b();

    String c();

    String d();

    String e();

    String f();

    boolean g();

    List<String> h();

    MaterialType i();

    boolean a(Context context);

    enum MaterialType {
        NORMAL, VIDEO, HTML
    }
}
