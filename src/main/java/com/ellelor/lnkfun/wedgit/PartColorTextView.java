package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows a text in one colour with every occurrence of a key word in another.
 */
public class PartColorTextView extends TextView {

    public PartColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPartText(String text, String key, int color, int keyColor) {
        setText(partText(text, key, color, keyColor));
    }

    static CharSequence partText(String text, String key, int color, int keyColor) {
        String s = text == null ? "" : text;
        SpannableString span = new SpannableString(s);
        span.setSpan(new ForegroundColorSpan(color), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(key)) {
            for (int i = s.indexOf(key); i >= 0; i = s.indexOf(key, i + key.length())) {
                span.setSpan(new ForegroundColorSpan(keyColor), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }
}
