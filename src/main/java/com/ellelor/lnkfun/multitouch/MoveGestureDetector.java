package com.ellelor.lnkfun.multitouch;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * 拖动手势：跟踪所有手指的中心点，每次移动回调中心点的位移（getFocusDelta）
 */
public class MoveGestureDetector {

    private final SimpleOnMoveGestureListener mListener;

    private final PointF mFocusDelta = new PointF();
    private float mPrevFocusX;
    private float mPrevFocusY;
    private boolean mInProgress;

    public MoveGestureDetector(Context context, SimpleOnMoveGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Whenever a finger goes down, tracking restarts from the new centre, so a change
                // in finger count does not produce a jump in the delta.
                resetFocus(event, -1);
                mInProgress = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 抬起的手指不再计入中心点，避免跳动
                resetFocus(event, event.getActionIndex());
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no preceding down is ignored.
                if (!mInProgress) {
                    return false;
                }
                float focusX = focusX(event, -1);
                float focusY = focusY(event, -1);
                // Example: fingers at (0,0) and (100,0) give a centre of (50,0). If both move 10
                // right, the delta is (10,0).
                mFocusDelta.set(focusX - mPrevFocusX, focusY - mPrevFocusY);
                mPrevFocusX = focusX;
                mPrevFocusY = focusY;
                return mListener.onMove(this);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mInProgress = false;
                mFocusDelta.set(0, 0);
                break;
        }
        return true;
    }

    /**
     * 上一次移动时中心点的位移
     */
    public PointF getFocusDelta() {
        return mFocusDelta;
    }

    private void resetFocus(MotionEvent event, int skipIndex) {
        mPrevFocusX = focusX(event, skipIndex);
        mPrevFocusY = focusY(event, skipIndex);
        mFocusDelta.set(0, 0);
    }

    private static float focusX(MotionEvent event, int skipIndex) {
        float sum = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skipIndex) {
                sum += event.getX(i);
                count++;
            }
        }
        // count is 0 only when the single pointer is skipped; returning 0 avoids dividing by zero.
        return count == 0 ? 0 : sum / count;
    }

    private static float focusY(MotionEvent event, int skipIndex) {
        float sum = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skipIndex) {
                sum += event.getY(i);
                count++;
            }
        }
        return count == 0 ? 0 : sum / count;
    }

    /**
     * 拖动回调，子类覆盖 onMove
     */
    public static class SimpleOnMoveGestureListener {
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }
}
