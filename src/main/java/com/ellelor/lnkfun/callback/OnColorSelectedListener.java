/*
 * Only onColorSelecting must be implemented; the other two methods have empty default bodies.
 */
package com.ellelor.lnkfun.callback;

/**
 * 颜色选择监听
 */
public interface OnColorSelectedListener {
    default void onColorSelected(int color) {}
    default void onColorAndEraseSelected(int color, int size) {}
    void onColorSelecting(int alpha);
}
