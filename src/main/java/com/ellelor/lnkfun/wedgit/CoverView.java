/*
 * Lays a full-screen overlay of three side-by-side panes: two grey image panes with a see-through
 * middle view between them. Each construction restores the left and middle widths from SPUtil, and
 * detaching saves them back. A one-finger drag moves the middle view sideways by trading width
 * between the left and right panes. A two-finger pinch widens or narrows the middle view and takes
 * the change out of the side panes. The change methods edit the shared LayoutParams fields in
 * place and reapply them. fadeIn and fadeOut play a 500 ms fade combined with a 200 px vertical
 * slide.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import androidx.annotation.Nullable;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.SPUtil;

public class CoverView extends RelativeLayout {
    private ImageView leftImg;
    private ImageView rightImg;
    private View rectView;
    private Context mContext;

    private int downX;
    private boolean start;
    private int moveX;
    private int offsetX;


    public CoverView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public CoverView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public CoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }


    /**
     * These are fallback sizes that init replaces with the real screen size. Field initializers
     * run before the constructor body, so these values and the defaults below are already set when
     * init reads them.
     */
    private int screenHeight = 1920;
    private int screenWidth = 1080;

    private int defaultRectWidth = 80;
    private int defaultLeftWidth = 500;

    public static final String LEFT_WIDTH_KEY = "cover_view_left_width_key";
    public static final String RECT_WIDTH_KEY = "cover_view_rect_width_key";

    private LayoutParams leftLp;
    private LayoutParams rightLp;
    private LayoutParams rectLp;

    private void init() {

        setBackgroundColor(Color.TRANSPARENT);

        screenWidth = PhoneUtil.getScreenW(mContext);
        screenHeight = PhoneUtil.getScreenH(mContext);
        int defaultLeftW = SPUtil.getInstance().getInt(LEFT_WIDTH_KEY, defaultLeftWidth);
        int defaultRectW = SPUtil.getInstance().getInt(RECT_WIDTH_KEY, defaultRectWidth); 
        // The right pane gets the rest of the screen width. For example, with no stored widths it
        // gets 1080 - 500 - 80 = 500.
        int defaultRightW = screenWidth - defaultLeftW - defaultRectW;

        //左边
        leftImg = new ImageView(mContext);
        leftImg.setId(R.id.cover_left_id);
        leftImg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_666666));
        leftImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The left pane has no layout rule, so RelativeLayout places it at the left edge. All
        // three panes are as tall as the screen.
        leftLp = new LayoutParams(defaultLeftW, screenHeight);

        //中间
        rectView = new View(mContext);
        rectLp = new LayoutParams(defaultRectW, screenHeight);
        rectView.setId(R.id.cover_rect_id);
        rectLp.addRule(RelativeLayout.RIGHT_OF, leftImg.getId());


        //右边
        rightImg = new ImageView(mContext);
        rightImg.setId(R.id.cover_right_id);
        rightImg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_666666));
        rightImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rightLp = new LayoutParams(defaultRightW, screenHeight);
        rightLp.addRule(RelativeLayout.RIGHT_OF, rectView.getId());
        // The right pane sits after the middle view and against the parent's right edge.
        rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        addView(leftImg, leftLp);
        addView(rectView, rectLp);
        addView(rightImg, rightLp);
    }

    /**
     * The view slides up from 200 px below while fading in over 500 ms. The set's animations share
     * one interpolator.
     */
    public void fadeIn() {
        //定义动画集合
        AnimationSet set = new AnimationSet(true);
        //透明度: 从完全透明到不透明
        Animation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(500);
        set.addAnimation(alpha);
        //平移: 从自身的200像素位置, 平移到原点.
        Animation translate =
                new TranslateAnimation(0, 0, 200, 0);
        translate.setDuration(500);
        set.addAnimation(translate);

        startAnimation(set);
        setVisibility(View.VISIBLE);

    }

    /**
     * This mirrors fadeIn: the view fades out while sliding 200 px down, and its visibility is set
     * to GONE in the same call.
     */
    public void fadeOut() {
        //定义动画集合
        AnimationSet set = new AnimationSet(true);
        //透明度: 从完全显示到完全透明
        Animation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(500);
        //为动画集合添加
        set.addAnimation(alpha);
        //平移: 从自身原点, 平移到200像素位置.
        Animation translate =
                new TranslateAnimation(0, 0, 0, 200);
        translate.setDuration(500);
        //为动画集合添加
        set.addAnimation(translate);
        //启动动画
        startAnimation(set);
        setVisibility(View.GONE);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the left and middle widths are saved, because init derives the right width from
        // them.
        if (leftLp != null) {
            SPUtil.getInstance().put(LEFT_WIDTH_KEY, leftLp.width);
        }

        if (rectLp != null) {
            SPUtil.getInstance().put(RECT_WIDTH_KEY, rectLp.width);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //触摸事件
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // A new finger restarts the drag from its x. With two fingers down, the signed gap
                // between them becomes the pinch baseline.
                moveX = downX = (int) event.getX();
                if (event.getPointerCount() == 2) {
                    offsetX = (int) (event.getX(0) - event.getX(1));
                }
                start = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag moves by the change in x since the last move event. For example, moving
                // from 300 to 320 gives an offset of 20.
                if (start && event.getPointerCount() == 1) {
                    int offset = (int) (event.getX() - moveX);
                    moveX = (int) event.getX();
                    changeImgWidth(offset);
                } else if (event.getPointerCount() == 2) {
                    // The pinch amount is the change in the absolute gap between the fingers. For
                    // example, a gap growing from 200 to 260 gives a zoom of 60, which widens the
                    // middle view.
                    int tempOffsetX = (int) (event.getX(0) - event.getX(1));
                    int zoom = Math.abs(tempOffsetX) - Math.abs(offsetX);
                    offsetX = tempOffsetX;
                    changeRectWidth(zoom);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers clears start, so the remaining finger does not drag
                // until a new down event arrives.
                start = false;
                break;
            default:
                break;
        }
        // Returning true keeps this view receiving the rest of each gesture.
        return true;
    }

    /**
     * 改变左右2边的图片的宽度
     *
     * @param offset 左边图片宽度的偏移量
     */
    private void changeImgWidth(int offset) {
        LayoutParams layoutParams = leftLp;
        int currentWidth = layoutParams.width;
        int newCurrentWidth = currentWidth + offset;
        // The left pane can grow at most by the whole of the right pane's width.
        int maxWidth = currentWidth + rightLp.width;

        // No-op at the limits: the left pane cannot go below 0 or past the space the right pane can give.
        if (currentWidth <= 0 && offset <= 0) {
            return;
        }

        if (currentWidth >= maxWidth && offset >= 0) {
            return;
        }

        // The offset is clamped so the new width stays within 0 to maxWidth.
        if (newCurrentWidth < 0) {
            offset = 0 - currentWidth;
        } else if (newCurrentWidth > maxWidth) {
            offset = maxWidth - currentWidth;
        }

        layoutParams.width = currentWidth + offset;
        leftImg.setLayoutParams(layoutParams);

        LayoutParams rightLayoutParams = rightLp;
        int rightCurrent = rightLayoutParams.width;
        // The right pane gives up or takes back exactly the applied offset, floored at 0, so the
        // two widths keep their sum.
        rightCurrent = rightCurrent - offset;
        if (rightCurrent <= 0) {
            rightLayoutParams.width = 0;
        } else {
            rightLayoutParams.width = rightCurrent;
        }
        rightImg.setLayoutParams(rightLayoutParams);
    }

    /**
     * 改变中间挖空区域的宽度
     *
     * @param zoom 偏移量
     */
    private void changeRectWidth(int zoom) {
        LayoutParams layoutParams = rectLp;
        int currentWidth = layoutParams.width;

        //宽度已经最小, 无法再缩小.
        if (currentWidth <= 0 && zoom <= 0) {
            return;
        }

        //宽度已经最大, 无法再放大.
        if (currentWidth >= screenWidth && zoom >= 0) {
            return;
        }


        int newCurrentWidth = currentWidth + zoom;

        // zoom is reset to the change actually applied, so the side panes below shrink or grow by
        // that same amount.
        if (newCurrentWidth <= 0) {
            zoom = 0 - currentWidth;
            layoutParams.width = 0;
            rectView.setLayoutParams(layoutParams);
        } else if (newCurrentWidth > screenWidth) {
            zoom = screenWidth - currentWidth;
            layoutParams.width = screenWidth;
            rectView.setLayoutParams(layoutParams);
        } else {
            //执行放大缩小.
            layoutParams.width = currentWidth + zoom;
            rectView.setLayoutParams(layoutParams);
        }

        //调整左右2边图片的宽度
        int leftWidth = leftLp.width;
        // When one side is already 0, the other side absorbs the whole change.
        if (leftWidth <= 0) {
            LayoutParams rightLp = this.rightLp;
            rightLp.width = rightLp.width - zoom;
            rightImg.setLayoutParams(rightLp);
        } else if (rightLp.width <= 0) {
            LayoutParams leftLp = this.leftLp;
            leftLp.width = leftWidth - zoom;
            leftImg.setLayoutParams(leftLp);
        } else {

            // Otherwise each side takes half the change, by integer division, and neither side
            // drops below 0. For example, left 500, middle 80 and right 500 with a zoom of 30 give
            // a middle of 110 and both sides 485, still 1080 in total.
            int modify = zoom / 2;

            if (leftWidth <= modify) {
                leftLp.width = 0;
            } else {
                leftLp.width = leftWidth - modify;
            }

            int rightWidth = rightLp.width;
            if (rightWidth <= modify) {
                rightLp.width = 0;
            } else {
                rightLp.width = rightWidth - modify;
            }


            leftImg.setLayoutParams(leftLp);
            rightImg.setLayoutParams(rightLp);

        }


    }
}
