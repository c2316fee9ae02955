/*
 * Wraps an activity's content so that a rightward drag slides it off screen and finishes the
 * activity. attachToActivity moves the window's root child into this layout. onInterceptTouchEvent
 * claims a gesture once it moves right past the touch slop with little vertical drift, unless it
 * began over a ViewPager, WebView or HorizontalListView that should scroll itself. onTouchEvent
 * then scrolls the content with the finger. On release, a drag past half the width animates the
 * rest of the way with the Scroller and finishes the activity in computeScroll; a shorter drag
 * animates back to zero.
 */
package com.ellelor.lnkfun.wedgit;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Class Note: 滑动返回控件
 */
public class SwipeBackLayout extends FrameLayout {

    //滑动距离超过half，返回true
    private boolean isFinish;

    /**
     * Filled by getAlLViewPager when the layout changes, and checked on every ACTION_DOWN so that
     * horizontally scrolling children keep their own gestures.
     */
    private List<ViewPager> mViewPagers  = new LinkedList<ViewPager>();
    private List<WebView> webViews = new LinkedList<WebView>();
    private List<HorizontalListView> listViews = new LinkedList<HorizontalListView>();

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration conf = ViewConfiguration.get(context);
        mTouchSlop = conf.getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    /**
     * Gestures stay off until setEnableGesture(true) is called; while off, nothing is intercepted.
     */
    private boolean mEnable = false;

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * onStartSwipe fires once when a gesture is intercepted, onSwiping fires on each scrolled
     * move, and on release exactly one of onSwipeFinish or onSwipeCancel fires.
     */
    public interface OnSwipeListener {
        void onStartSwipe();

        void onSwiping();

        void onSwipeFinish();

        void onSwipeCancel();
    }

    private OnSwipeListener onSwipeListener;

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    private View mContentView;
    private Activity mActivity;


    /**
     * The moved child receives the theme's windowBackground, so the content carries its own
     * background while it slides.
     */
    public void attachToActivity(Activity act) {
        //获取该Activity的主题android:windowBackground属性
        TypedArray a = act.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        mActivity = act;
        ViewGroup decor = (ViewGroup) act.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        decorChild.setBackgroundResource(background);

        // The child must leave the decor before addView, since a view can have only one parent;
        // this layout then takes its place in the decor.
        decor.removeView(decorChild);
        addView(decorChild);

        setContentView(decorChild);
        decor.addView(this);
    }

    private void setContentView(View c) {
        // The parent of the moved child is this layout, so mContentView is this SwipeBackLayout,
        // and scrolling it moves all of its children.
        mContentView = (View) c.getParent();
    }


    //width of this layout
    private int viewWidth;

    private int tempX;
    private int downX;
    private int downY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Resetting first means that a gesture claimed by a child below keeps downX and
                // downY at 0, because the recording step is skipped.
                downX = 0;
                downY = 0;
                if (checkIntercept(mViewPagers, event)) {
                    return super.onInterceptTouchEvent(event);
                }
                if (checkWebview(webViews, event)) {
                    return super.onInterceptTouchEvent(event);
                }
                if (checkListview(listViews, event)) {
                    return super.onInterceptTouchEvent(event);
                }
                // tempX starts at the down position and then tracks the last X seen, which gives
                // onTouchEvent its per-move deltas.
                downX = tempX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getRawX();
                int moveY = (int) event.getRawY();
                int dx = moveX - downX;
                int dy = moveY - downY;

                // With a slop of 16, a move from 100 to 130 with 5 px of vertical drift is
                // intercepted; a leftward move, or one with 20 px of vertical drift, is not.
                if (dx > mTouchSlop && Math.abs(dy) < mTouchSlop) {
                    if (onSwipeListener != null) {
                        onSwipeListener.onStartSwipe();
                    }
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }


