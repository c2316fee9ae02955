/*
 * Static notifier for font events, one method taking an int and one taking size, name, width, id
 * and paths; neither calls the listener.
 */
package com.ellelor.lnkfun.callback;

public final class FontSelectedUtil {

    public static void notifyFontSelected(FontSelectedListener fontSelectedListener, int color) {
    }

    public static void notifyFontSelectedDetail(FontSelectedListener fontSelectedListener, int fontSize, String fontName, int originWidth, String fontBackPath,int fontId,String fontPath) {
    }
}
