/*
 * Draws a 5-column by 8-row grid of fixed colour swatches above a horizontal gradient bar, and
 * reports the colour under the finger to an OnColorSelectedListener. init turns density-based
 * defaults or XML dimensions into pixel sizes, the default view size and a sampled pattern bitmap.
 * onDraw paints the grid, then drawColorBar paints the bar and fills squareAreaRect and
 * colorBarAreaRect, which onTouchEvent hit-tests, so touches map to colours only after the first
 * draw. Presses and drags on the bar give a gradient colour, a lift gives a swatch or bar colour,
 * and only onColorSelecting is called.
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

import com.blankj.utilcode.util.SizeUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.callback.OnColorSelectedListener;

/**
 * ColorPicker
 */
public class ColorJIZiPickerView extends View {
    private static final int SQUARE_COLUMN_NUM = 5;
    private static final int SQUARE_LINE_NUM = 8;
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
    private int mSquareWidth;
    private int mSquareHeight;
    private int squareMargin;
    private int colorBarMargin;
    private Rect squareRect;
    /**
     * Hit areas in view pixels, reset on each drawColorBar call; while they are still empty before
     * the first draw, contains() is false and touches report nothing.
     */
    private Rect squareAreaRect = new Rect();
    private Rect colorBarAreaRect = new Rect();
    private OnColorSelectedListener mListener;
    private Paint barPaint;
    /**
     * Static, so shared by every instance: each init overwrites both with pixel sizes, and
     * onMeasure reads whatever the latest init wrote.
     */
    private static int DEFAULT_WIDTH_DP = 200;
    private static int DEFAULT_HEIGHT_DP = 200;

    /**
     * Rows of five, parsed with Color.parseColor on every draw and tap; the first entry has alpha
     * 0, so its cell shows the pattern bitmap and a tap on it reports 0.
     */
    private String[][] colorArray = new String[][]{
            {"#00000000", "#A42900", "#003F3F", "#005400", "#00015D"},
            {"#01008A", "#4B0081", "#272727", "#8A0000", "#FE6720"},
            {"#898A00", "#009201", "#378D8E", "#0000FE", "#7A7BBE"},
            {"#656565", "#FE0000", "#FAAD5D", "#2FCD30", "#3BB270"},
            {"#7DFFD3", "#7C9DC0", "#7E007E", "#7F7F7F", "#FEBFCA"},
            {"#FED602", "#FEFE00", "#00FE00", "#3EDFCF", "#BEFEFE"},
            {"#470048", "#000000", "#FFE3E0", "#D0B38B", "#FEFDDE"},
            {"#98FA97", "#ADEDED", "#67828B", "#E4E5F9", "#FEFEFE"},
    };

    public ColorJIZiPickerView(Context context) {
        super(context);
        init(context, null);
    }

