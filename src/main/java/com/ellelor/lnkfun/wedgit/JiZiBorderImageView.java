/*
 * Image view that can draw a rectangular stroke around its full bounds on top of the image. The
 * stroke's colour and width come from resources. Two flags control it: noBorder suppresses the
 * border whatever isShowBorder says. Both setters invalidate so the change is drawn at once.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import androidx.annotation.Nullable;

import com.ellelor.lnkfun.R;

public class JiZiBorderImageView extends AppCompatImageView {

    private Context mContext;
    private boolean isShowBorder;

    private Paint mPaint;

    private boolean noBorder;

    public JiZiBorderImageView(Context context) {
        super(context);
        init(context);
    }

    public JiZiBorderImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public JiZiBorderImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The paint is built once and reused by every onDraw. STROKE style draws only the outline.
     */
    private void init(Context context) {
        mContext = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(ContextCompat.getColor(context, R.color.color_d54d24));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(context.getResources()
                                     .getDimension(R.dimen.dp_2));
    }

    public boolean isShowBorder() {
        return isShowBorder;
    }

    @Override protected void onDraw(Canvas canvas) {
        // super draws the image first, so the border lands on top of it.
        super.onDraw(canvas);
        // noBorder is checked first. The one-argument showBorder leaves it unchanged, so only the
        // two-argument overload can lift it.
        if (noBorder)
            return;
        if (isShowBorder) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        }
    }

    public void showBorder(boolean showBorder) {
        isShowBorder = showBorder;
        invalidate();
    }

    public void showBorder(boolean showBorder, boolean isNoBorder) {
        noBorder = isNoBorder;
        isShowBorder = showBorder;
        invalidate();
    }

}
