/*
 * A full-width dialog anchored to the bottom of the screen that picks an eraser thickness together
 * with a colour. It reports the choice through one OnColorSelectedListener call and then
 * dismisses. The SeekBar's 0..100 progress maps linearly onto minThin..maxThin, and the result is
 * kept in selectThin. Picking a colour in the picker, or tapping the preset background swatch,
 * sends that colour with the current selectThin. The constructor wires every view before it
 * returns, so the chained setters find their views already in place.
 */
package com.ellelor.lnkfun.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.callback.OnColorSelectedListener;
import com.ellelor.lnkfun.callback.ColorSelectedUtil;

/**
 * Des:选择橡皮粗细
 */
public class EraserSelectDialog extends Dialog {

    private OnColorSelectedListener mListener;
    private ImageView imgClose;
    private View bgColorView;
    private ColorPickerView colorJIZiPickerView;
    private View fillColorView;
    private int selectColor;
    private View llBgColor;
    private TextView tvTitle;
    private int selectBackground;
    private SeekBar seekBar;
    /**
     * Current thickness on the minThin..maxThin scale; every report sends this value, whatever the
     * dialog last held.
     */
    private int selectThin = 40;
    private int maxThin = 50;
    private int minThin = 10;
    public static final int DEFAULT_THIN = 20;

    public EraserSelectDialog(@NonNull Context context) {
        this(context, 0);
    }


    public EraserSelectDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.dialog_bottom);
        // initView's findViewById lookups need this content in place, so setContentView must come
        // before it.
        setContentView(R.layout.dialog_select_eraser);
        configDialog();
        initView();
    }


    /**
     * 配置Dialog
     */
    private void configDialog() {
        //点击Dialog区域外是否解散Dialog，默认true
        this.setCanceledOnTouchOutside(true);
        //Dialog的窗口
        Window window = this.getWindow();
        //LayoutParams的相关参数
        WindowManager.LayoutParams params = window.getAttributes();
        //将Dialog的最大宽度设为屏幕的宽度
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        // Changes to the params object take effect only once they are handed back through
        // setAttributes.
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        imgClose = (ImageView) findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        bgColorView = findViewById(R.id.bg_color_view);
        bgColorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the colour given to setSelectBgColor; this stays 0 if that setter was
                // never called with a non-zero value.
                if (mListener != null)
                    mListener.onColorAndEraseSelected(selectBackground, selectThin);
                dismiss();
            }
        });

        llBgColor = findViewById(R.id.ll_bg_color);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        seekBar = (SeekBar) findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps 0..100 onto minThin..maxThin, so progress 50 gives 30 and progress 0 gives
                // minThin.
                selectThin = minThin + (int) (progress * 1.f / 100 * (maxThin - minThin));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Both the listener above and the initial progress below assume this 0..100 scale.
        seekBar.setMax(100);
        // The inverse of the mapping above; the default selectThin of 40 with a range of 10..50
        // gives progress 75.
        int progress = (int) ((selectThin - minThin) * 1.f / (maxThin - minThin) * 100);
        // The listener is already attached, so when the progress changes, selectThin is recomputed
        // from the truncated progress. For 40 that round trip is exact: 75 maps back to 10 + 30.
        seekBar.setProgress(progress);

        colorJIZiPickerView = (ColorPickerView) findViewById(R.id.color_picker_view);
        fillColorView = findViewById(R.id.color_fill_view);
        colorJIZiPickerView.setOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                if (mListener != null)
                    mListener.onColorAndEraseSelected(color, selectThin);
                dismiss();
            }

            @Override
            public void onColorSelecting(int color) {
                Log.e("eeee", "color=" + color);
                selectColor = color;
                fillColorView.setBackgroundColor(color);
                // For TRANSPARENT this second call replaces the solid background that was set just
                // above.
                if (color == Color.TRANSPARENT) {
                    fillColorView.setBackgroundResource(R.drawable.img_translant_long);
                }
            }

            @Override
            public void onColorAndEraseSelected(int color, int erase) {
                // Passes this inner listener itself, not mListener, to ColorSelectedUtil.
                ColorSelectedUtil.notifyColorSelected(this, color, erase);
            }
        });
    }

    /**
     * Only one listener is held, and a later call replaces the earlier one; returning this allows
     * chaining before show().
     */
    public EraserSelectDialog setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.mListener = listener;
        return this;
    }

    public EraserSelectDialog setSelectBgColor(int bgColor) {
        // Zero, which equals Color.TRANSPARENT, leaves the stored colour and llBgColor's
        // visibility untouched.
        if (bgColor != 0) {
            this.selectBackground = bgColor;
            if (llBgColor != null) {
                llBgColor.setVisibility(View.VISIBLE);
                bgColorView.setBackgroundColor(selectBackground);
            }
        }
        return this;
    }

    public EraserSelectDialog setSelectThin(int selectThin) {
        this.selectThin = selectThin;
        // Assigning the field first does not fix the result: a changed progress fires
        // onProgressChanged, which overwrites selectThin. For example, 33 gives progress 57, which
        // maps back to 10 + (int) 22.8 = 32.
        if (seekBar != null) {
            // Uses the same mapping as the initial progress; values above maxThin exceed
            // 100 and the SeekBar clamps them to its maximum.
            seekBar.setProgress((int) (((selectThin - minThin) * 1.f / (maxThin - minThin)) * 100));
        }
        return this;
    }

}
