package com.ellelor.lnkfun.multitouch;

import android.content.Context;
import android.view.MotionEvent;

/**
 * 双指旋转手势：每次移动回调两指连线转过的角度（度，顺时针为正）和两指中点
 */
public class RotationGestureDetector {

    private final SimpleOnRotateGestureDetector mListener;

    private float mPrevAngle;
    private boolean mInProgress;

    public RotationGestureDetector(Context context, SimpleOnRotateGestureDetector listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Restarting the angle on each new finger makes the first delta start from the
                // current angle.
                if (event.getPointerCount() >= 2) {
                    mPrevAngle = angle(event);
                    mInProgress = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mInProgress || event.getPointerCount() < 2) {
                    return false;
                }
                float angle = angle(event);
                float delta = angle - mPrevAngle;
                // atan2 gives -180..180, so crossing that line jumps the raw difference. For
                // example, 179 to -179 gives -358, which is corrected to 2.
                if (delta > 180) {
                    delta -= 360;
                } else if (delta < -180) {
                    delta += 360;
                }
                mPrevAngle = angle;
                // Only pointers 0 and 1 are used, for both the angle and the centre. Any further
                // fingers are ignored.
                float focusX = (event.getX(0) + event.getX(1)) / 2;
                float focusY = (event.getY(0) + event.getY(1)) / 2;
                return mListener.onRotate(delta, focusX, focusY);
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting any finger ends the rotation, even if two remain, until another finger
                // goes down.
                mInProgress = false;
                break;
        }
        return true;
    }

    private static float angle(MotionEvent event) {
        double dx = event.getX(1) - event.getX(0);
        double dy = event.getY(1) - event.getY(0);
        // Screen y grows downward, so a growing angle turns clockwise on screen.
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    /**
     * 旋转回调，子类覆盖 onRotate
     */
    public static class SimpleOnRotateGestureDetector {
        public boolean onRotate(float degreesDelta, float focusX, float focusY) {
            return false;
        }
    }
}
