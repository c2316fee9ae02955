package com.ellelor.lnkfun.util;

/**
 * Text checks on names the user types.
 */
public class RegexUtil {

    /**
     * Words a user's own library name may not carry, since they would pass it off as an official
     * or another maker's work.
     */
    private static final String[] SENSITIVE_WORDS = {"官方", "正版", "官网", "授权"};

    /**
     * This is a plain substring match, so "官方旗舰店" is caught. Null returns false.
     */
    public static boolean hasSensitiveWord(String text) {
        if (text == null) {
            return false;
        }
        for (String word : SENSITIVE_WORDS) {
            if (text.contains(word)) {
                return true;
            }
        }
        return false;
    }
}
