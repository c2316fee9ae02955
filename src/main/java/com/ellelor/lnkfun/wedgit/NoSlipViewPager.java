package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** ViewPager whose swiping between pages can be turned off, leaving only its tabs to change page. */
public class NoSlipViewPager extends ViewPager {

    public NoSlipViewPager(Context context) {
        super(context);
    }

    public NoSlipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Swiping is on by default.
     */
    private boolean scanScroll = true;

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled, the pager never intercepts drags, so child views keep their touches and
        // the page only changes via setCurrentItem.
        return scanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A false return here also stops any drag that was already passed to the pager.
        return scanScroll && super.onTouchEvent(ev);
    }
}
