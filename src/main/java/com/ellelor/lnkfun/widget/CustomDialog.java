/*
 * A full-width dialog that shows the progress_content layout with an optional tip message. Every
 * constructor delegates to the (Context, int) one, which applies R.style.Transparent2 whatever
 * theme value is passed. It then centers the window and sizes it to the full screen width and four
 * fifths of the screen height, taken from Constants. The message is applied only in onCreate, so
 * it must be set through a constructor before the dialog is first shown.
 */
package com.ellelor.lnkfun.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ellelor.base.R;
import com.ellelor.lnkfun.util.Constants;

public class CustomDialog extends Dialog{
    private String msg;
    private TextView tv_tips;
    private boolean showBackground;

    public CustomDialog(Context context) {
        this(context, 0);
    }

    public CustomDialog(Context context, String msg) {
        this(context, 0);
        this.msg = msg;
    }

    public CustomDialog(Context context, String msg, Boolean isCanBackKey) {
        this(context, 0);
        this.msg = msg;
        this.showBackground = isCanBackKey;
    }

    public CustomDialog(Context context, int theme) {
        super(context, R.style.Transparent2);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.width = Constants.screen_w;
        // Integer arithmetic: a screen_h of 1920 gives 1920 * 4 / 5 = 1536 pixels.
        params.height = Constants.screen_h * 4 / 5;
        window.setAttributes(params);
    }

    /**
     * Returns null until onCreate has run, which happens the first time the dialog is shown.
     */
    public TextView getTipsTextView(){
        return this.tv_tips;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_content);
        tv_tips = (TextView) findViewById(R.id.tips);
        // A null or empty msg leaves the tips view with whatever text and visibility the layout
        // gives it.
        if (!TextUtils.isEmpty(msg)) {
            tv_tips.setText(msg);
            tv_tips.setVisibility(View.VISIBLE);
        }
    }
}
