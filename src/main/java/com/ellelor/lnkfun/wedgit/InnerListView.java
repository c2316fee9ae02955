/*
 * ListView for nesting inside a scrolling parent. It records the raw finger Y on down and, on each
 * move, compares the current raw Y against it. The parent may intercept when the list is empty or
 * already at the edge in the drag direction; otherwise the parent is blocked, and up or cancel
 * always releases it. Height can be capped as in InnerGridView.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that hands vertical drags back to its scrolling parent once the list reaches its top
 * or bottom edge.
 */
public class InnerListView extends ListView {
    //记录手指按下时的坐标
    private float y;
    //Y轴移动距离
    private float dy;
    private int maxHeight = -1;

    public InnerListView(Context context) {
        super(context);
    }

    public InnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setParentScrollAble(boolean flag) {
        getParent().requestDisallowInterceptTouchEvent(!flag);
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // As in the grid, maxHeight defaults to -1, which leaves the height spec unchanged; only
        // setMaxHeight with 0 or more limits it.
        if (maxHeight > -1) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // There is no break, so down falls into the move case with dy 0 and the parent is
                // blocked at the start of every gesture. Raw coordinates are screen-relative, so
                // the list's own scrolling does not shift them.
                y = ev.getRawY();
            case MotionEvent.ACTION_MOVE:
                //Y轴移动距离
                dy = ev.getRawY() - y;

                // A positive dy means the finger moved down; the parent takes over once the first
                // visible child sits at the top. A negative dy hands over only when the last
                // adapter item is visible and its bottom lies within the bottom padding.
                if (dy > 0) {
                    //向下
                    if (getChildCount() == 0 || getChildAt(0).getTop() == 0) {
                        //在顶部了
                        setParentScrollAble(true);
                    } else {
                        setParentScrollAble(false);
                    }

                } else if (dy < 0) {
                    //向上滑动

                    if (getChildCount() == 0 || (getLastVisiblePosition() == getCount() - 1
                            && getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom())) {
                        //滑动到底部之后，不再y轴移动
                        setParentScrollAble(true);
                    } else {
                        setParentScrollAble(false);
                    }
                } else {
                    setParentScrollAble(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setParentScrollAble(true);
        }
        // super always runs, so the list scrolls itself whatever was decided for the parent.
        return super.onTouchEvent(ev);

    }

    /**
     *
     * 设置最大高度
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
}
