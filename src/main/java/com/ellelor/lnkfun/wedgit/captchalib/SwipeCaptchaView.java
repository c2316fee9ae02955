package com.ellelor.lnkfun.wedgit.captchalib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Random;

/**
 * 滑动拼图验证：图上有一个缺口，滑块带着拼图块横向移动，松手时拼图块与缺口对齐即验证通过
 */
public class SwipeCaptchaView extends AppCompatImageView {

    public interface OnCaptchaMatchCallback {
        void matchSuccess(SwipeCaptchaView swipeCaptchaView);

        void matchFailed(SwipeCaptchaView swipeCaptchaView);
    }

    /**
     * 滑动值与缺口位置都以0~100计，相差不超过它算对齐
     */
    private static final int TOLERANCE = 3;
    /**
     * Gaps start at 30 or more, so a piece left at 0 can never be within TOLERANCE of one.
     */
    private static final int MIN_GAP = 30;

    private final Random random = new Random();
    private final Paint gapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint piecePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCaptchaMatchCallback onCaptchaMatchCallback;
    /**
     * -1 means no gap has been made yet. The first onSizeChanged creates one.
     */
    private int gapValue = -1;
    private int swipeValue;

    public SwipeCaptchaView(Context context) {
        this(context, null);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gapPaint.setColor(0x99000000);
        piecePaint.setColor(0xFFFFFFFF);
    }

    public void setOnCaptchaMatchCallback(OnCaptchaMatchCallback onCaptchaMatchCallback) {
        this.onCaptchaMatchCallback = onCaptchaMatchCallback;
    }

    /**
     * 随机生成新的缺口位置
     */
    public void createCaptcha() {
        // nextInt(70) yields 0..69, so the gap lies in 30..99.
        gapValue = MIN_GAP + random.nextInt(100 - MIN_GAP);
        resetCaptcha();
    }

    /**
     * 拼图块回到起点，缺口不变
     */
    public void resetCaptcha() {
        swipeValue = 0;
        invalidate();
    }

    public void setCurrentSwipeValue(int value) {
        // Clamped to 0..100, the same scale as the gap.
        swipeValue = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public void matchCaptcha() {
        // Without a callback a release does nothing.
        if (onCaptchaMatchCallback == null) {
            return;
        }
        // A gap at 57 accepts swipe values 54 through 60.
        if (Math.abs(swipeValue - gapValue) <= TOLERANCE) {
            onCaptchaMatchCallback.matchSuccess(this);
        } else {
            onCaptchaMatchCallback.matchFailed(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Later resizes keep the same gap, since both values are percentages of the travel.
        if (gapValue < 0) {
            createCaptcha();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The piece is a square one third of the height, centred vertically. It travels width −
        // size, so 100 puts it at the right edge. At 300×90: size 30, travel 270, and gap 50
        // starts at x = 135.
        float size = getHeight() / 3f;
        float top = (getHeight() - size) / 2;
        float travel = getWidth() - size;
        float gapLeft = travel * gapValue / 100f;
        canvas.drawRect(gapLeft, top, gapLeft + size, top + size, gapPaint);
        float pieceLeft = travel * swipeValue / 100f;
        canvas.drawRect(pieceLeft, top, pieceLeft + size, top + size, piecePaint);
    }
}