    //whether a horizontal swipe is in progress
    private boolean isSilding;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x, dx;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                isSilding = false;
                // Scroll X goes negative as the content moves right. With a width of 1080, a
                // release at -600 passes -540 and finishes, while a release at -300 springs back.
                if (mContentView.getScrollX() <= -viewWidth / 2) {
                    isFinish = true;
                    scrollRight();
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeFinish();
                    }
                } else {
                    scrollOrigin();
                    isFinish = false;
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeCancel();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                x = (int) event.getRawX();
                // dx is the previous X minus the current X, so a finger moving from 200 to 230
                // gives -30, and scrollBy(-30) shifts the content 30 px right.
                dx = tempX - x;
                tempX = x;
                int moveY = (int) event.getRawY();
                int dy = moveY - downY;
                if (x - downX > mTouchSlop && Math.abs(dy) < mTouchSlop) {
                    isSilding = true;
                }
                // If the finger goes back left of where it went down, scrolling pauses, but
                // isSilding stays set until release.
                if (x - downX >= 0 && isSilding) {
                    mContentView.scrollBy(dx, 0);
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwiping();
                    }
                }
                break;
        }
        // Always returns true, so this layout keeps receiving the rest of a gesture once it has
        // it.
        return true;
    }

    /**
     * WebView is a ViewGroup, so it is matched before the generic branch. WebViews and
     * HorizontalListViews are not searched inside, but ViewPagers are, so nested pagers are
     * collected too.
     */
    private void getAlLViewPager(List<ViewPager> mViewPagers, ViewGroup mContentView) {
        int sum = mContentView.getChildCount();
        for (int i = 0; i < sum; i++) {
            View child = mContentView.getChildAt(i);
            if (child instanceof ViewPager) {
                mViewPagers.add((ViewPager) child);
                getAlLViewPager(mViewPagers, (ViewGroup) child);
            } else if (child instanceof WebView) {
                webViews.add((WebView) child);
            } else if (child instanceof HorizontalListView) {
                listViews.add((HorizontalListView) child);
            }
            else if (child instanceof ViewGroup) {
                getAlLViewPager(mViewPagers, (ViewGroup) child);
            }
        }
    }


    // true when the touch lies on a ViewPager that is not showing its first page
    private boolean checkIntercept(List<ViewPager> mViewPagers, MotionEvent event) {
        boolean isIntercept = false;
        // Returns true when any pager under the touch is showing a page past the first; a pager on
        // page 0 leaves the swipe to this layout.
        if (mViewPagers != null && mViewPagers.size() != 0) {
            List<LinearLayout> linerLayouts = new ArrayList<LinearLayout>();
            for (ViewPager mViewPager : mViewPagers) {
                Rect rect = new Rect();
                mViewPager.getGlobalVisibleRect(rect);
                if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    if (mViewPager.getCurrentItem() == 0) {
                        //允许、拦截事件
                        isIntercept |= false;
                        continue;
                    }
                    isIntercept |= true;
                }
            }
        }
        return isIntercept;
    }


    private boolean checkWebview(List<WebView> webViews, MotionEvent event){
        if (webViews == null || webViews.size() == 0){
            return false;
        }

        for (WebView webView : webViews) {
            Rect rect = new Rect();
            webView.getGlobalVisibleRect(rect);
            // canScrollHorizontally(-1) is true while the page can still scroll toward its left
            // edge, and only then does the WebView keep the drag.
            if (rect.contains((int) event.getRawX(), (int) event.getRawY()) && webView.canScrollHorizontally(-1)){
                return true;
            }
        }
        return false;
    }


    private boolean checkListview(List<HorizontalListView> listViews, MotionEvent event){
        if (listViews == null || listViews.size() == 0){
            return false;
        }
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        Rect rect = new Rect();

        // Any HorizontalListView under the touch keeps the gesture, whatever its scroll position.
        for (int i = 0, size = listViews.size(); i < size; i++){
            listViews.get(i).getGlobalVisibleRect(rect);
            if (rect.contains(rawX, rawY)){
                return true;
            }
        }
        return false;

    }


    /**
     * Collects every LinearLayout below the given group, depth first, descending into each one it
     * finds.
     */
    private void getAllLinerLayout(List<LinearLayout> linerLayouts, ViewGroup mContentView) {
        int sum = mContentView.getChildCount();
        for (int i = 0; i < sum; i++) {
            View child = mContentView.getChildAt(i);
            if (child instanceof LinearLayout) {
                linerLayouts.add((LinearLayout) child);
                getAllLinerLayout(linerLayouts, (ViewGroup) child);
            } else if (child instanceof ViewGroup) {
                getAllLinerLayout(linerLayouts, (ViewGroup) child);
            }
        }
    }


    @Override
    protected void onLayout(boolean isChanged, int l, int t, int r, int b) {
        super.onLayout(isChanged, l, t, r, b);
        // The width and the lists of special children are refreshed only when the bounds change.
        if (isChanged) {
            viewWidth = getWidth();
            getAlLViewPager(mViewPagers, this);
        }
    }


    private int mTouchSlop;
    private Scroller mScroller;

    private void scrollRight() {
        // With a width of 1080 and scroll X at -600, delta is 480, so the scroll runs from -600 by
        // -479 over 480 ms and ends at -1079, one pixel short of the full width.
        final int delta = (viewWidth + mContentView.getScrollX());
        // 调用startScroll方法来设置一些滚动的参数，我们在computeScroll()方法中调用scrollTo来滚动item
        mScroller.startScroll(mContentView.getScrollX(), 0,
                -delta + 1, 0, Math.abs(delta));
        postInvalidate();
    }

    private void scrollOrigin() {
        // Animates from the current scroll X back to 0 at one millisecond per pixel; from -300
        // that is +300 over 300 ms.
        int delta = mContentView.getScrollX();
        mScroller.startScroll(mContentView.getScrollX(), 0,
                -delta, 0, Math.abs(delta));
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller position and requests another redraw. When the finishing
        // animation ends with isFinish set, the activity is finished.
        if (mScroller.computeScrollOffset()) {
            mContentView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            if (mScroller.isFinished() && isFinish) {
                mActivity.finish();
            }
        }
    }

}
