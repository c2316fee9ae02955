package com.tortelix.ad.util;

public class StringUtils {

    /**
     * Null counts as empty; text made only of spaces does not.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
