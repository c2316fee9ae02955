package com.ellelor.lnkfun.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 汉字转拼音首字母
 */
public class PinyinUtil {

    /**
     * 每个汉字取拼音首字母，其他字符原样保留，如"中国" → "zg"
     */
    public static String getPinYinHeadChar(String str) {
        // Null input gives "", the same as an empty string.
        StringBuilder result = new StringBuilder();
        if (str == null) {
            return "";
        }
        for (char c : str.toCharArray()) {
            // Null for characters with no Hanyu pinyin, such as Latin letters, digits and
            // punctuation; those are kept as they are.
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            // A character with several readings uses only its first.
            result.append(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : c);
        }
        return result.toString();
    }

    /**
     * 第一个汉字的拼音首字母，如"欧阳询" → "o"
     */
    public static String getFirstSpell(String str) {
        // Only the first character is converted, and null and "" both give "".
        return getPinYinHeadChar(str == null || str.isEmpty() ? str : str.substring(0, 1));
    }
}
