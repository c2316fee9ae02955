/*
 * Static helpers that read a file into bytes, render bytes as hex, and convert strings to and from
 * Android Base64. Each method catches its own exceptions and falls back to null or an empty
 * string.
 */
package com.ellelor.lnkfun.api;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SubmitCommentUtil {

    /**
     * Yields null if the path does not exist or the file cannot be opened. The buffer is sized by
     * available() before a single read, and the stream is closed in finally either way.
     */
    public static byte[] file2ByteArray(String filePath) {
        byte[] data = null;
        File file = new File(filePath);
        if (!file.exists()) {
            return data;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            data = new byte[fis.available()];
            fis.read(data);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return data;
    }


    public static String byteArrayToHexString(byte[] b) {
        String ret = "";
        if (b == null || b.length <= 0)
            return ret;

        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF drops sign extension, and a single hex digit gets a leading zero,
            // so bytes {0x0A, -1} give "0aff".
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() < 2) {
                ret += 0;
            }
            ret += hex;
        }
        return ret;
    }

    public static String base64Encode(String content) {
        String ret = "";
        try {
            // Null content is caught and yields an empty string. DEFAULT puts line breaks into the
            // encoded output.
            ret = new String(Base64.encode(content.getBytes(), Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }


    public static String base64Decode(String content) {
        String ret = "";
        try {
            // Invalid Base64 or null input is caught and yields an empty string; the decoded bytes
            // are read as UTF-8.
            ret = new String(Base64.decode(content.getBytes(), Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
}
