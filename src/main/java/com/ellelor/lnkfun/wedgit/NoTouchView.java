package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A cover that swallows every touch, so nothing under it reacts while it is shown.
 */
public class NoTouchView extends View {

    public NoTouchView(Context context) {
        super(context);
    }

    public NoTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claiming every event keeps the whole gesture here. Since super is not called, a click
        // listener on this view never fires.
        return true;
    }
}
