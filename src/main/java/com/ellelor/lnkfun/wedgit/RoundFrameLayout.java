/*
 * Gives a FrameLayout rounded corners by drawing its children into an offscreen layer and then
 * erasing a corner-shaped region at each corner with a positive radius. Radii come from styled
 * attributes, with one shared default that each corner's own value overrides. dispatchDraw fixes
 * the order: save a layer, draw the children, erase the corners, then restore to composite the
 * result.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellelor.lnkfun.R;

public class RoundFrameLayout extends FrameLayout {
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    private Paint imagePaint;
    private Paint roundPaint;
    public RoundFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundFrameLayout);
            // Attribute indices: 2 is the shared default, 3 and 4 the top-left and top-right
            // radii, 0 and 1 the bottom-left and bottom-right. Without attrs all four stay 0 and
            // no corner is cut.
            float defRadius = a.getDimension(2, 0);
            topLeftRadius = a.getDimension(3, defRadius);
            topRightRadius = a.getDimension(4, defRadius);
            bottomLeftRadius = a.getDimension(0, defRadius);
            bottomRightRadius = a.getDimension(1, defRadius);
            a.recycle();
        }

        // Erases whatever it is drawn over, cutting the corners out of the children
        roundPaint = new Paint();
        roundPaint.setColor(0xFFFFFFFF);
        roundPaint.setAntiAlias(true);
        roundPaint.setStyle(Paint.Style.FILL);
        roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // Plain paint for saveLayer, so the layer is composited back normally on restore.
        imagePaint = new Paint();
        imagePaint.setXfermode(null);
    }

    private void drawTopLeft(Canvas canvas) {
        if (topLeftRadius <= 0) {
            return;
        }
        Path path = new Path();
        // Example with radius 20: the path runs from (0,20) up to the corner (0,0), across to
        // (20,0), then along the arc of the 40 by 40 box from its top point back to (0,20),
        // enclosing only the area outside the arc.
        path.moveTo(0, topLeftRadius);
        path.lineTo(0, 0);
        path.lineTo(topLeftRadius, 0);
        path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
        path.close();
        canvas.drawPath(path, roundPaint);
    }

    private void drawTopRight(Canvas canvas) {
        if (topRightRadius <= 0) {
            return;
        }
        int width = getWidth();
        Path path = new Path();
        path.moveTo(width - topRightRadius, 0);
        path.lineTo(width, 0);
        path.lineTo(width, topRightRadius);
        // Mirrored shape: the arc starts at angle 0, the box's right point (width, radius), where
        // the line ended, and sweeps back to its top point (width - radius, 0).
        path.arcTo(new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2), 0, -90);
        path.close();
        canvas.drawPath(path, roundPaint);
    }

    private void drawBottomLeft(Canvas canvas) {
        if (bottomLeftRadius <= 0) {
            return;
        }
        int height = getHeight();
        Path path = new Path();
        path.moveTo(0, height - bottomLeftRadius);
        path.lineTo(0, height);
        path.lineTo(bottomLeftRadius, height);
        // The arc starts at angle 90, the bottom point (radius, height), and sweeps to the left
        // point (0, height - radius).
        path.arcTo(new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height), 90, 90);
        path.close();
        canvas.drawPath(path, roundPaint);
    }

    private void drawBottomRight(Canvas canvas) {
        if (bottomRightRadius <= 0) {
            return;
        }
        int height = getHeight();
        int width = getWidth();
        Path path = new Path();
        path.moveTo(width - bottomRightRadius, height);
        path.lineTo(width, height);
        path.lineTo(width, height - bottomRightRadius);
        // The arc starts at the right point (width, height - radius) and sweeps 90 degrees to the
        // bottom point (width - radius, height).
        path.arcTo(new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height), 0, 90);
        path.close();
        canvas.drawPath(path, roundPaint);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layer confines the DST_OUT erase to the children's pixels; drawn straight onto the
        // canvas, it would also erase whatever lies beneath this layout.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), imagePaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // Corners are erased after the children so the children's pixels are what gets removed.
        drawTopLeft(canvas);
        drawTopRight(canvas);
        drawBottomLeft(canvas);
        drawBottomRight(canvas);
        canvas.restore();
    }
}
