package com.tortelix.ad.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Round countdown over a playing video ad: a ring that empties over the video's length, with
 * the seconds left in the middle when the text is Visible. It pauses and resumes with the page.
 */
public class CircleProgressBar extends View {
    public enum TextVisibility {
        Visible, Invisible
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private TextVisibility textVisibility = TextVisibility.Invisible;
    private ValueAnimator animator;
    private int countdownSeconds;
    private float fraction;

    public CircleProgressBar(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    public void setProgressTextVisibility(TextVisibility visibility) {
        this.textVisibility = visibility;
        invalidate();
    }

    /** Starts the countdown over the given number of seconds. */
    public void setCountdownTime(int seconds) {
        // A negative number of seconds is clamped to 0. A zero duration ends the animation at
        // once, so the ring goes empty right away.
        countdownSeconds = Math.max(seconds, 0);
        // The old animator is cancelled so two update listeners never write fraction at the same
        // time. Cancelling leaves fraction where it was until the new animator updates it.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(countdownSeconds * 1000L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * A paused ValueAnimator still reports isRunning, so the isPaused check makes a paused
     * countdown count as not running.
     */
    public boolean isAnimRunning() {
        return animator != null && animator.isRunning() && !animator.isPaused();
    }

    public void onResume() {
        if (animator != null && animator.isPaused()) {
            animator.resume();
        }
    }

    public void onPause() {
        if (animator != null && animator.isRunning()) {
            animator.pause();
        }
    }

    /**
     * After this, onResume and onPause do nothing until setCountdownTime is called again.
     */
    public void onDestory() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        // The oval is inset by the stroke width so the ring is not clipped at the view's edges.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // The arc starts at 12 o'clock (-90 degrees) and sweeps clockwise over the part still
        // left. For example, fraction 0.25 draws 270 degrees.
        canvas.drawArc(oval, -90, 360 * (1 - fraction), false, ringPaint);
        if (textVisibility == TextVisibility.Visible) {
            // Rounding up shows the full count at the start and 0 only at the very end. For
            // example, 10 s at fraction 0.05 gives ceil(9.5) = 10.
            int left = (int) Math.ceil(countdownSeconds * (1 - fraction));
            // Ascent is negative, so subtracting half of descent plus ascent centres the digits on
            // the middle line.
            float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(String.valueOf(left), getWidth() / 2f, y, textPaint);
        }
    }
}
