package com.ellelor.lnkfun.entity.zitie;

/**
 * One idiom entry: word with pinyin, derivation, explanation and example. It is read-only, with no
 * setters.
 */
public class ChineseIdiom {
    private String word;
    private String pinyin;
    private String derivation;
    private String explanation;
    private String example;

    public String getWord() {
        return word;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getDerivation() {
        return derivation;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getExample() {
        return example;
    }
}
