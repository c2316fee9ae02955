/*
 * FrameLayout with two exclusive modes, each entered through a setData overload that first removes
 * all child views. One places copies of an image at per-item offsets. The other draws a grid
 * outline of columns over a number of rows. onDraw draws the grid only while showBorder is set,
 * which the grid setData turns on and the image setData turns off. setPaintColor recolours the
 * grid lines.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ellelor.lnkfun.entity.zitie.jizi.ComposeDataEntity;
import com.ellelor.lnkfun.util.DpUtil;
import com.ellelor.lnkfun.util.ToastUtil;

import java.util.List;


public class JiZiComposeBorderView extends FrameLayout {

    private Context mContext;
    private Paint   mPaint;
    // 颜色（红色）
    private int paintColor   = Color.RED;
    //边框宽度
    private int borderWidth = 3;
    //是否显示线条
    private boolean showBorder;
    //格子宽度
    private int     mColumnWidth;
    //格子个数
    private int     mColumn;
    //最大行数
    private int     maxLine;
    //起始点x
    private int     mStartX;
    //起始点y
    private int     mStartY;

    public JiZiComposeBorderView(Context context) {
        super(context);
        init(context);
    }

    public JiZiComposeBorderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public JiZiComposeBorderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        final Paint paint = new Paint();
        mPaint = paint;
        paint.setColor(paintColor);
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 1dp in pixels. The same value is used in onDraw to inset the outer
        // rectangle.
        borderWidth = DpUtil.dp2px(mContext, 1.0f);
        mPaint.setStrokeWidth(borderWidth);
        mPaint.setAntiAlias(true);
        // Any background, even a transparent one, clears the view group's will-not-draw flag,
        // which is what lets onDraw run for the grid.
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBorder) {
            // Example: startX 0, startY 0, column 4, width 100, maxLine 2 and borderWidth 3 give
            // an outer rect from 3,3 to 397,197. Vertical lines are drawn at x = 0, 100, 200 and
            // 300; no horizontal row lines are drawn.
            canvas.drawRect(mStartX + borderWidth, mStartY + borderWidth, mStartX + mColumn * mColumnWidth - borderWidth, mStartY + maxLine * mColumnWidth - borderWidth, mPaint);
            for (int i = 0; i < mColumn; i++) {
                canvas.drawLine(mStartX + i * mColumnWidth, mStartY, mStartX + i * mColumnWidth, mStartY + maxLine * mColumnWidth, mPaint);
            }
        }

    }

    /**
     *
     * 添加数据
     */
    public void setData(List<ComposeDataEntity> posList, int contentSize, int contentColumn, int contentResId) {
        // An empty list returns before showBorder is cleared, so a grid drawn earlier keeps being
        // drawn.
        removeAllViews();
        if (posList == null || posList.isEmpty()) {
            ToastUtil.showShortToast("排版数据为空");
            return;
        }
        // Only the width is changed, to columns times the cell size. getLayoutParams must be
        // non-null, so the view needs params before this is called.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = contentColumn * contentSize;
        setLayoutParams(lp);

        for (int i = 0; i < posList.size(); i++) {
            ComposeDataEntity item = posList.get(i);
            ImageView         iv   = new ImageView(mContext);
            iv.setImageResource(contentResId);
            LayoutParams layoutParams = new LayoutParams(contentSize, contentSize);
            // Each item's left and top become margins, which place it from the top-left corner of
            // the FrameLayout.
            layoutParams.setMargins(item.left, item.top, 0, 0);
            addView(iv, layoutParams);
        }
        showBorder = false;
        invalidate();
    }

    /**
     * All values are in pixels. The grid is redrawn at once and replaces any images.
     */
    public void setData(int startX, int startY, int column, int columnWidth, int maxLine) {
        removeAllViews();
        mStartX = startX;
        mStartY = startY;
        mColumn = column;
        mColumnWidth = columnWidth;
        this.maxLine = maxLine;
        showBorder = true;
        invalidate();
    }

    /**
     * 设置画笔颜色
     */
    public void setPaintColor(int color) {
        paintColor = color;
        mPaint.setColor(paintColor);
        invalidate();
    }
}
