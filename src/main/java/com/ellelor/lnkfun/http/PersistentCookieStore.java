package com.ellelor.lnkfun.http;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.URI;
import java.util.Map;

/**
 * Cookies set by the app itself, kept in SharedPreferences as one "name=value; name2=value2"
 * header value per host. MoQuHttpClient sends it as the Cookie header of requests to that host.
 */
public class PersistentCookieStore {
    private static final String PREFS_NAME = "moqu_cookie_store";
    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null host yields null without reading prefs.
     */
    public String getCookie(String host) {
        if (host == null) {
            return null;
        }
        return prefs.getString(host, null);
    }

    /**
     * Replaces the host's whole value. For example, {a=1, b=2} is stored as "a=1; b=2", in map
     * iteration order.
     */
    public void setCookie(Context context, URI uri, Map<String, String> cookies) {
        if (uri == null || uri.getHost() == null || cookies == null) {
            return;
        }
        StringBuilder value = new StringBuilder();
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            if (value.length() > 0) {
                value.append("; ");
            }
            value.append(entry.getKey()).append('=').append(entry.getValue());
        }
        prefs.edit().putString(uri.getHost(), value.toString()).apply();
    }

    /**
     * Removes the values for every host at once.
     */
    public void clearCookie(Context context) {
        prefs.edit().clear().apply();
    }

    /**
     * True when any host has a stored value.
     */
    public boolean hasCookie() {
        return !prefs.getAll().isEmpty();
    }
}
