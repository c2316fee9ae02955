package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Poem text of a list row; with a key word the matches are coloured.
 */
public class MyView extends TextView {

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Same colouring as PartColorTextView: a null text shows as empty, and a null or empty key
     * colours nothing extra.
     */
    public void setPartText(String text, String key, int color, int keyColor) {
        setText(PartColorTextView.partText(text, key, color, keyColor));
    }
}
