/*
 * Lets a ListView switch to a mode in which it takes over a touch stream only after a horizontal
 * drag past the system touch slop, leaving taps and vertical drags to its children.
 * setDisableScroll toggles the mode; when it is off, the stock ListView interception applies.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class ScrollDisabledListView extends ListView {
    private boolean disableScroll;
    private float downX;
    public ScrollDisabledListView(Context context) {
        super(context);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(disableScroll){
            // Only a horizontal drag beyond the touch slop is intercepted
            boolean isInterceptTouchEvent = false;
            switch (ev.getAction()){
                case MotionEvent.ACTION_DOWN:
                    // The drag distance is measured from this point, so each gesture starts from
                    // its own down position.
                    downX = ev.getX();
                    isInterceptTouchEvent = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveX = ev.getX();
                    // Only the x distance counts. Example: if the scaled slop is 24 px, a 30 px
                    // sideways move is intercepted, while a 100 px vertical move with 5 px of
                    // sideways drift is not.
                    float absX = Math.abs(moveX - downX);
                    if(absX > ViewConfiguration.get(getContext()).getScaledTouchSlop()){
                        isInterceptTouchEvent = true;
                    }else {
                        isInterceptTouchEvent = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    isInterceptTouchEvent = false;
                    break;
            }
            return isInterceptTouchEvent;
        }else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    public void setDisableScroll(boolean disableScroll){
        this.disableScroll = disableScroll;
    }
}
