/*
 * Draws an 8-column by 5-row grid of square colour swatches over a horizontal gradient bar, and
 * reports picked colours to an OnColorSelectedListener. init derives every pixel size and the
 * default measured size from one swatch side and margin, and decodes the pattern bitmap at that
 * side. onDraw paints the grid, then drawColorBar paints the bar and stores the two hit rectangles
 * that onTouchEvent reads afterwards. Presses and drags on the bar send onColorSelecting; a lift
 * sends onColorSelecting followed by onColorSelected with a grid or bar colour.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.callback.OnColorSelectedListener;

/**
 * ColorPicker
 */
public class ColorPickerView extends View {
    private static final int[] COLORS = new int[]{0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFFFFFF, 0xFF000000};
    private Paint mPaint;
    private Bitmap mBitmapTransparent;
    private Paint mBitmapPaint;
    private Paint mBorderPaint;

    private int mWidth;
    private int mHeight;
    private int squareHeightDp = 25;
    private int squareMarginDp = 8;
    private int colorBarMarginDp = 10;
    private int colorBarHeight = 120;
    private int colorBarHeightDp = 120;
    private int squareHeight;
    private int squareMargin;
    private int colorBarMargin;
    private Rect squareRect;
    private Rect squareAreaRect = new Rect();
    private Rect colorBarAreaRect = new Rect();
    private OnColorSelectedListener mListener;
    private Paint barPaint;
    private static int DEFAULT_WIDTH_DP = 200;
    private static int DEFAULT_HEIGHT_DP = 200;

    /**
     * Five rows of eight; the final entry has alpha 0, so that cell is painted with the pattern
     * bitmap while a tap on it reports the parsed value 0.
     */
    private String[][] colorArray = new String[][]{
            {"#FEFEFE", "#A42900", "#003F3F", "#005400", "#00015D", "#01008A", "#4B0081", "#272727"},
            {"#8A0000", "#FE6720", "#898A00", "#009201", "#378D8E", "#0000FE", "#7A7BBE", "#656565"},
            {"#FE0000", "#FAAD5D", "#2FCD30", "#3BB270", "#7DFFD3", "#7C9DC0", "#7E007E", "#7F7F7F"},
            {"#FEBFCA", "#FED602", "#FEFE00", "#00FE00", "#3EDFCF", "#BEFEFE", "#470048", "#000000"},
            {"#FFE3E0", "#D0B38B", "#FEFDDE", "#98FA97", "#ADEDED", "#67828B", "#E4E5F9", "#00000000"},
    };

    public ColorPickerView(Context context) {
        super(context);
        init(context, null);
    }

