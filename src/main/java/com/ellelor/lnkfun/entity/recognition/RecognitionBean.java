package com.ellelor.lnkfun.entity.recognition;

public class RecognitionBean {
    private String name;
    private String pinyin;
    /**
     * score is a String, not a number; parse it before comparing.
     */
    private String score;

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getScore() {
        return score;
    }
}
