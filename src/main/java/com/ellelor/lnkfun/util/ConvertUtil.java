package com.ellelor.lnkfun.util;

import android.text.TextUtils;

/**
 * Conversions of server values for display.
 */
public class ConvertUtil {

    /** The Chinese dictionary's host, which serves its character and stroke pictures. */
    private static final String DICTIONARY_HOST = "https://new.brushapp.example:8080";

    /**
     * A dictionary picture as the server names it ("/img/x.gif" or a full address) as a full
     * address; empty for none.
     */
    public static String getDictionaryImageUrl(String img) {
        if (TextUtils.isEmpty(img)) {
            return "";
        }
        if (img.startsWith("http://") || img.startsWith("https://")) {
            return img;
        }
        return DICTIONARY_HOST + (img.startsWith("/") ? "" : "/") + img;
    }
}
