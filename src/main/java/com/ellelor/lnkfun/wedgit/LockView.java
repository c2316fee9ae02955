package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import b.i0_2;
import b.j0_2;

/**
 * Transparent layer that consumes every touch, blocking input to views beneath it.
 */
public class LockView extends FrameLayout {
    public LockView(@i0_2 Context context) {
        super(context);
        init();
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    public LockView(@i0_2 Context context, @j0_2 AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LockView(@i0_2 Context context, @j0_2 AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }
}
