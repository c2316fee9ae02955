package com.ellelor.lnkfun.entity.zitie;

/**
 * One character entry. strokes is a primitive int and reads 0 when never set, while the String
 * fields read null.
 */
public class ChineseWord {
    private String word;
    private String oldword;
    private String pinyin;
    private String radicals;
    private int strokes;
    private String explanation;
    private String more;

    public String getWord() {
        return word;
    }

    public String getOldword() {
        return oldword;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getRadicals() {
        return radicals;
    }

    public int getStrokes() {
        return strokes;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getMore() {
        return more;
    }
}
