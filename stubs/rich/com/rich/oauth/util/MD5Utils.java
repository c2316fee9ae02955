package com.rich.oauth.util;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the carrier one-tap sign-in SDK (com.rich.oauth): signs request fields as the
 * lowercase MD5 hex of "k1=v1&k2=v2...&key=" + key, with the fields in the map's sorted order.
 */
public class MD5Utils {
    public static String getDigest(TreeMap<String, String> params, String key, String charset) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append(key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(charset));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
