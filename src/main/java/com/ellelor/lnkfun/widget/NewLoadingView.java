/*
 * A self-animating loading indicator that draws two bitmaps: the bottom one centered in the view,
 * and the top one resting on the center line and moved around a circle. Each onDraw derives an
 * angle from the uptime elapsed since the start of the current turn, one turn per
 * stirringDuration. It converts that angle into an x/y offset held in tempPoint, calls invalidate
 * to request the next frame, and then draws both bitmaps. onSizeChanged supplies the center used
 * by both draw methods, and onMeasure falls back to 100dp when the size is not exact.
 */
package com.ellelor.lnkfun.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.ellelor.base.R;

public class NewLoadingView extends View {

    private Bitmap mTopBitmap;
    private Bitmap mBottomBitmap;
    private Paint mPaint;

    /**
     * Degrees, kept from 0 down to -360. Because screen y grows downward, a decreasing angle moves
     * the top bitmap counterclockwise on screen.
     */
    private float stickAngle;
    // Reused by getPointByAngle, which returns it every time
    private PointF tempPoint = new PointF();
    // Duration of one full turn, in milliseconds
    private long stirringDuration = 1500;
    /**
     * Start of the current turn; updateStickAngle resets it each time a full turn has elapsed.
     */
    private long stirringStartTime = SystemClock.uptimeMillis();
    private float centerX;
    private float centerY;
    private float mOffY;
    private float mOffX;

    public NewLoadingView(Context context) {
        super(context);
        init();
    }

    public NewLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Truncates to int; at a density of 3, 100dp gives 300px. Uses system display metrics rather
     * than the view's context.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    private void drawBottomImage(Canvas canvas) {
        // Integer division halves the size, so a width of 101 gives an offset of 50.
        float left = centerX - mBottomBitmap.getWidth() / 2;
        float top = centerY - mBottomBitmap.getHeight() / 2;
        canvas.drawBitmap(mBottomBitmap, left, top, mPaint);
    }

    private void drawTopImage(Canvas canvas) {
        // Keep it in the center of circle.
        float left = centerX - mTopBitmap.getWidth() / 2;
        // Subtracting the full height makes the top bitmap's bottom edge sit on the center line
        // before the circular offset is added.
        float top = centerY - mTopBitmap.getHeight();

        canvas.drawBitmap(mTopBitmap, left + tempPoint.x, top + tempPoint.y, mPaint);
    }

    /**
     * Degrees are converted to radians; radius 20 at angle -90 gives (0, -20), which is 20px
     * above. The same tempPoint is overwritten and returned on each call.
     */
    private PointF getPointByAngle(float radius, float angle) {
        double radian = angle * Math.PI / 180;

        float x = (float) (radius * Math.cos(radian));
        float y = (float) (radius * Math.sin(radian));

        tempPoint.set(x, y);
        return tempPoint;
    }

    private void init() {
        // Top bitmap
        mTopBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_loading_1);
        // Bottom bitmap
        mBottomBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_loading_2);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    /**
     * EXACTLY uses the given size, AT_MOST caps 100dp at the given size, and UNSPECIFIED gets
     * 100dp. At density 3, AT_MOST 200 gives min(300, 200) = 200.
     */
    private int measureSpec(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            return size;
        }

        int result = dp2px(100);
        if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, size);
        }
        return result;
    }

    private void updateStickAngle() {
        // Stir.
        if (stirringStartTime > 0) {
            // For example, 750ms elapsed of 1500 gives a fraction of 0.5, so the angle is -180.
            float elapsedTime = (SystemClock.uptimeMillis() - stirringStartTime) * 1.0f;
            float fraction = elapsedTime / stirringDuration;
            // Restart the turn once a full duration has passed.
            if (fraction >= 1.0f) {
                stirringStartTime = SystemClock.uptimeMillis();
                // Clamping makes this frame's angle -360, the same position as 0, so the restart
                // causes no visible jump.
                fraction = 1.0f;
            }

            stickAngle = fraction * -360;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateStickAngle();
        // 顶锅图片x y轴抖动范围
        getPointByAngle(mBottomBitmap.getWidth() / 7, stickAngle);
        // Invalidating from inside onDraw schedules the next frame, which keeps the animation
        // running; without it the top bitmap would stay still.
        invalidate();
        drawBottomImage(canvas);
        // Drawn after the bottom bitmap so that it overlaps it.
        drawTopImage(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = measureSpec(widthMeasureSpec);
        int height = measureSpec(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Integer division, so a width of 101 gives a centerX of 50.
        centerX = w / 2;
        centerY = h / 2;
    }
}
