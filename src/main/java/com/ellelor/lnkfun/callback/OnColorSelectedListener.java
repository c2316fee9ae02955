package com.ellelor.lnkfun.callback;

/**
 * 颜色选择监听
 */
public interface OnColorSelectedListener {
    void onColorSelected(int color);
    void onColorAndEraseSelected(int color, int size);
    void onColorSelecting(int alpha);
}
