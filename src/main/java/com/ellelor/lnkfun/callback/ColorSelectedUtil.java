/*
 * Static notifier for color selection and color change events; both methods accept a listener and
 * values but invoke nothing on it.
 */
package com.ellelor.lnkfun.callback;

/**
 * 颜色选择工具
 */
public final class ColorSelectedUtil {

    public static void notifyColorSelected(OnColorSelectedListener onColorSelectedListener, int color, int itemIndex) {
    }

    public static void notifyColorChanged(OnColorSelectedListener onColorSelectedListener, int color) {
    }
}
