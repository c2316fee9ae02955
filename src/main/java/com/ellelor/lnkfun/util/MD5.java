package com.ellelor.lnkfun.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（32 位小写十六进制）
 */
public class MD5 {

    public static String md5(String string) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // toHexString drops leading zeros, so 0x0a would become "a". Padding keeps the
                // output at 32 characters.
                if ((b & 0xFF) < 0x10) {
                    hex.append('0');
                }
                hex.append(Integer.toHexString(b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // MD5 and UTF-8 are required on every Java platform, so this is not expected to be
            // reached.
            throw new RuntimeException(e);
        }
    }
}
