/*
 * A transparent frame that claims every touch event reaching its own onTouchEvent, so touches over
 * it are not passed on to the views beneath it.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LockView extends FrameLayout {
    public LockView(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    public LockView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true consumes the whole gesture, starting with the down event.
        return true;
    }
}
