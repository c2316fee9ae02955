package com.ellelor.lnkfun.entity.recognition;

/**
 * Two Strings, word and predict; both are null when absent.
 */
public class SZBean {
    private String word;
    private String predict;

    public String getWord() {
        return word;
    }

    public String getPredict() {
        return predict;
    }
}
