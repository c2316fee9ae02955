package com.ellelor.lnkfun.entity.zitie.jizi;

/**
 * id and date are held as strings; nothing here parses them.
 */
public class JiZiContent {
    private String id;
    private String word;
    private String date;

    public String getId() {
        return id;
    }

    public String getWord() {
        return word;
    }

    public String getDate() {
        return date;
    }
}
