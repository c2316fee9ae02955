/*
 * Static helpers for the HTTP layer: method and file constants that callRequest compares against a
 * request's method, functions that append a query string to a URL, and a lazily built set of
 * common headers cached for the whole process.
 */
package com.ellelor.lnkfun.http;

import android.content.Context;

import com.ellelor.lnkfun.util.PhoneUtil;

import java.util.HashMap;
import java.util.List;

import okhttp3.Headers;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class BaseNetworkApi {
    final private static String CHARSET_NAME = "UTF-8";

    public final static String HTTP_POST = "POST";
    public final static String HTTP_GET = "GET";
    public final static String HTTP_PATCH = "PATCH";
    public final static String FILE = "FILE";


    public static String attachHttpGetParam(String url, String name, String value) {
        // Name and value are appended as given, without encoding, so ("/a", "p", "1") gives
        // "/a?p=1".
        return url + "?" + name + "=" + value;
    }

    public static String attachHttpGetParams(String url, List<BasicNameValuePair> params) {
        return url + "?" + formatParams(params);
    }

    public static String formatParams(List<BasicNameValuePair> params) {
        // URLEncodedUtils form-encodes names and values as UTF-8 and joins the pairs with "&", so
        // [a=1, b=x y] becomes "a=1&b=x+y".
        return URLEncodedUtils.format(params, CHARSET_NAME);
    }

    private static Headers headers;
    protected static Headers createHeaders(Context con) {
        // The headers are built only while the cache is null or empty, so the Context passed on
        // later calls is not used.
        if(headers == null || headers.size() == 0) {
            HashMap<String, String> map = new HashMap<>();
            map.put("AppVersion", PhoneUtil.getAppVersion(con));
            map.put("User-Agent", PhoneUtil.getUserAgentString(con));
            map.put("appId", "2015");
            headers = Headers.of(map);
        }
        return headers;
    }
}
