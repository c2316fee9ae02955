/*
 * Draws an image clipped to a rounded rectangle matching the view's bounds, with the same radius
 * at all four corners. The radius comes from a styled attribute or setRadius, and the clip path is
 * rebuilt in onLayout and applied in onDraw.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ellelor.lnkfun.R;

public class RoundCornerImageView extends ImageView {
    private float corner;
    private Path path;
    /**
     * Eight values, an x and a y radius for each corner, defaulting to 16 px when no positive
     * attribute is given.
     */
    private float[] innerRadii = {16,16,16,16,16,16,16,16};

    public RoundCornerImageView(Context context) {
        super(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Draws this view in a software layer, where canvas.clipPath with a rounded path takes
            // effect.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        // Index 0 of the styleable; a missing or zero value keeps the default radii.
        corner = typedArray.getDimensionPixelSize(0, 0);
        if(corner > 0){
            innerRadii = new float[]{corner,corner,corner,corner,corner,corner,corner,corner};
        }
        typedArray.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if(getBackground() == null){
            // Filled before the clip is applied, so the grey covers the full rectangle, corners
            // included.
            canvas.drawColor(0xfff5f5f5);
        }
        if(path != null){
            canvas.clipPath(path);
        }


        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The path is rebuilt only when the bounds change, so a radius set through setRadius after
        // layout appears only at the next layout that reports a change.
        if(changed){
            path = new Path();
            path.addRoundRect(new RectF(0,0,getWidth(),getHeight()),
                    innerRadii, Path.Direction.CW);
        }
    }


    public void setRadius(int radius){
        innerRadii = new float[]{radius,radius,radius,radius,radius,radius,radius,radius};
    }
}
