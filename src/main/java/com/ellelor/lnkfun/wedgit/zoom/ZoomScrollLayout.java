package com.ellelor.lnkfun.wedgit.zoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame whose content can be enlarged with two fingers and moved while enlarged.
 */
public class ZoomScrollLayout extends FrameLayout {

    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX, lastY;
    /** Drag offset added to the child's translation while enlarged. */
    private float panX, panY;

    public ZoomScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scale stays within 1..4 and is multiplied by each step's factor: 2 * 1.1 gives
                // 2.2.
                scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                View child = getChildAt(0);
                if (child != null) {
                    child.setScaleX(scale);
                    child.setScaleY(scale);
                    // The exact comparison works because the clamp returns exactly 1f.
                    if (scale == 1f) {
                        // Back at normal size the drag offset is taken off again, leaving the
                        // translation the screen gave the child.
                        child.setTranslationX(child.getTranslationX() - panX);
                        child.setTranslationY(child.getTranslationY() - panY);
                        panX = 0f;
                        panY = 0f;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every gesture with two or more fingers is taken from the children, so pinches reach the
        // scale detector.
        return ev.getPointerCount() > 1 || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        View child = getChildAt(0);
        // Only the first child is moved, and only with one finger while enlarged.
        if (child != null && scale > 1f && event.getPointerCount() == 1) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                panX += event.getX() - lastX;
                panY += event.getY() - lastY;
                child.setTranslationX(child.getTranslationX() + event.getX() - lastX);
                child.setTranslationY(child.getTranslationY() + event.getY() - lastY);
            }
        }
        // lastX and lastY are updated on every event, so the first drag after a pinch does not
        // jump.
        lastX = event.getX();
        lastY = event.getY();
        // Returning true keeps the following events of the gesture coming to this layout.
        return true;
    }
}
