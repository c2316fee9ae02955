/*
 * Lets the user pinch-zoom an ImageView through its image matrix, and mirrors each pinch step onto
 * an optional second "control" ImageView that has its own matrix. The constructor installs this
 * object as the touch listener and switches the view to matrix scaling. onTouch feeds each event
 * to a tap detector first, then to a scale detector. The scale detector's onScale callback
 * rescales mScaleMatrix within SCALE_MIN..SCALE_MAX about the view center, recenters the image and
 * applies the matrix. The update and updateControl methods let callers fit or set scales from
 * outside. Both views are held weakly, so each step first checks that its view still exists.
 */
package com.ellelor.lnkfun.wedgit;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class ImageViewAttacher implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {
    private static final String LOG_TAG = "ImageViewAttacher";
    /**
     * Upper bound for the pinch scale of both matrices; onScale and onScaleControl clamp a step so
     * that the resulting product never passes it.
     */
    public static final float SCALE_MAX = 5.0f;
    /**
     * Lower bound used the same way as SCALE_MAX when zooming out.
     */
    private static final float SCALE_MIN = 0.3f;

    /**
     * Weak because the view holds this attacher as its touch listener; getImageView returns null
     * once the view is collected.
     */
    private WeakReference<ImageView> mImageView;

    private WeakReference<ImageView> controlImageView;

    /**
     * 当前的缩放值
     */
    private float mScaleFactor = 1f;

    private float initScale = 1f;

    private boolean once = true;


    /**
     * 当前的缩放值
     */
    private float mScaleFactor2 = 1f;
    private float initScale2 = 1f;

    /**
     * Scratch buffer shared by getScale and getControlScale; each method reads it right after
     * filling it.
     */
    private final float[] matrixValues = new float[9];

    /**
     * 多点or单点拖拽
     */
    private boolean isCanDrag;
    private int lastPointerCount;
    private float mLastX;
    private float mLastY;
    private int mTouchSlop;
    private boolean isCheckTopAndBottom = true;
    private boolean isCheckLeftAndRight = true;

    /**
     * When true, onTouch returns false at once, so no tap or pinch is handled and the event is
     * left to other handlers.
     */
    private boolean mLocked;

    /**
     * 自动放大/缩小
     */
    private boolean isAutoScale;

    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleGestureDetector = null;

    /**
     * Accumulated transform of the main view; every scale and recentering step is posted onto it,
     * so results compound rather than replace.
     */
    private final Matrix mScaleMatrix = new Matrix();
    /**
     * Same role for the control view, changed only by onScaleControl and the updateControl
     * methods.
     */
    private final Matrix mScaleMatrix2 = new Matrix();

    public ImageViewAttacher(ImageView imageView) {
        mImageView = new WeakReference<>(imageView);

        imageView.setDrawingCacheEnabled(true); //设置是否允许Drawing Cache

        imageView.setOnTouchListener(this);
        // 不为空时，设置缩放类型
        setImageViewScaleTypeMatrix(imageView);
        // In a layout editor preview the constructor returns before the detectors are built.
        if (imageView.isInEditMode()) {
            return;
        }

        // Create Gesture Detectors...
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureListener());
        mScaleGestureDetector = new ScaleGestureDetector(imageView.getContext(), this);

    }

    /**
     * Handles only single taps; onSingleTapConfirmed runs once the detector knows no second tap
     * follows, then notifies tapClickListener.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (tapClickListener != null) {
                tapClickListener.onTapClick();
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Animates the main matrix toward mTargetScale: each run multiplies the scale by BIGGER or
     * SMALLER about (x, y) and reposts itself after 16 ms until the scale reaches or passes the
     * target, then applies one exact correction.
     */
    private class AutoScaleRunnable implements Runnable {
        static final float BIGGER = 1.07f;
        static final float SMALLER = 0.93f;
        private float tmpScale;

        /**
         *  缩放的中心点
         */
        private float x;
        private float y;

        /**
         * //目标的缩放值
         */
        private float mTargetScale;

        public AutoScaleRunnable(float mTargetScale, float x, float y) {
            this.mTargetScale = mTargetScale;
            this.x = x;
            this.y = y;

            // The direction is fixed from the scale at construction; e.g. from 1.0 toward 2.0 it
            // grows by 1.07 per frame and passes 2.0 after 11 frames (about 2.105).
            if (getScale() < mTargetScale) {
                tmpScale = BIGGER;
            } else {
                tmpScale = SMALLER;
            }
        }
        @Override
        public void run() {
            // 进行缩放
            mScaleMatrix.postScale(tmpScale, tmpScale, x, y);

            checkBorderAndCenterWhenScale();

            setImageMatrix(mScaleMatrix);

            final float currentScale = getScale();

            /** 如果值在合法范围内，继续缩放 */
            if (((tmpScale > 1f) && (currentScale < mTargetScale)) || ((tmpScale < 1f) && (mTargetScale < currentScale))) {
                if (getImageView() != null) {
                    getImageView().postDelayed(this, 16);
                }
            } else// 设置为目标的缩放比例
            {
                // Ratio that brings the overshoot back to the target exactly; e.g. a scale of
                // 2.105 with a target of 2.0 gives about 0.95.
                final float deltaScale = mTargetScale / currentScale;
                // 统一缩放
                mScaleMatrix.postScale(deltaScale, deltaScale, x, y);

                checkBorderAndCenterWhenScale();

                setImageMatrix(mScaleMatrix);

                // 是否自动放大中
                isAutoScale = false;
            }

        }
    }

    /**
     * Recenters the main image. On each axis both branches compute the shift that moves the mapped
     * rectangle's center onto the view's center, so the image ends up centered whether it is
     * larger or smaller than the view. Example: view width 1000, rect 100..1300 (center 700) gives
     * deltaX = 500 - 1300 + 600 = -200, and the rect becomes -100..1100.
     */
    private void checkBorderAndCenterWhenScale() {
        ImageView imageView = getImageView();
        if (imageView == null) {
            return;
        }
        int width = imageView.getWidth();
        int height = imageView.getHeight();

        RectF rect = getMatrixRectF();
        if (rect == null) {
            return;
        }

        float deltaX = 0;
        float deltaY = 0;

        float viewWidth = width;

        if (rect.width() >= viewWidth) {
            deltaX = viewWidth * 0.5f - rect.right + 0.5f * rect.width();
        }
        float viewHeight = height;

        if (rect.height() >= viewHeight) {
            deltaY = viewHeight * 0.5f - rect.bottom + 0.5f * rect.height();
        }

        //如果宽度小于屏幕宽度，则居中
        if (rect.width() < viewWidth) {
            deltaX = viewWidth * 0.5f - rect.right + 0.5f * rect.width();
        }

        //如果高度小于屏幕高度，则居中
        if (rect.height() < viewHeight) {
            deltaY = viewHeight * 0.5f - rect.bottom + 0.5f * rect.height();
        }
        mScaleMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * True when the Euclidean length of (dx, dy) is at least mTouchSlop.
     */
    private boolean isCanDrag(float dx, float dy) {
        return Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
    }

    private int getImageViewHeight(ImageView imageView) {
        if (imageView == null) return 0;
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    /**
     * Content width (view width minus horizontal padding), which update and updateControl fit the
     * image to; 0 for a missing view.
     */
    private int getImageViewWidth(ImageView imageView) {
        if (imageView == null) {
            return 0;
        }
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    /**
     * Maps the drawable's intrinsic bounds through mScaleMatrix to give where the image is drawn
     * in view coordinates; null when the view or its drawable is gone.
     */
    private RectF getMatrixRectF() {
        Matrix matrix = mScaleMatrix;
        RectF rect = new RectF();
        if (getImageView() == null || getImageView().getDrawable() == null) {
            return null;
        }
        Drawable d = getImageView().getDrawable();
        if (null != d) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    /**
     * 获得当前的缩放比例
     */
    public final float getScale() {
        // MSCALE_X equals the scale only while the matrix holds scales and translations, and those
        // are the only operations posted here.
        mScaleMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }
    public final float getControlScale() {
        mScaleMatrix2.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }
    /**
     * Returns null, and logs a line each time, once the weak reference has been cleared.
     */
    public ImageView getImageView() {
        ImageView imageView = null;

        if (mImageView != null) {
            imageView = mImageView.get();
        }

        if (imageView == null) {
            Log.i(LOG_TAG, "ImageView no longer exists. You should not use this PhotoViewAttacher any more.");
        }

        return imageView;
    }

    public ImageView getControlImageView() {
        if (controlImageView != null) {
            return controlImageView.get();
        }
        return null;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (mLocked) return false;
        //优先处理单击等手势
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        mScaleGestureDetector.onTouchEvent(event);
        float x = 0, y = 0;
        // 拿到触摸点的个数
        final int pointerCount = event.getPointerCount();
        // 得到多个触摸点的x与y均值
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        // Averaging gives the focal point; e.g. fingers at (100, 200) and (300, 400) yield (200,
        // 300).
        x = x / pointerCount;
        y = y / pointerCount;

        /**
         * 每当触摸点发生变化时，重置mLasX , mLastY
         */
        if (pointerCount != lastPointerCount) {
            isCanDrag = false;
            mLastX = x;
            mLastY = y;
        }

        lastPointerCount = pointerCount;
        getMatrixRectF();

        // getAction() is not masked, so pointer-down and pointer-up events for extra fingers match
        // no case and reach the final return true.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 父容器不拦截
                if (pointerCount > 1) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pointerCount > 1) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so that the next gesture's first event counts as a pointer change and
                // rebases the last point.
                lastPointerCount = 0;
                break;
        }
        // Returning true keeps the event stream arriving, so the scale detector sees the whole
        // pinch.
        return true;
    }



    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    /**
     * Returning true makes the detector measure each new factor from the current span, so every
     * factor is relative to the previous call.
     */
    public boolean onScale(ScaleGestureDetector detector) {
        float currentScale = getScale();
        float scaleFactor = detector.getScaleFactor();
        if (getImageView() == null || getImageView().getDrawable() == null) {
            return true;
        }
        // Only steps that move away from a limit are applied: zooming in below the max, or zooming
        // out above the min; e.g. a further zoom-in at 5.0 is ignored.
        if (((currentScale < SCALE_MAX) && scaleFactor > 1.0f) || ((currentScale > SCALE_MIN) && scaleFactor < 1.0f)) {
            // Clamps so the product lands on the bound; e.g. at 4.5 a factor of 1.2 would give
            // 5.4, so it becomes 5 / 4.5 ≈ 1.11 and the scale ends at 5.
            if (scaleFactor * currentScale < SCALE_MIN) {
                scaleFactor = SCALE_MIN / currentScale;
            }
            if (scaleFactor * currentScale > SCALE_MAX) {
                scaleFactor = SCALE_MAX / currentScale;
            }
            // The pivot is the view center, computed with integer division; recentering follows
            // because the pivot alone does not keep an already shifted image centered.
            mScaleMatrix.postScale(scaleFactor, scaleFactor, getImageView().getWidth() / 2, getImageView().getHeight() / 2);
            checkBorderAndCenterWhenScale();
            setImageMatrix(mScaleMatrix);
        }
        //同步调整预览图
        onScaleControl(detector);
        return true;
    }

    /**
     * Repeats onScale's clamp-and-apply logic on mScaleMatrix2 with the same detector factor, but
     * checks it against the control matrix's own scale, so the two views can reach a limit at
     * different moments.
     */
    private void onScaleControl(ScaleGestureDetector detector) {
        float currentScale = getControlScale();
        float scaleFactor = detector.getScaleFactor();
        if (getControlImageView() == null || getControlImageView().getDrawable() == null) {
            return;
        }
        if (((currentScale < SCALE_MAX) && scaleFactor > 1.0f) || ((currentScale > SCALE_MIN) && scaleFactor < 1.0f)) {
            if (scaleFactor * currentScale < SCALE_MIN) {
                scaleFactor = SCALE_MIN / currentScale;
            }
            if (scaleFactor * currentScale > SCALE_MAX) {
                scaleFactor = SCALE_MAX / currentScale;
            }
            mScaleMatrix2.postScale(scaleFactor, scaleFactor, getControlImageView().getWidth() / 2, getControlImageView().getHeight() / 2);
            checkBorderAndCenterWhenScale(getControlImageView(), mScaleMatrix2);
            setControlImageMatrix(mScaleMatrix2);
        }
    }

    /**
     * Reports the main matrix's scale after the pinch, not the control matrix's scale.
     */
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (scaleFinishListener != null) scaleFinishListener.onScaled(getScale());
    }

    /**
     * Matrix scale type is required for setImageMatrix to take effect on the view.
     */
    private static void setImageViewScaleTypeMatrix(ImageView imageView) {
        if (null != imageView) {
            if (!ImageView.ScaleType.MATRIX.equals(imageView.getScaleType())) {
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
            }
        }
    }

    private void setImageMatrix(Matrix matrix) {
        if (getImageView() != null) {
            getImageView().setImageMatrix(matrix);
        }
    }

    private void setControlImageMatrix(Matrix matrix) {
        if (getControlImageView() != null) {
            getControlImageView().setImageMatrix(matrix);
        }
    }

    /**
     * Also switches the control view to matrix scaling; mScaleMatrix2 keeps whatever it already
     * held.
     */
    public void setControlImageView(ImageView controlImageView) {
        this.controlImageView = new WeakReference<>(controlImageView);

        setImageViewScaleTypeMatrix(controlImageView);
    }

    /**
     * Multiplies the current scale by the given value about the view center, with no
     * SCALE_MIN/SCALE_MAX clamp; e.g. at 2.0, update(1.5) gives 3.0. Zero or negative values are
     * ignored.
     */
    public void update(float scale) {
        if (getImageView() == null || scale <= 0f) {
            return;
        }

        mScaleFactor = scale;
        mScaleMatrix.postScale(scale, scale, getImageView().getWidth() / 2, getImageView().getHeight() / 2);
        checkBorderAndCenterWhenScale();
        setImageMatrix(mScaleMatrix);
    }

    /**
     * Fits the drawable to the view's content width: 1080 px of content and a 540 px drawable give
     * a factor of 2. The factor is posted about the origin onto the existing matrix, so a second
     * call compounds it, and the view must already be laid out for its width to be non-zero.
     */
    public void update() {
        ImageView imageView = getImageView();
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable == null) {
                return;
            }
            float scale = getImageViewWidth(imageView) * 1.0f / drawable.getIntrinsicWidth();
            mScaleFactor = scale;
            initScale = scale;
            mScaleMatrix.postScale(scale, scale);
            setImageMatrix(mScaleMatrix);
        }
    }

    public void setScaleFinishListener(ScaleFinishListener scaleFinishListener) {
        this.scaleFinishListener = scaleFinishListener;
    }
    private ScaleFinishListener scaleFinishListener;
    /**
     * Called from onScaleEnd with the main view's scale.
     */
    public interface ScaleFinishListener {
        void onScaled(float scale);
    }


    public void setLocked(boolean locked) {
        mLocked = locked;
    }

    /**
     * Same centering as the no-argument version, but for any view and matrix; used for the control
     * view.
     */
    private void checkBorderAndCenterWhenScale(ImageView imageView, Matrix matrix){
        if (imageView == null || imageView.getDrawable() == null) {
            return;
        }
        RectF rect = new RectF();
        Drawable d = imageView.getDrawable();
        if (null != d) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        int width = imageView.getWidth();
        int height = imageView.getHeight();

        float deltaX = 0;
        float deltaY = 0;

        float viewWidth = width;

        if (rect.width() >= viewWidth) {
            deltaX = viewWidth * 0.5f - rect.right + 0.5f * rect.width();
        }
        float viewHeight = height;

        if (rect.height() >= viewHeight) {
            deltaY = viewHeight * 0.5f - rect.bottom + 0.5f * rect.height();
        }

        //如果宽度小于屏幕宽度，则居中
        if (rect.width() < viewWidth) {
            deltaX = viewWidth * 0.5f - rect.right + 0.5f * rect.width();
        }

        //如果高度小于屏幕高度，则居中
        if (rect.height() < viewHeight) {
            deltaY = viewHeight * 0.5f - rect.bottom + 0.5f * rect.height();
        }
        matrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Sizes the control image to the main view's content width, not its own, scaling about the
     * control view's center and then recentering; like update(), it compounds with the existing
     * control matrix.
     */
    public void updateControl() {
        ImageView controlImageView = getControlImageView();
        if (controlImageView == null) {
            return;
        }
        Drawable drawable = controlImageView.getDrawable();
        if (drawable == null) {
            return;
        }
        float scale = getImageViewWidth(getImageView()) * 1.0f / drawable.getIntrinsicWidth();
        mScaleFactor2 = scale;
        initScale2 = scale;
        mScaleMatrix2.postScale(scale, scale, controlImageView.getWidth() / 2, controlImageView.getHeight() / 2);
        //图片移入中心
        checkBorderAndCenterWhenScale(controlImageView, mScaleMatrix2);
        // 设置新的变换矩阵
        setControlImageMatrix(mScaleMatrix2);
    }

    /**
     * Sets the control matrix to an absolute scale equal to scale times the main-to-control
     * intrinsic width ratio, about the control view's center, then recenters it.
     */
    public void updateControl2(float scale){
        ImageView controlImageView = getControlImageView();
        if (controlImageView == null) {
            return;
        }
        if (scale <= 0f) {
            return;
        }

        // When scale is 1, the matrix is left unchanged apart from recentering.
        if(scale != 1f && getImageView()!=null && getImageView().getDrawable()!=null && controlImageView.getDrawable()!=null){
            float mainViewScale = this.getImageView().getDrawable().getIntrinsicWidth() * 1.0f / controlImageView.getDrawable().getIntrinsicWidth();
            // Dividing by the current control scale turns the relative postScale into an absolute
            // one: at control scale 2, with scale 3 and drawables 2000 and 500 px wide (ratio 4),
            // the factor is 3 / 2 × 4 = 6, and the control ends at 12, which is scale times the
            // ratio.
            scale = scale / this.getControlScale() * mainViewScale;
        }
        mScaleFactor2 = scale;
        mScaleMatrix2.postScale(scale, scale, controlImageView.getWidth() / 2, controlImageView.getHeight() / 2);
        checkBorderAndCenterWhenScale(controlImageView, mScaleMatrix2);
        setControlImageMatrix(mScaleMatrix2);
    }


    /**
     * Unlike updateControl2, this applies scale × ratio relative to the current control scale:
     * with the control at 2, scale 3 and ratio 4, the factor is 12 and the control ends at 24.
     */
    public void updateControl(float scale) {
        ImageView controlImageView = getControlImageView();
        if (controlImageView == null ||  scale <= 0f) {
            return;
        }

        float mainViewScale = 1f;
        // A scale of 1 skips the ratio, so the control's size stays unchanged and only recentering
        // happens.
        if(scale != 1f && getImageView()!=null && getImageView().getDrawable()!=null && controlImageView.getDrawable()!=null){
            mainViewScale = this.getImageView().getDrawable().getIntrinsicWidth() * 1.0f / controlImageView.getDrawable().getIntrinsicWidth();
            scale = scale * mainViewScale;
        }
        mScaleFactor2 = scale;
        mScaleMatrix2.postScale(scale, scale, controlImageView.getWidth() / 2, controlImageView.getHeight() / 2);
        checkBorderAndCenterWhenScale(controlImageView, mScaleMatrix2);
        setControlImageMatrix(mScaleMatrix2);
    }

    public void setTapClickListener(TapClickListener listener) {
        this.tapClickListener = listener;
    }

    private TapClickListener tapClickListener;

    /**
     * Called on each confirmed single tap, unless the attacher is locked.
     */
    public interface TapClickListener {
        void onTapClick();
    }
}
