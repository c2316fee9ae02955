/*
 * Reports either a chosen font position or three numbered choices, each with its text.
 */
package com.ellelor.lnkfun.callback;

/**
 * 字体选择监听
 */
public interface FontSelectedListener {
    void onFontSelected(int position);

    void onSelected(int shizi, String shizistr, int rangzi, String rangzistr, int jiezi, String jieziStr);
}
