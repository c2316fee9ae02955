package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab row above a ViewPager: one text tab per page title, an indicator under the current tab
 * and a thin underline across the strip; tapping a tab selects its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface CurrentPagerListener {
        void getCurrentPager(int position);
    }

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private CurrentPagerListener currentPagerListener;
    private int currentPosition;
    private float currentOffset;
    private boolean shouldExpand;
    private int indicatorColor = 0xFFC0392B;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int indicatorHeight;
    private int underlineHeight;
    private int tabPadding;
    private int textSize;
    private int tabBackground;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the tab row to the strip width when the tabs are narrower, which
        // expanded tabs need to share that width.
        setFillViewport(true);
        // Scroll containers skip onDraw by default. Without this, the underline, indicator and
        // dividers would never be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(3);
        underlineHeight = dp(1);
        tabPadding = dp(12);
        // Kept in pixels and applied with COMPLEX_UNIT_PX in updateTabStyles, so the sp scaling
        // happens only once.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /**
     * The adapter must be set before this call. Each call adds another page listener, so call it
     * once per pager.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the left page of the pair on screen and the offset runs 0..1 toward
                // the next one; onDraw slides the indicator between the two tabs.
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                currentOffset = 0;
                updateTabStyles();
                if (currentPagerListener != null) {
                    currentPagerListener.getCurrentPager(position);
                }
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // Scrolls so the selected tab sits a third of the strip width from the left
                    // edge, never past the start.
                    smoothScrollTo(Math.max(0, tab.getLeft() - getWidth() / 3), 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Rebuilds every tab from the adapter; call after the page count or titles change.
     * setViewPager must have run first.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Expanded tabs split the width by equal weight; otherwise each tab is as wide as its
            // title plus padding.
            tabsContainer.addView(tab, shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Taken from the pager so a rebuild highlights the page actually shown.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // 0 leaves each tab with its default background.
            if (tabBackground != 0) {
                tab.setBackgroundResource(tabBackground);
            }
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // PX because textSize already holds pixels.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setSelected(i == currentPosition);
            // The selected tab's text uses the indicator colour, so setIndicatorColor restyles the
            // tabs too.
            tab.setTextColor(i == currentPosition ? indicatorColor : 0xFF666666);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(underlineColor);
        // onDraw works in scrolled content coordinates, so these rectangles line up with tab
        // getLeft/getRight while the strip is scrolled.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (currentOffset > 0f && next != null) {
            // Linear blend between the two tabs. Offset 0.25 with the current tab left at 0 and
            // the next at 200 gives left = 50.
            left = currentOffset * next.getLeft() + (1f - currentOffset) * left;
            right = currentOffset * next.getRight() + (1f - currentOffset) * right;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
        // Transparent skips dividers; otherwise a 1px line follows each tab but the last, over the
        // middle half of the height.
        if (dividerColor != Color.TRANSPARENT) {
            paint.setColor(dividerColor);
            for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
                View tab = tabsContainer.getChildAt(i);
                canvas.drawRect(tab.getRight(), height / 4f, tab.getRight() + 1, height * 3 / 4f, paint);
            }
        }
    }

    public void setCurrentPagerListener(CurrentPagerListener listener) {
        this.currentPagerListener = listener;
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Before a pager is attached, the setting is only stored and is used by the first
        // setViewPager.
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeight) {
        this.underlineHeight = underlineHeight;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        updateTabStyles();
        invalidate();
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    /** A drawable resource for each tab; 0 or a plain colour value leaves tabs without one. */
    public void setTabBackground(int resId) {
        // App resource ids have 0x7f in the top byte. Any other value, including a colour like
        // 0xFFFFFFFF or a framework id, is stored as 0.
        this.tabBackground = (resId >>> 24) == 0x7f ? resId : 0;
        updateTabStyles();
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPadding = paddingPx;
        updateTabStyles();
    }
}
