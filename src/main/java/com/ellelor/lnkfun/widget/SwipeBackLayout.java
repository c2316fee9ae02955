/*
 * A FrameLayout that lets a rightward drag slide an activity's content off screen and finish the
 * activity. It works once attachToActivity has moved the decor view's content into it, and only
 * after setEnableGesture(true). onInterceptTouchEvent records the down point unless the touch
 * lands on a ViewPager past its first page or on a WebView that can still scroll left. It then
 * claims the gesture once a move is rightward beyond the touch slop with little vertical drift.
 * onTouchEvent scrolls mContentView with the finger. On release, it uses mScroller and
 * computeScroll to animate the content either fully right, then finishing the activity, or back to
 * its origin. OnSwipeListener is told of each phase.
 */
package com.ellelor.lnkfun.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SwipeBackLayout extends FrameLayout {

    public interface OnSwipeListener {

        void onStartSwipe();

        void onSwiping();

        void onSwipeFinish();

        void onSwipeCancel();
    }

    private Activity mActivity;
    /**
     * Both lists are appended to in each changed layout pass, so an entry can appear more than
     * once; the checks that read them return the same result either way.
     */
    private List<ViewPager> mViewPagers = new LinkedList<>();
    private List<WebView> webViews = new LinkedList<>();
    private int downX;
    private int downY;
    /**
     * Raw x of the previous event, used to turn each move into a per-event delta.
     */
    private int tempX;
    private int viewWidth;
    private int mTouchSlop;
    /**
     * Set once the drag passes the slop horizontally with little vertical drift; cleared on
     * release.
     */
    private boolean isSilding;
    /**
     * Tells computeScroll whether to finish the activity when the current animation ends.
     */
    private boolean isFinish;
    private Scroller mScroller;
    //是否启用滑动关闭Activity
    private boolean mEnable = false;

    //需要被关闭的内容布局
    private View mContentView;

    private OnSwipeListener onSwipeListener;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    /**
     * True when the touch falls inside the visible area of any ViewPager that is not on item 0. A
     * pager showing its second page returns true, so the horizontal swipe is left to the pager.
     */
    private boolean checkIntercept(List<ViewPager> viewPagers, MotionEvent event) {
        boolean ret = false;
        if (viewPagers != null && viewPagers.size() != 0) {
            List<ViewPager> visibleViewPagers = new ArrayList<>();
            for (ViewPager viewPager : viewPagers) {
                Rect globalRect = new Rect();
                viewPager.getGlobalVisibleRect(globalRect);
                if (globalRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    if (viewPager.getCurrentItem() == 0) {
                        ret |= false;
                    } else {
                        ret |= true;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * canScrollHorizontally(-1) is true when the page is scrolled away from its left edge, so the
     * drag is left to the WebView.
     */
    private boolean checkWebview(List<WebView> webviews, MotionEvent event) {
        if (webviews != null && webviews.size() != 0) {
            for (WebView view : webviews) {
                Rect globalRect = new Rect();
                view.getGlobalVisibleRect(globalRect);
                if (globalRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    if (view.canScrollHorizontally(-1))//如果还能后退
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Recurses into ViewPagers and other ViewGroups but not into WebViews. WebViews always go into
     * the webViews field, whatever list is passed in.
     */
    private void getAlLViewPager(List<ViewPager> viewPagers, ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewPager) {
                viewPagers.add((ViewPager) child);
                getAlLViewPager(viewPagers, (ViewGroup) child);
            } else if (child instanceof WebView) {
                webViews.add((WebView) child);
            } else if (child instanceof ViewGroup) {
                getAlLViewPager(viewPagers, (ViewGroup) child);
            }
        }
    }

    /**
     * Same depth-first walk, collecting every LinearLayout, including nested ones.
     */
    private void getAllLinerLayout(List<LinearLayout> linearLayouts, ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof LinearLayout) {
                linearLayouts.add((LinearLayout) child);
                getAllLinerLayout(linearLayouts, (ViewGroup) child);
            } else if (child instanceof ViewGroup) {
                getAllLinerLayout(linearLayouts, (ViewGroup) child);
            }
        }
    }

    /**
     * Animates scrollX back to 0, taking one millisecond per pixel; from -300, that is 300ms.
     */
    private void scrollOrigin() {
        int delta = mContentView.getScrollX();
        mScroller.startScroll(mContentView.getScrollX(), 0, -delta, 0, Math.abs(delta));
        postInvalidate();
    }

    /**
     * Ends at -viewWidth + 1. With a width of 1080 and scrollX -600, delta is 480 and dx is -479,
     * ending at -1079 after 480ms.
     */
    private void scrollRight() {
        final int delta = (viewWidth + mContentView.getScrollX());
        //调用startScroll方法来设置一些滚动的参数，我们在computeScroll()方法中调用scrollTo来滚动item
        mScroller.startScroll(mContentView.getScrollX(), 0, -delta + 1, 0, Math.abs(delta));
        postInvalidate();
    }

    /**
     * 设置要滑动关闭的内容布局
     *
     * @param view 需要被关闭的内容布局
     */
    private void setContentView(View view) {
        // Stores the parent, not the view itself. After attachToActivity adds decorChild to this
        // layout, that parent is this SwipeBackLayout, so scrolling it moves all of its children
        // together.
        mContentView = (View) view.getParent();
    }

    /**
     * Needs the activity's content to be in place already, since it takes the decor view's first
     * child.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(
                new int[]{
                        android.R.attr.windowBackground
                });
        // 0 when the theme defines no windowBackground resource.
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        // Gives the moved content the window background, so it stays opaque while the area behind
        // it is exposed.
        decorChild.setBackgroundResource(background);
        // The child must leave the decor view before it is added here, because a view can have
        // only one parent.
        decor.removeView(decorChild);
        addView(decorChild);
        // Must follow addView so that getParent returns this layout.
        setContentView(decorChild);
        decor.addView(this);
    }

    /**
     * 控制内容布局的滚动
     */
    @Override
    public void computeScroll() {
        // Each frame applies the scroller's position and requests another frame. On its last step
        // computeScrollOffset still returns true and marks the scroller finished, and that is when
        // the activity is finished.
        if (mScroller.computeScrollOffset()) {
            mContentView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();

            if (mScroller.isFinished() && isFinish) {
                mActivity.finish();
            }
        }
    }

    /**
     * 设置是否启用手势滑动关闭Activity
     *
     * @param enable true为启用，false为不启用
     */
    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        onSwipeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnable) {
            return false;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reset on every down, and set again only when no ViewPager or WebView claims the
                // touch.
                downX = 0;
                downY = 0;
                if (checkIntercept(mViewPagers, ev)) {
                    break;
                }
                if (checkWebview(webViews, ev)) {
                    break;
                }
                downX = (int) ev.getRawX();
                tempX = (int) ev.getRawX();
                downY = (int) ev.getRawY();

                break;
            case MotionEvent.ACTION_MOVE:
                final int moveX = (int) ev.getRawX() - downX;
                final int offsetY = (int) ev.getRawY() - downY;

                //当手指拖动值大于mTouchSlop值时，认为应该进行滚动，拦截子控件的事件
                if (moveX > mTouchSlop && Math.abs(offsetY) < mTouchSlop) {
                    if (onSwipeListener != null) {
                        onSwipeListener.onStartSwipe();
                    }

                    return true;
                }
                break;
        }
        // Down events and unclaimed moves are never intercepted here.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // viewWidth and the ViewPager and WebView lists are refreshed only when the layout bounds
        // change.
        if (changed) {
            //获取宽度
            viewWidth = this.getWidth();

            getAlLViewPager(mViewPagers, this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                int offsetX = (int) event.getRawX();
                // The delta is negative when the finger moves right; with the finger going from
                // 100 to 130, scrollBy(-30) shifts the content 30px right.
                int detalX = tempX - offsetX;
                tempX = offsetX;
                int offsetY = (int) event.getRawY();
                if (offsetX - downX > mTouchSlop && Math.abs(offsetY - downY) < mTouchSlop) {
                    isSilding = true;
                }
                // Scrolling happens only while the finger is at or to the right of the down point.
                if (offsetX - downX >= 0 && isSilding) {
                    //将内容界面向右滚动
                    mContentView.scrollBy(detalX, 0);
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwiping();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                isSilding = false;
                //如果滑动的距离超过了控件宽度的一半，则滚动到右端，并关闭Activity
                if (mContentView.getScrollX() <= -viewWidth / 2) {
                    isFinish = true;
                    scrollRight();

                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeFinish();
                    }
                } else {
                    //否则滚动到起始位置
                    scrollOrigin();
                    isFinish = false;

                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeCancel();
                    }
                }
            }
            break;
        }
        // Always consumes the event, so this layout keeps receiving the rest of the gesture.
        return true;
    }

}
