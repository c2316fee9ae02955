/*
 * Drives an ImageView's image matrix from integer slider progress values running from 0 to
 * maxProgress, where the midpoint 500 means no change. The constructor switches the view to matrix
 * scale type. reset or update then derives a base scale that fits the drawable's intrinsic width
 * to the view's content width. After that, setScale, setTranslateX and setTranslateY each post a
 * relative change onto the single shared mScaleMatrix so that its scale or translation reaches an
 * absolute target. The view is held weakly, so several methods return early once it is gone. reset
 * and update read the drawable and the view's width, so they need a drawable set and the view laid
 * out.
 */
package com.ellelor.lnkfun.wedgit;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class ImageViewMatrixControl {

    ////////////////////////旋转参数////////////////////////
    private int rotateProgress = 500;

    ////////////////////////缩放参数///////////////////////
    private float     mScaleFactor = 1.0f;
    /**
     * Base scale written by reset and update. setScale multiplies its progress factor by this, so
     * progress 500 always yields exactly this scale.
     */
    private float     initScale    = 1.0f;
    private boolean   once         = true;
    /**
     * Scratch array shared by getScale, getTranslateX and getTranslateY. Each call overwrites it,
     * so a value read from it is only valid until the next of those calls.
     */
    private final float[] matrixValues = new float[9];
    // Configuration
    private int scaleProgress = 500;


    ////////////////////////平移X参数////////////////////////
    private int translateXProgress = 500;

    ////////////////////////平移Y参数////////////////////////
    private int translateYProgress = 500;

    ////////////////////////进度最大值////////////////////////
    private int maxProgress = 1000;

    // View
    private WeakReference<ImageView> mImageView;
    // Matrix
    private final Matrix mScaleMatrix = new Matrix();

    /**
     * ImageView applies setImageMatrix only under the MATRIX scale type, which is why the scale
     * type is switched before any matrix is posted.
     */
    public ImageViewMatrixControl(ImageView imageView) {
        mImageView = new WeakReference<>(imageView);
        imageView.setDrawingCacheEnabled(true);
        setImageViewScaleTypeMatrix(imageView);
        if (imageView.isInEditMode()) {
            return;
        }
    }

    /**
     * 缩放后将图片置中
     */
    private void checkBorderAndCenterWhenScale() {
        ImageView imageView = getImageView();
        if (imageView == null) return;
        RectF rect = getMatrixRectF();
        if (rect == null) return;

        // Both the fits and the overflows branches use the same formula, so each axis ends up
        // centred whatever the image size. For example, with a view 1000 wide and an image rect
        // from 100 to 700 (width 600), deltaX = 500 - 700 + 300 = 100, which moves the rect to
        // 200..800.
        float deltaX = 0;
        float deltaY = 0;

        int width  = imageView.getWidth();
        int height = imageView.getHeight();

        // 缩放时检测边框
        if (rect.width() >= width) {
            deltaX = width * 0.5f - rect.right + rect.width() * 0.5f;
        }
        if (rect.height() >= height) {
            deltaY = height * 0.5f - rect.bottom + rect.height() * 0.5f;
        } // 缩放时对中央的支持
        if (rect.width() < width) {
            deltaX = width * 0.5f - rect.right + rect.width() * 0.5f;
        }
        if (rect.height() < height) {
            deltaY = height * 0.5f - rect.bottom + rect.height() * 0.5f;
        }

        mScaleMatrix.postTranslate(deltaX, deltaY);
    }

    private int getImageViewHeight(ImageView imageView) {
        if (imageView == null) return 0;
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    /**
     * Content width inside the padding, or 0 when the view has been collected. reset and update
     * divide by the drawable width to fit the image to this value.
     */
    private int getImageViewWidth(ImageView imageView) {
        if (imageView == null) return 0;
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    /**
     * Maps the drawable's intrinsic bounds through the current matrix to get the image's rectangle
     * in view coordinates. It returns null when there is no view or no drawable.
     */
    private RectF getMatrixRectF() {
        Matrix  matrix = mScaleMatrix;
        RectF rect   = new RectF();

        if (getImageView() != null) {
            if (getImageView().getDrawable() != null) {
                Drawable d = getImageView().getDrawable();
                if (d != null) {
                    rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    matrix.mapRect(rect);
                }
                return rect;
            }
        }

        return null;
    }

    //得到当前的缩放系数
    private final float getScale() {
        // MSCALE_X equals the scale here because this class only ever posts scales and
        // translations, never rotation or skew.
        mScaleMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    //得到当前的x轴平移值
    private final float getTranslateX() {
        mScaleMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_X];
    }

    //得到当前的y轴平移值
    private final float getTranslateY() {
        mScaleMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_Y];
    }

    private void setImageMatrix(Matrix scaleMatrix) {
        if (getImageView() != null) getImageView().setImageMatrix(scaleMatrix);
    }

    private static void setImageViewScaleTypeMatrix(ImageView imageView) {
        if (imageView != null) {
            if (!(ImageView.ScaleType.MATRIX.equals(imageView.getScaleType()))) {
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
            }
        }
    }

    /**
     * Returns null once the weakly held view has been garbage collected.
     */
    public ImageView getImageView() {
        return null != mImageView ? mImageView.get() : null;
    }

    public int getRotateProgress() {
        return rotateProgress;
    }


    public int getScaleProgress() {
        return scaleProgress;
    }



    public int getTranslateXProgress() {
        return translateXProgress;
    }


    public int getTranslateYProgress() {
        return translateYProgress;
    }


    /**
     * 重置参数
     */
    public void reset() {
        // Example: a content width of 1080 and a drawable 540 wide give a base scale of 2.0. The
        // matrix is cleared to a pure scale of 2 about the origin, and every progress value
        // returns to its midpoint. A null drawable is not guarded against here.
        ImageView imageView = getImageView();
        if (imageView == null) return;
        Drawable d = imageView.getDrawable();
        //计算初始化缩放系数
        mScaleFactor = 1.0f * getImageViewWidth(imageView) / d.getIntrinsicWidth();
        //重置矩阵
        mScaleMatrix.reset();
        //缩放初始化
        mScaleMatrix.postScale(mScaleFactor, mScaleFactor);
        initScale = mScaleFactor;
        //更新
        setImageMatrix(mScaleMatrix);
        //重置参数
        rotateProgress = 500;
        scaleProgress = 500;
        translateXProgress = 500;
        translateYProgress = 500;
        maxProgress = 1000;
    }

    /**
     * 根据进度设置图片缩放系数
     */
    public void setScale(int scaleProgress) {

        float scale = 0;
        // Maps progress to a scale multiplier with integer half-range 500. Above the midpoint the
        // scale is progress/500, so 1000 gives 2.0. At or below it the scale is
        // (500+progress)/1000, so 0 gives 0.5 and 500 gives 1.0. Both halves meet at 1.0.
        if (scaleProgress > maxProgress / 2) {
            scale = 1.0f * scaleProgress / (maxProgress / 2);
        } else {
            scale = 1.0f * (maxProgress / 2 + scaleProgress) / maxProgress;
        }
        Log.e("eeee", "scale=" + scale);
        float newScale = initScale * scale;
        float preScale = getScale();
        // Posting the ratio of the target to the current scale lands the matrix on the absolute
        // target. Example: with initScale 2 and progress 750, newScale is 3; if the current scale
        // is 2, the factor is 1.5.
        float scaleFactor = newScale / preScale;
        ImageView imageView = getImageView();
        if (imageView == null) return;
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) return;
        Log.e("eeee", "before scale=" + preScale+" scaleFactor="+scaleFactor+ " newScale=" + scale);
        // The pivot at the view centre keeps that point fixed on screen, so the image grows or
        // shrinks around the middle.
        mScaleMatrix.postScale(scaleFactor, scaleFactor, getImageView().getWidth() / 2, getImageView().getHeight() / 2);
        setImageMatrix(mScaleMatrix);
        this.scaleProgress = scaleProgress;
    }

    /**
     * 根据进度设置图片x轴平移参数
     */
    public void setTranslateX(int translateXProgress) {
        // Progress maps to a factor from -1 at 0 to +1 at 1000, multiplied by the view width.
        // Progress 750 on a view 1080 wide gives 0.5, which is 540 px. Subtracting the current
        // MTRANS_X makes the result absolute rather than cumulative.
        int   cicle = maxProgress / 2;
        float dxFactor = 1.0f * (translateXProgress - cicle) / (cicle);
        float newTranslateX = getImageView().getWidth() * dxFactor;
        Log.e("eeee", "dxFactor=" + dxFactor+" dx="+newTranslateX);
        mScaleMatrix.postTranslate(newTranslateX-getTranslateX(), 0.0f);
        setImageMatrix(mScaleMatrix);
        this.translateXProgress = translateXProgress;
    }

    /**
     * Mirrors setTranslateX for the vertical axis: the same -1..+1 factor times getWidth() sets
     * only the Y translation.
     */
    public void setTranslateY(int translateYProgress) {
        int   cicle = maxProgress / 2;
        float dyFactor = 1.0f * (translateYProgress - cicle) / (cicle);
        float newTranslateY = getImageView().getWidth() * dyFactor;
        Log.e("eeee", "dyFactor=" + dyFactor+" dy="+newTranslateY);
        mScaleMatrix.postTranslate(0.0f,newTranslateY-getTranslateY());
        setImageMatrix(mScaleMatrix);
        this.translateYProgress = translateYProgress;
    }

    /**
     * 更新所有参数
     */
    public void update() {
        // Unlike reset, this neither clears the matrix nor resets the progress values. The new
        // base scale is multiplied onto whatever the matrix already holds.
        ImageView imageView = getImageView();
        if (imageView == null) return;
        Drawable d = imageView.getDrawable();
        //计算初始化缩放系数
        mScaleFactor = initScale = 1.0f * getImageViewWidth(imageView) / d.getIntrinsicWidth();
        //缩放初始化
        mScaleMatrix.postScale(mScaleFactor, mScaleFactor);
        //更新
        setImageMatrix(mScaleMatrix);
    }

    /**
     * 更新所有参数
     */
    public void update(float factore) {
        // Only positive factors are accepted. The image is scaled about the view centre and
        // recentred before the matrix is pushed to the view.
        if ((getImageView() != null) && factore > 0) {
            mScaleFactor = factore;
            mScaleMatrix.postScale(mScaleFactor, mScaleFactor, getImageView().getWidth() / 2, getImageView().getHeight() / 2);
            this.checkBorderAndCenterWhenScale();
            setImageMatrix(mScaleMatrix);
        }
    }
}
