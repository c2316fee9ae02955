/*
 * GridView for nesting inside a scrolling parent. On touch-down it asks its ancestors not to
 * intercept the gesture and releases them on up or cancel, so the grid keeps the whole drag.
 * onMeasure can cap its height through setMaxHeight.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class InnerGridView extends GridView {

    private int maxHeight = -1;

    public InnerGridView(Context context) {
        super(context);
    }

    public InnerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Passing true lets the parent intercept again. The request travels up the whole ancestor
     * chain. getParent is only non-null while the view is attached, which holds during touch
     * delivery.
     */
    private void setParentScrollAble(boolean flag) {
        getParent().requestDisallowInterceptTouchEvent(!flag);
    }

    public int getMaxHeight() {
        return maxHeight;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Move is ignored, so the block set on down stays in force for the rest of the gesture.
        // super still decides whether the grid itself takes the events.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_DOWN:
                setParentScrollAble(false);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setParentScrollAble(true);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // maxHeight defaults to -1, which fails this check, so without setMaxHeight the height is
        // not limited. Only a negative value lets the parent's spec through.
        if (maxHeight > -1) {
            // AT_MOST lets the grid be shorter than maxHeight but never taller; anything beyond
            // that scrolls inside the grid.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     *
     * 设置最大高度
     */
    public void setMaxHeight(int maxHeight) {
        // Takes effect the next time the view is measured.
        this.maxHeight = maxHeight;
    }
}
