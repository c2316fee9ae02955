package com.ellelor.lnkfun.sensitive;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

/**
 * 敏感词过滤：词库为 assets 下的文本文件，一行一个词
 */
public class SensitivewordFilter {

    /**
     * 最小匹配：找到任一敏感词即可
     */
    public static int minMatchTYpe = 1;

    /**
     * 最大匹配
     */
    public static int maxMatchType = 2;

    private static SensitivewordFilter sInstance;

    private final Set<String> words = new HashSet<>();
    /**
     * This limits the substring lengths tried when searching.
     */
    private int maxWordLength;

    private SensitivewordFilter(Context context, String assetFileName) {
        BufferedReader reader = null;
        try {
            // If the file cannot be read, the set stays empty and nothing matches.
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetFileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are trimmed, and words match exactly, including case.
                String word = line.trim();
                if (word.length() > 0) {
                    words.add(word);
                    maxWordLength = Math.max(maxWordLength, word.length());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static synchronized SensitivewordFilter getInstance(Context context, String assetFileName) {
        if (sInstance == null) {
            // The application context avoids holding an activity. The first call's file name is
            // used, and later names are ignored.
            sInstance = new SensitivewordFilter(context.getApplicationContext(), assetFileName);
        }
        return sInstance;
    }

    /**
     * 文本中是否含有敏感词
     */
    public boolean isContaintSensitiveWord(String txt, int matchType) {
        if (txt == null) {
            return false;
        }
        for (int i = 0; i < txt.length(); i++) {
            // Every substring up to the longest word is looked up, about txt.length() ×
            // maxWordLength lookups, stopping at the first hit.
            for (int len = 1; len <= maxWordLength && i + len <= txt.length(); len++) {
                if (words.contains(txt.substring(i, i + len))) {
                    return true;
                }
            }
        }
        return false;
    }
}
