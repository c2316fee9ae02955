/*
 * Shows a full-width color picker pinned to the bottom of the screen, which previews the color
 * being picked and reports the final pick. The constructor sets the layout, sizes the window and
 * then wires the views. While the user is still picking, each color is stored and painted on the
 * fill view. On a final pick the color goes to the listener, if one is set, and the dialog closes.
 * Both setters return the dialog, so calls can be chained.
 */
package com.ellelor.lnkfun.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.callback.ColorSelectedUtil;
import com.ellelor.lnkfun.callback.OnColorSelectedListener;

/**
 * @desc: 颜色选择工具
 */
public class ColorSelectDialog extends Dialog {
    private ImageView imgClose;
    private ColorPickerView colorJIZiPickerView;
    private View fillColorView;
    private TextView tvTitle;
    private boolean selectBackground;
    private int selectColor;
    private OnColorSelectedListener mListener;
    public ColorSelectDialog(@NonNull Context context) {
        this(context,0);
    }

    public ColorSelectDialog(@NonNull Context context, int themeResId) {
        // The theme passed to super is always R.style.dialog_bottom. setContentView must run
        // before initView, because findViewById only finds views once the layout is set.
        super(context, R.style.dialog_bottom);
        setContentView(R.layout.dialog_select_color);
        configDialog();
        initView();
    }

    private void configDialog() {
        setCanceledOnTouchOutside(true);
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // The width is the full screen width in pixels, so the dialog spans the display along the
        // bottom edge.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        win.setAttributes(lp);
        win.setGravity(Gravity.BOTTOM);
    }

    private void initView(){
        imgClose = findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvTitle=findViewById(R.id.tv_title);
        colorJIZiPickerView = findViewById(R.id.color_picker_view);
        fillColorView = findViewById(R.id.color_fill_view);
        colorJIZiPickerView.setOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                if (mListener!=null){
                    mListener.onColorSelecting(color);
                }
                // A final pick always closes the dialog, even when no listener is set.
                dismiss();
            }

            @Override
            public void onColorSelecting(int color) {
                Log.e("eeee","color="+color);
                selectColor=color;
                fillColorView.setBackgroundColor(color);
                // A color of 0 is fully transparent in ARGB, so a drawable resource replaces the
                // flat fill for that value.
                if (color==0){
                    fillColorView.setBackgroundResource(R.drawable.img_translant_long);
                }
            }

            @Override
            public void onColorAndEraseSelected(int color, int erase) {
                // Hands the color and the erase value, together with this inner listener, to
                // ColorSelectedUtil. The dialog stays open.
                ColorSelectedUtil.notifyColorSelected(this,color,erase);
            }
        });

    }

    public ColorSelectDialog setOnColorSelectedListener(OnColorSelectedListener l){
        this.mListener=l;
        return this;
    }

    /**
     * Only the title text depends on the flag here; the flag itself is stored in selectBackground.
     */
    public ColorSelectDialog setSelectBackground(boolean flag){
        this.selectBackground = flag;
        if (flag){
            tvTitle.setText("背景颜色");
        }else{
            tvTitle.setText("笔画颜色");
        }
        return this;
    }
}
