/*
 * A full-width dialog pinned to the bottom of the screen that lets the user pick a background and
 * text color pair and hands it to a ChangeBackgroundCallback. It has two panels. The preset panel
 * offers eight items, and a click on any of them picks that pair and confirms at once. The custom
 * panel has two picker views, one for the background and one for the text, and it confirms once
 * both have reported a color. confirmChangeColor dismisses the dialog and then sends whichever
 * pair belongs to the panel that mShowTypeOne says is showing. Reset dismisses and calls onReset,
 * but only when a callback is set.
 */
package com.ellelor.lnkfun.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.callback.ChangeBackgroundCallback;
import com.ellelor.lnkfun.callback.OnColorSelectedListener;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 修改背景色弹窗
 */
public class ChangeJiZiColorDialog extends Dialog implements View.OnClickListener {
    private ImageView ivClose, ivBack;
    private TextView tvChangeColor, tvReset;
    private ChangeBackgroundCallback changeBackgroundCallback;

    private String[] titles = new String[]{"白纸黑字", "白纸红字", "黑纸白字", "红纸黑字", "红纸金字", "黄纸黑字", "蓝纸金字", "绿纸黑字"};

    /**
     * Background colors as ARGB ints, parallel by index with wordColors, so preset item i uses
     * backgroundColors[i] with wordColors[i].
     */
    private int[] backgroundColors = new int[]{
            0xFFFFFFFF,
            0xFFFFFFFF,
            0xFF000000,
            0xFFF70F0D,
            0xFFF70F0D,
            0xFFDBCCAB,
            0xFF404D60,
            0xFF3BB270
    };

    /**
     * Text colors matching backgroundColors by index; for example, position 2 gives background
     * 0xFF000000 with text 0xFFFFFFFF.
     */
    private int[] wordColors = new int[]{
            0xFF000000,
            0xFFF70F0D,
            0xFFFFFFFF,
            0xFF000000,
            0xFFE8D48F,
            0xFF000000,
            0xFFE8D48F,
            0xFF000000

    };
    private View layoutTypeOne, layoutTypeTwo;
    /**
     * Filled in layout order in initView, so a list index equals the preset index into the two
     * color arrays.
     */
    private List<JiZiColorItemView> colorItemList = new ArrayList<>(8);

    /**
     * Starts equal to entry 0 of the preset arrays and is overwritten by setCheckedPosition.
     */
    private int selectBgColorTypeOne = 0xFFFFFFFF;
    private int selectFontColorTypeOne = 0xFF000000;
    /**
     * -1 means no preset has been chosen yet.
     */
    private int selectTypeOneIndex = -1;


    /**
     * Pair sent when confirming from the custom panel; each picker callback overwrites its half.
     */
    private int selectBgColorTypeTwo = 0xFFF70F0D;
    private int selectFontColorTypeTwo = 0xFF000000;

    private View llToTypeTwo;

    /**
     * Set only by showTypeLayout; it decides which pair confirmChangeColor reports.
     */
    private boolean mShowTypeOne;

    private View bgFillColorView;
    private ColorJIZiPickerView bgColorJIZiPickerView;
    private View fontFillColorView;
    private ColorJIZiPickerView fontColorJIZiPickerView;

    /**
     * Each flag turns true when its picker first reports a color, and both are reset only in
     * initView. After both pickers have reported once, every later picker change confirms again.
     */
    private boolean clickOne, clickTwo;
    private Context mContext;

    public ChangeJiZiColorDialog(@NonNull Context context) {
        this(context, 0);
    }


