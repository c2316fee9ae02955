package com.ellelor.lnkfun.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellelor.lnkfun.common.MoquContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp cookie jar that keeps the cookies servers set, per host, in SharedPreferences (as
 * Set-Cookie strings), so they survive a restart. Expired cookies are dropped when loaded.
 */
public class PersistentCookieJar implements CookieJar {
    private static final String PREFS_NAME = "moqu_cookie_jar";

    /**
     * Looked up on every call through MoquContext, so the jar holds no Context of its own.
     */
    private SharedPreferences getPrefs() {
        return MoquContext.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences prefs = getPrefs();
        // A fresh set is written, because the set returned by getStringSet must not be modified in
        // place.
        Set<String> stored = new HashSet<>();
        // Stored cookies are kept unless the response brings one with the same name and path.
        for (Cookie cookie : parse(url, prefs.getStringSet(url.host(), null))) {
            boolean replaced = false;
            for (Cookie newCookie : cookies) {
                if (newCookie.name().equals(cookie.name()) && newCookie.path().equals(cookie.path())) {
                    replaced = true;
                    break;
                }
            }
            if (!replaced) {
                stored.add(cookie.toString());
            }
        }
        // A new cookie that has already expired is not stored. Because it still replaced the old
        // one above, this is how a server deletes a cookie.
        for (Cookie cookie : cookies) {
            if (cookie.expiresAt() > System.currentTimeMillis()) {
                stored.add(cookie.toString());
            }
        }
        prefs.edit().putStringSet(url.host(), stored).apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : parse(url, getPrefs().getStringSet(url.host(), null))) {
            // The prefs key already selects the host; matches also checks domain, path and the
            // secure flag.
            if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    private static List<Cookie> parse(HttpUrl url, Set<String> values) {
        List<Cookie> cookies = new ArrayList<>();
        if (values != null) {
            for (String value : values) {
                Cookie cookie = Cookie.parse(url, value);
                // OkHttp gives session cookies a far-future expiresAt, so they pass here and
                // outlive restarts.
                if (cookie != null && cookie.expiresAt() > System.currentTimeMillis()) {
                    cookies.add(cookie);
                }
            }
        }
        return cookies;
    }
}