    public ColorJIZiPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ColorJIZiPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private float getScreenDensity() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        return dm.density;
    }

    /**
     * Scales dp defaults by display density, then lets the ColorPickerView styleable attributes
     * override each one; getDimension already returns pixels and the cast truncates. At density 2
     * the defaults are 60×26 px swatches, a 10 px margin, a 20 px bar margin and a 240 px bar.
     */
    private void init(Context context, AttributeSet attrs) {
        float density = getScreenDensity();
        mSquareWidth = (int) (30 * density);
        mSquareHeight = (int) (13 * density);
        squareMargin = (int) (5 * density);
        colorBarMargin = (int) (10 * density);
        colorBarHeight = (int) (120 * density);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorPickerView);
            mSquareWidth = (int) typedArray.getDimension(R.styleable.ColorPickerView_squareWidth, mSquareWidth);
            mSquareHeight = (int) typedArray.getDimension(R.styleable.ColorPickerView_squareHeight, mSquareHeight);
            squareMargin = (int) typedArray.getDimension(R.styleable.ColorPickerView_squareMargin, squareMargin);
            colorBarMargin = (int) typedArray.getDimension(R.styleable.ColorPickerView_colorBarMargin, colorBarMargin);
            colorBarHeight = (int) typedArray.getDimension(R.styleable.ColorPickerView_colorBarHeight, colorBarHeight);
        }
        // Grid plus bar with no padding: at density 2 this is 5×60+4×10 = 340 px wide and
        // 8×26+7×10+20+240 = 538 px high.
        DEFAULT_WIDTH_DP = mSquareWidth * SQUARE_COLUMN_NUM + squareMargin * (SQUARE_COLUMN_NUM - 1);
        DEFAULT_HEIGHT_DP = mSquareHeight * SQUARE_LINE_NUM + squareMargin * (SQUARE_LINE_NUM - 1) + colorBarMargin + colorBarHeight;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.parseColor("#808080"));
        mBorderPaint.setStrokeWidth(2 * density);
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        squareRect = new Rect();

        // The decode target stays 30×13 dp even when XML sets other swatch sizes.
        int reqWidth = SizeUtils.dp2px(30.0F);
        int reqHeight = SizeUtils.dp2px(13.0F);
        Bitmap tempBitmap = decodeSampledBitmapFromResource(context.getResources(), R.drawable.img_translant_small, reqWidth, reqHeight);
        mBitmapTransparent = tempBitmap;
    }

    /**
     * The first decode only reads the resource's dimensions into options; the second loads the
     * pixels with the power-of-two sample size chosen from them.
     */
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
     * Doubles while both halved sides stay above the request. Example: a 240×104 source for a
     * 90×39 request gives halves 120 and 52; both exceed at 1, so it becomes 2, then 52/2 = 26
     * ends the loop, decoding 120×52.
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
        // Wrap-content and unconstrained specs become an exact spec of the default size, even past
        // an AT_MOST limit; only an exact size from the parent is kept.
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
     * Returning true for every action keeps the whole gesture here. Down and move only track the
     * bar, so dragging over the grid reports nothing until the finger lifts.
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
            // A lift in the margin between grid and bar, or outside both areas, reports nothing.
            case MotionEvent.ACTION_UP:
                if (squareAreaRect.contains(touchX, touchY)) {
                    int color = computeTouchSquare(touchX, touchY);
                    if (mListener != null) {
                        mListener.onColorSelecting(color);
                    }
                } else if (colorBarAreaRect.contains(touchX, touchY)) {
                    int color = computeTouchColorBar(touchX, touchY);
                    if (mListener != null) {
                        mListener.onColorSelecting(color);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Moves from s toward d by i parts of p; integer division truncates toward zero, and i = 0
     * returns s.
     */
    private int ave(int s, int d, int p, int i) {
        return s + (d - s) * i / p;
    }

    /**
     * Only x matters. p is the width of one segment between neighbouring stops, i is the segment
     * and j is the offset within it. Example: a 245 px bar gives p = 35, and x = 50 gives i = 1, j
     * = 15, so a channel going from 255 to 0 becomes 255 + (−255×15)/35 = 146.
     */
    private int computeTouchColorBar(int touchX, int touchY) {
        int width = colorBarAreaRect.width();
        int p = width / (COLORS.length - 1);
        int i = touchX / p;
        int j = touchX % p;
        // Truncating p can leave pixels at or past 7·p; those return the final stop instead of
        // reading past the array.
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
     * Dividing by the pitch picks the cell, so a point in a margin counts as the swatch to its
     * left or above it. At density 2 the pitch is 70 across and 36 down, so (150, 80) picks
     * colorArray[2][2]. squareAreaRect excludes its far edges, so its largest point (339, 277)
     * still maps to column 4, row 7.
     */
    private int computeTouchSquare(int touchX, int touchY) {
        int line = touchY / (mSquareHeight + squareMargin);
        int column = touchX / (mSquareWidth + squareMargin);
        Log.e("eeee", "x=" + touchX + " y=" + touchY + " line=" + line + " col=" + column + " width=" + (mSquareWidth + squareMargin));
        int color = Color.parseColor(colorArray[line][column]);
        return color;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.mListener = listener;
    }

    /**
     * barTopY is the grid height (8 rows and 7 margins) plus the bar margin. The gradient runs
     * horizontally through the bar's middle across the grid width, and null positions space the
     * stops evenly, as computeTouchColorBar assumes.
     */
    private void drawColorBar(Canvas canvas) {
        int barTopY = mSquareHeight * 7 + mSquareHeight + colorBarMargin + squareMargin * 7;
        int squareAreaWidth = (mSquareWidth + squareMargin) * 5 - squareMargin;
        Shader gradient = new LinearGradient(0, barTopY + colorBarHeight / 2, squareAreaWidth + 0, barTopY + colorBarHeight / 2,
                COLORS, null, Shader.TileMode.CLAMP);

        if (squareAreaRect == null) {
            squareAreaRect = new Rect();
        }
        squareAreaRect.set(0, 0, squareAreaWidth, barTopY - colorBarMargin);
        if (colorBarAreaRect == null) {
            colorBarAreaRect = new Rect();
        }
        colorBarAreaRect.set(0, barTopY, squareAreaWidth, barTopY + colorBarHeight);
        barPaint.setShader(gradient);
        Rect barRect = new Rect(0, barTopY, 0 + squareAreaWidth, barTopY + colorBarHeight);
        canvas.drawRect(barRect, barPaint);
    }

    private void drawSquare(Canvas canvas) {
        for (int i = 0; i < SQUARE_LINE_NUM; i++) {
            for (int j = 0; j < SQUARE_COLUMN_NUM; j++) {
                mPaint.setColor(Color.parseColor(colorArray[i][j]));
                mPaint.setStyle(Paint.Style.FILL);
                int startX = j * (mSquareWidth + squareMargin);
                int startY = (mSquareHeight + squareMargin) * (i);
                squareRect.set(startX, startY, startX + mSquareWidth, startY + mSquareHeight);
                // the first square shows the transparent pattern
                if (i == 0 && j == 0) {
                    // Source and destination are the same rectangle; because this cell sits at the
                    // origin, that draws the bitmap's top-left swatch-sized area unscaled.
                    canvas.drawBitmap(mBitmapTransparent, squareRect, squareRect, mBitmapPaint);
                } else {
                    canvas.drawRect(squareRect, mPaint);
                }
            }
        }
    }
}