    public ChangeJiZiColorDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.dialog_bottom);
        mContext = context;
        // The content view must be set before initView, because every findViewById there resolves
        // against this layout.
        setContentView(R.layout.dialog_change_jizi_color);
        configDialog();
        initView();
    }


    /**
     * Sets the window width to the screen width in pixels and gravity to bottom, so the sheet
     * spans the full width along the bottom edge; an outside tap cancels it.
     */
    private void configDialog() {
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Dismisses first, then reports; with no callback set it only closes.
     */
    private void confirmChangeColor() {
        dismiss();
        if (changeBackgroundCallback != null) {
            if (mShowTypeOne) {
                LogUtil.e("eeee", "bgColor=" + StringUtils.getHexColorString(selectBgColorTypeOne) + ",wordColor=" + StringUtils.getHexColorString(selectFontColorTypeOne));
                changeBackgroundCallback.selectedColor(selectBgColorTypeOne, selectFontColorTypeOne);
            } else {
                changeBackgroundCallback.selectedColor(selectBgColorTypeTwo, selectFontColorTypeTwo);
            }
        }
    }

    private void initView() {
        clickOne = false;
        clickTwo = false;

        ivBack = findViewById(R.id.iv_back);
        tvChangeColor = findViewById(R.id.change_ok);
        ivClose = findViewById(R.id.img_close);
        tvReset = findViewById(R.id.tv_reset);

        ivBack.setOnClickListener(this);
        tvChangeColor.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvReset.setOnClickListener(this);

        layoutTypeOne = findViewById(R.id.layout_type_one);
        layoutTypeTwo = findViewById(R.id.layout_type_two);


        JiZiColorItemView llColor1 = findViewById(R.id.ll_color1);
        JiZiColorItemView llColor2 = findViewById(R.id.ll_color2);
        JiZiColorItemView llColor3 = findViewById(R.id.ll_color3);
        JiZiColorItemView llColor4 = findViewById(R.id.ll_color4);
        JiZiColorItemView llColor5 = findViewById(R.id.ll_color5);
        JiZiColorItemView llColor6 = findViewById(R.id.ll_color6);
        JiZiColorItemView llColor7 = findViewById(R.id.ll_color7);
        JiZiColorItemView llColor8 = findViewById(R.id.ll_color8);
        colorItemList.add(llColor1);
        colorItemList.add(llColor2);
        colorItemList.add(llColor3);
        colorItemList.add(llColor4);
        colorItemList.add(llColor5);
        colorItemList.add(llColor6);
        colorItemList.add(llColor7);
        colorItemList.add(llColor8);

        // Every preset item routes through onClick, where its view id selects the index.
        for (JiZiColorItemView itemView : colorItemList) {
            itemView.setOnClickListener(this);
        }

        llToTypeTwo = findViewById(R.id.ll_to_type_two);
        llToTypeTwo.setOnClickListener(this);


        bgColorJIZiPickerView = findViewById(R.id.color_picker_view_zhi);
        bgFillColorView = findViewById(R.id.color_fill_view_zhi);
        fontColorJIZiPickerView = findViewById(R.id.color_picker_view_zi);
        fontFillColorView = findViewById(R.id.color_fill_view_zi);

        // Stores the background choice and paints the swatch. A value of 0 (alpha 0 in ARGB)
        // replaces the plain fill with a drawable instead.
        bgColorJIZiPickerView.setOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelecting(int selectColor) {
                selectBgColorTypeTwo = selectColor;
                bgFillColorView.setBackgroundColor(selectColor);
                if (selectColor == 0) {
                    bgFillColorView.setBackgroundResource(R.drawable.img_translant_long);
                }
                clickOne = true;
                // Confirms only once the text picker has also reported, so one picker on its own
                // never closes the dialog.
                if (clickOne && clickTwo) {
                    confirmChangeColor();
                }
            }
        });
        fontColorJIZiPickerView.setOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelecting(int selectColor) {
                selectFontColorTypeTwo = selectColor;
                fontFillColorView.setBackgroundColor(selectColor);
                if (selectColor == 0) {
                    fontFillColorView.setBackgroundResource(R.drawable.img_translant_long);
                }
                clickTwo = true;
                // Mirrors the background picker's check, so whichever picker reports second
                // triggers the confirm.
                if (clickOne && clickTwo) {
                    confirmChangeColor();
                }
            }
        });

        // The dialog always opens on the preset panel.
        showTypeLayout(true);
    }


    /**
     * Position must be 0 to 7 to index the color arrays. For example, position 4 sets background
     * 0xFFF70F0D and text 0xFFE8D48F, then marks only item 4 as selected.
     */
    private void setCheckedPosition(int position) {
        selectBgColorTypeOne = backgroundColors[position];
        selectFontColorTypeOne = wordColors[position];
        selectTypeOneIndex = position;
        for (int i = 0; i < colorItemList.size(); i++) {
            if (i != position) {
                colorItemList.get(i).refreshSelect(false);
            } else {
                colorItemList.get(i).refreshSelect(true);
            }
        }
    }

    private void showTypeLayout(boolean isShow) {
        mShowTypeOne = isShow;
        if (isShow) {
            layoutTypeOne.setVisibility(View.VISIBLE);
            layoutTypeTwo.setVisibility(View.GONE);
            // INVISIBLE instead of GONE keeps the back arrow's space, so the header layout does
            // not shift between the panels.
            ivBack.setVisibility(View.INVISIBLE);
        } else {
            layoutTypeOne.setVisibility(View.GONE);
            layoutTypeTwo.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onClick(View view) {
        // The switch matches on view id, so each clickable view needs a distinct id from the
        // layout.
        switch (view.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.iv_back:
                showTypeLayout(true);
                break;
            case R.id.ll_to_type_two:
                showTypeLayout(false);
                break;
            case R.id.tv_reset:
                // Without a callback the reset tap does nothing and the dialog stays open.
                if (changeBackgroundCallback != null) {
                    dismiss();
                    changeBackgroundCallback.onReset();
                }
                break;
            // A preset tap records the pair and confirms in one step.
            case R.id.ll_color1:
                setCheckedPosition(0);
                confirmChangeColor();
                break;
            case R.id.ll_color2:
                setCheckedPosition(1);
                confirmChangeColor();
                break;
            case R.id.ll_color3:
                setCheckedPosition(2);
                confirmChangeColor();
                break;
            case R.id.ll_color4:
                setCheckedPosition(3);
                confirmChangeColor();
                break;
            case R.id.ll_color5:
                setCheckedPosition(4);
                confirmChangeColor();
                break;
            case R.id.ll_color6:
                setCheckedPosition(5);
                confirmChangeColor();
                break;
            case R.id.ll_color7:
                setCheckedPosition(6);
                confirmChangeColor();
                break;
            case R.id.ll_color8:
                setCheckedPosition(7);
                confirmChangeColor();
                break;

        }
    }

    /**
     * Returns this so the setter can be chained before show.
     */
    public ChangeJiZiColorDialog setCallback(ChangeBackgroundCallback callback) {
        changeBackgroundCallback = callback;
        return this;
    }
}
