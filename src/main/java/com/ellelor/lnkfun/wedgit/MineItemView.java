/*
 * A settings-style row inflated from view_mine_item into this LinearLayout. It has an optional
 * left icon, a title, an optional right icon or right text, a red dot and an underline. The
 * constructor reads all appearance from XML attributes once; the public methods only toggle
 * visibility or set text afterwards.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ellelor.lnkfun.R;

/**
 * my 横条 模板
 */
public class MineItemView extends LinearLayout {

    private ImageView leftImg;
    private ImageView rightImg;
    private TextView tvTitle;
    private TextView tvRightTxt;
    private View itemUnderLine;
    private View redDot;
    private float underlinePaddingLeft;

    public MineItemView(Context ctx) {
        this(ctx, null);
    }

    public MineItemView(Context ctx, @Nullable AttributeSet attrs) {
        super(ctx, attrs);
        View view = LayoutInflater.from(ctx).inflate(R.layout.view_mine_item, this, true);
        leftImg = view.findViewById(R.id.img_left_icon);
        rightImg = view.findViewById(R.id.img_right);
        tvTitle = view.findViewById(R.id.tv_item_title);
        itemUnderLine = view.findViewById(R.id.item_underline);
        redDot = view.findViewById(R.id.red_dot);
        tvRightTxt = view.findViewById(R.id.tv_right_txt);
        // Attributes are read by raw position in the R.styleable.MineItemView array, so the
        // indices below must match that generated array order.
        TypedArray typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.MineItemView);
        //左侧图标
        Drawable leftDrawable = typedArray.getDrawable(2);
        //右侧图标
        Drawable rightDrawable = typedArray.getDrawable(1);
        //标题文字
        String text = (String) typedArray.getText(4);
        //是否显示下划线
        Boolean showUnderline = typedArray.getBoolean(5, true);
        //划线距离
        underlinePaddingLeft = typedArray.getDimension(6, 0.0f);
        // A missing left icon is GONE and takes no space. A missing right icon is INVISIBLE and
        // still keeps its space.
        if (leftDrawable != null) {
            leftImg.setImageDrawable(leftDrawable);
        } else {
            leftImg.setVisibility(GONE);
        }
        if (rightDrawable != null) {
            rightImg.setImageDrawable(rightDrawable);
        } else {
            rightImg.setVisibility(INVISIBLE);
        }
        tvTitle.setText(text);

        // The underline shows by default and is indented by the distance attribute, which defaults
        // to 0.
        if (showUnderline) {
            itemUnderLine.setVisibility(VISIBLE);
            ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) itemUnderLine.getLayoutParams();
            layoutParams.setMargins((int)underlinePaddingLeft, 0, 0, 0);
            itemUnderLine.setLayoutParams(layoutParams);
        } else {
            itemUnderLine.setVisibility(GONE);
        }
        // Recycled after the last read, as TypedArray requires.
        typedArray.recycle();
    }
    public void setRightImgShow(boolean isShowRightImg){
        rightImg.setVisibility(isShowRightImg?VISIBLE:INVISIBLE);
    }

    public void setRedDotShow(boolean isShowReddot){
        redDot.setVisibility(isShowReddot?VISIBLE:INVISIBLE);
    }

    /**
     * Each call also forces the right text visible.
     */
    public void setRightText(String rightText){
        tvRightTxt.setVisibility(VISIBLE);
        tvRightTxt.setText(rightText);
    }

    public TextView getTextTitleView(){
        return tvTitle;
    }
}