    public ColorPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ColorPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private float getScreenDensity() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        return dm.density;
    }

    /**
     * Swatches are square, so squareHeight serves as both side lengths and no width attribute is
     * read. At density 2 the defaults are a 50 px side, a 30 px margin, a 20 px bar margin and a
     * 240 px bar.
     */
    private void init(Context context, AttributeSet attrs) {
        float density = getScreenDensity();
        squareHeight = (int) (25 * density);
        squareMargin = (int) (15 * density);
        colorBarMargin = (int) (10 * density);
        colorBarHeight = (int) (120 * density);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorPickerView);
            squareHeight = (int) typedArray.getDimension(R.styleable.ColorPickerView_squareHeight, squareHeight);
            squareMargin = (int) typedArray.getDimension(R.styleable.ColorPickerView_squareMargin, squareMargin);
            colorBarMargin = (int) typedArray.getDimension(R.styleable.ColorPickerView_colorBarMargin, colorBarMargin);
            colorBarHeight = (int) typedArray.getDimension(R.styleable.ColorPickerView_colorBarHeight, colorBarHeight);
        }
        // At density 2 this gives 8×50+7×30 = 610 px wide and 5×50+4×30+20+240 = 630 px high; both
        // statics are rewritten by every instance's init.
        DEFAULT_WIDTH_DP = squareHeight * 8 + squareMargin * 7;
        DEFAULT_HEIGHT_DP = squareHeight * 5 + squareMargin * 4 + colorBarMargin + colorBarHeight;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.parseColor("#808080"));
        mBorderPaint.setStrokeWidth(2 * density);
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        squareRect = new Rect();

        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
        // The bitmap is sampled toward one swatch side in both dimensions. It is drawn
        // scaled into the squareRect of the last swatch.
        Bitmap tempBitmap = decodeSampledBitmapFromResource(context.getResources(), R.drawable.img_translant_small, squareHeight, squareHeight);
        mBitmapTransparent = tempBitmap;
    }

    private Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
                                                   int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * The loop needs both halved sides to stay above the request. Example: a 200×200 source for a
     * 50 px request halves to 100; at 1, 100 > 50 so it doubles to 2, then 100/2 = 50 is not above
     * 50, so the bitmap decodes at 100×100.
     */
    private int calculateInSampleSize(BitmapFactory.Options options,
                                      int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSquare(canvas);
        drawColorBar(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        float density = getScreenDensity();
        int width = DEFAULT_WIDTH_DP;
        int height = DEFAULT_HEIGHT_DP;
        // A wrap-content or unconstrained parent gets exactly the computed default, and a parent's
        // exact size is kept as is; the drawing still uses its own pixel layout from the top-left
        // corner either way.
        if (widthMode == MeasureSpec.UNSPECIFIED || widthMode == MeasureSpec.AT_MOST) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            mWidth = width;
        } else {
            mWidth = widthSize;
        }
        if (heightMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.AT_MOST) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            mHeight = height;
        } else {
            mHeight = heightSize;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Every event is consumed, so the gesture stays with this view; down and move report only
     * inside the bar.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (colorBarAreaRect.contains(touchX, touchY)) {
                    int color = computeTouchColorBar(touchX, touchY);
                    if (mListener != null) {
                        mListener.onColorSelecting(color);
                    }
                }
                break;
            // A lift inside the grid picks a swatch; any other lift, including one in the bar
            // margin, below the bar or outside the view, goes to the bar mapping, which uses x
            // alone.
            case MotionEvent.ACTION_UP:
                if (squareAreaRect.contains(touchX, touchY)) {
                    int color = computeTouchSquare(touchX, touchY);
                    if (mListener != null) {
                        mListener.onColorSelecting(color);
                        mListener.onColorSelected(color);
                    }
                } else {
                    int color = computeTouchColorBar(touchX, touchY);
                    if (mListener != null) {
                        mListener.onColorSelecting(color);
                        mListener.onColorSelected(color);
                    }
                }
                break;
        }
        return true;
    }

    private int ave(int s, int d, int p, int i) {
        return s + (d - s) * i / p;
    }

    /**
     * p is the pixel width of one segment between neighbouring stops, i is the segment and j is
     * the offset within it. Example: a 610 px bar gives p = 87, and x = 200 gives i = 2, j = 26,
     * blending COLORS[2] toward COLORS[3] by 26/87.
     */
    private int computeTouchColorBar(int touchX, int touchY) {
        int width = colorBarAreaRect.width();
        int p = width / (COLORS.length - 1);
        // Lifts left of the view can give a negative x; those clamp to the first stop instead of
        // producing a negative index.
        if (touchX < 0)
            return COLORS[0];
        int i = touchX / p;
        int j = touchX % p;
        // An x at or beyond 7·p, including lifts right of the bar, clamps to the last stop.
        if (i >= COLORS.length - 1)
            return COLORS[COLORS.length - 1];
        int color0 = COLORS[i];
        int color1 = COLORS[i + 1];
        int a = ave(Color.alpha(color0), Color.alpha(color1), p, j);
        int r = ave(Color.red(color0), Color.red(color1), p, j);
        int g = ave(Color.green(color0), Color.green(color1), p, j);
        int b = ave(Color.blue(color0), Color.blue(color1), p, j);
        return Color.argb(a, r, g, b);
    }

    /**
     * Rows and columns share one pitch because the cells are square. At density 2 the pitch is 80,
     * so (170, 250) picks row 3, column 2, and a point in a margin counts as the cell before it.
     * The grid rectangle excludes its far edges, which keeps the largest indices at 4 and 7.
     */
    private int computeTouchSquare(int touchX, int touchY) {
        int line = touchY / (squareHeight + squareMargin);
        int column = touchX / (squareHeight + squareMargin);
        Log.e("eeee", "x=" + touchX + " y=" + touchY + " line=" + line + " col=" + column + " width=" + (squareHeight + squareMargin));
        int color = Color.parseColor(colorArray[line][column]);
        return color;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.mListener = listener;
    }

    /**
     * barTopY is the grid height (5 sides and 4 margins) plus the bar margin; at density 2 that is
     * 390 px. The bar spans the full 610 px grid width with evenly spaced stops.
     */
    private void drawColorBar(Canvas canvas) {
        int barTopY = squareHeight * 4 + squareHeight + colorBarMargin + squareMargin * 4;
        int squareAreaWidth = (squareHeight + squareMargin) * 8 - squareMargin;
        Shader gradient = new LinearGradient(0, barTopY + colorBarHeight / 2, squareAreaWidth + 0, barTopY + colorBarHeight / 2,
                COLORS, null, Shader.TileMode.CLAMP);

        if (squareAreaRect == null) {
            squareAreaRect = new Rect();
        }
        // The grid area ends at the grid's bottom edge, 370 px at density 2, just above the bar
        // margin.
        squareAreaRect.set(0, 0, squareAreaWidth, barTopY - colorBarMargin);
        if (colorBarAreaRect == null) {
            colorBarAreaRect = new Rect();
        }
        colorBarAreaRect.set(0, barTopY, squareAreaWidth, barTopY + colorBarHeight);
        barPaint.setShader(gradient);
        Rect barRect = new Rect(0, barTopY, 0 + squareAreaWidth, barTopY + colorBarHeight);
        canvas.drawRect(barRect, barPaint);
    }

    /**
     * The loop bounds 5 and 8 must match colorArray's shape and the row and column counts used in
     * init and drawColorBar.
     */
    private void drawSquare(Canvas canvas) {
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 8; j++) {
                mPaint.setColor(Color.parseColor(colorArray[i][j]));
                mPaint.setStyle(Paint.Style.FILL);
                int startX = j * (squareHeight + squareMargin);
                int startY = (squareHeight + squareMargin) * (i);
                // Both sides use squareHeight, so each swatch stays square at the pitch that
                // computeTouchSquare divides by.
                squareRect.set(startX, startY, startX + squareHeight, startY + squareHeight);
                // the last square shows the transparent pattern
                if (i == 4 && j == 7) {
                    canvas.drawBitmap(mBitmapTransparent, null, squareRect, mBitmapPaint);
                } else {
                    canvas.drawRect(squareRect, mPaint);
                }
            }
        }
    }
}
