/*
 * Draws section headers and dividers for a vertical RecyclerView, plus a sticky header for the
 * current group pinned at the top. The keys map, from adapter position to title, marks the
 * positions that start a group. getItemOffsets reserves mTitleHeight above those items and
 * dividerHeight above all others, and onDraw paints a header bar or a divider into that gap.
 * onDrawOver paints the floating header of the group that holds the first visible item, sliding it
 * up as the next group's header arrives. mTitleHeight starts at 0, so headers take no space until
 * setmTitleHeight is called.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Px;

import com.ellelor.lnkfun.R;

import java.util.HashMap;
import java.util.Map;

public class FloatingItemDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = "FloatingItemDecoration";
    /**
     * Theme attribute that the one-argument constructor reads to get the platform list divider.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Context mContext;
    private Drawable mDivider;
    private int dividerHeight;
    private int dividerWidth;

    /**
     * Adapter position to header title, for group starts only; setKeys copies entries into this
     * map rather than keeping the caller's map.
     */
    private Map<Integer, String> keys = new HashMap<>();
    private int mTitleHeight;
    private boolean showFloatingHeaderOnScrolling = true;
    private Paint mTextPaint;
    private float mTextHeight;
    private float mTextBaselineOffset;
    private Paint mBackgroundPaint;


    public FloatingItemDecoration(Context context) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        dividerHeight = mDivider.getIntrinsicHeight();
        dividerWidth = mDivider.getIntrinsicWidth();
        init(context);
    }

    public FloatingItemDecoration(Context context, @DrawableRes int drawableId) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
        dividerHeight = mDivider.getIntrinsicHeight();
        dividerWidth = mDivider.getIntrinsicWidth();
        init(context);
    }

    public FloatingItemDecoration(Context context, @ColorInt int color, @Px float widthPX, @Px float heightPX) {
        mDivider = new ColorDrawable(color);
        // Both sizes go through applyDimension as dip, so a value of 1 becomes 3 pixels on a
        // density-3 screen.
        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthPX, context.getResources().getDisplayMetrics());
        dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightPX, context.getResources().getDisplayMetrics());
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
        mTextPaint.setColor(Color.BLACK);

        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // Full line height of the font; bottom is the descent below the baseline and is used to
        // lift the baseline off a box's lower edge.
        mTextHeight = metrics.bottom - metrics.top;
        mTextBaselineOffset = metrics.bottom;

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setColor(context.getResources().getColor(R.color.divider_normal));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // NO_POSITION (-1), which occurs during adapter changes, gets a divider gap unless -1 is
        // itself a key.
        int pos = parent.getChildViewHolder(view).getAdapterPosition();
        if (keys.containsKey(pos)) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, dividerHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawVertical(c, parent);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (!showFloatingHeaderOnScrolling) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        // -1 means no item is laid out yet.
        if (firstVisibleItemPosition == -1) {
            return;
        }
        String title = getTitle(firstVisibleItemPosition);
        if (TextUtils.isEmpty(title)) {
            return;
        }
        boolean flag = false;
        // Push the floating header up when the next group's header reaches it
        if ((getTitle(firstVisibleItemPosition + 1) != null) && !title.equals(getTitle(firstVisibleItemPosition + 1))) {
            View child = parent.findViewHolderForAdapterPosition(firstVisibleItemPosition).itemView;
            if (child.getTop() + child.getMeasuredHeight() < mTitleHeight) {
                c.save();
                flag = true;
                c.translate(0, child.getTop() + child.getMeasuredHeight() - mTitleHeight);
            }
        }

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // The floating header sits at the list's top padding, not at the first child's top.
        int top = parent.getPaddingTop();
        int bottom = top + mTitleHeight;
        c.drawRect(left, top, right, bottom, mBackgroundPaint);
        // A fixed 10dp from the canvas's left edge, independent of the padding used for the bar.
        float textStartX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
        // Centres the text: box bottom minus half the spare height, minus the descent. With 40,
        // text height 16 and descent 4 this gives 40 - 12 - 4 = 24.
        float textStartY = bottom - (mTitleHeight - mTextHeight) / 2 - mTextBaselineOffset;
        c.drawText(title, textStartX, textStartY, mTextPaint);
        // Restores only when save() was called above, keeping the canvas save and restore calls
        // balanced.
        if (flag) {
            c.restore();
        }
    }

    private void drawVertical(Canvas c, RecyclerView recyclerView) {
        final int left = recyclerView.getPaddingLeft();
        final int right = recyclerView.getWidth() - recyclerView.getPaddingRight();

        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            final View child = recyclerView.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (!keys.containsKey(params.getViewAdapterPosition())) {
                // Despite its name, bottom is the upper edge, so the divider fills the
                // dividerHeight band that getItemOffsets reserved just above the child.
                final int top = child.getTop() - params.topMargin;
                final int bottom = top - dividerHeight;
                mDivider.setBounds(left, bottom, right, bottom + dividerHeight);
                mDivider.draw(c);
            } else {
                final int top = child.getTop() - params.topMargin;
                // The same layout as the floating header, but placed in the mTitleHeight gap above
                // this header item.
                final int bottom = top - mTitleHeight;
                c.drawRect(left, bottom, right, bottom + mTitleHeight, mBackgroundPaint);
                float textStartX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
                float textStartY = (bottom + mTitleHeight) - (mTitleHeight - mTextHeight) / 2 - mTextBaselineOffset;
                c.drawText(keys.get(params.getViewAdapterPosition()), textStartX, textStartY, mTextPaint);
            }
        }
    }

    /**
     * Walks back to the nearest group start at or before position: with keys {0:"A", 5:"B"},
     * position 7 gives "B". Returns null if no key is found, and the cost grows with position.
     */
    private String getTitle(int position) {
        for (int i = position; i >= 0; i--) {
            if (keys.containsKey(i)) {
                return keys.get(i);
            }
        }
        return null;
    }

    /**
     * Replaces every header; offsets already computed hold until the RecyclerView lays out again.
     */
    public void setKeys(Map<Integer, String> keys) {
        this.keys.clear();
        this.keys.putAll(keys);
    }

    public void setShowFloatingHeaderOnScrolling(boolean show) {
        showFloatingHeaderOnScrolling = show;
    }

    /**
     * Value in pixels, used both for the reserved gap and for the floating header bar.
     */
    public void setmTitleHeight(int titleHeightPX) {
        this.mTitleHeight = titleHeightPX;
    }
}
