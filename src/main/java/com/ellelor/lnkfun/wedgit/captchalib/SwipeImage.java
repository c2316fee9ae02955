package com.ellelor.lnkfun.wedgit.captchalib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 拼图验证的滑块：拖动时回调进度（0~100），松手时回调停止
 */
public class SwipeImage extends View {

    public interface OnMoveListener {
        void onMove(int progress);

        void onStop();
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnMoveListener onMoveListener;
    private float downX;
    private int progress;

    public SwipeImage(Context context) {
        this(context, null);
    }

    public SwipeImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFFE5E5E5);
        thumbPaint.setColor(0xFFD54D24);
    }

    public void setOnMoveListener(OnMoveListener onMoveListener) {
        this.onMoveListener = onMoveListener;
    }

    public void reset() {
        progress = 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // travel is how far the thumb, a square as tall as the view, can move. Progress is the
        // drag distance as a share of it: width 600 and height 100 give travel 500, so a 250 px
        // drag gives 50.
        float travel = getWidth() - getHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamped to 0..100. A view no wider than it is tall has no travel and stays at 0,
                // so there is no division by zero.
                progress = travel <= 0 ? 0 : (int) Math.max(0, Math.min(100, (event.getX() - downX) * 100 / travel));
                if (onMoveListener != null) {
                    onMoveListener.onMove(progress);
                }
                invalidate();
                return true;
            // Progress is kept after the finger lifts; the owner calls reset() to move the thumb
            // back.
            case MotionEvent.ACTION_UP:
                if (onMoveListener != null) {
                    onMoveListener.onStop();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), trackPaint);
        float left = (getWidth() - getHeight()) * progress / 100f;
        canvas.drawRect(left, 0, left + getHeight(), getHeight(), thumbPaint);
    }
}
