/*
 * Wrap-content popup that shows a piece of tip text from the popupwindow_tips layout; callers set
 * the text, then show it with the standard PopupWindow methods.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellelor.lnkfun.R;

public class TipsPopWindow extends PopupWindow {

    private Context mContext;
    private TextView tvContent;

    public TipsPopWindow(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_tips, null);
        setContentView(view);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so it takes touch and back-key input; the transparent background drawable
        // lets outside touches and back dismiss it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Null or empty text is ignored and the previous text stays; returns this so calls can be
     * chained.
     */
    public TipsPopWindow setText(String text) {
        if (!TextUtils.isEmpty(text)) {
            tvContent.setText(text);
        }
        return this;
    }
}
