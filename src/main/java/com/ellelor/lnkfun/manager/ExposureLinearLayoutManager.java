/*
 * Detects when list rows become visible and triggers per-row exposure, on top of a
 * LinearLayoutManager. The manager keeps a page-level on-stage flag and forwards each attach,
 * bind, detach and recycle callback, plus every scroll step, to BaseViewHolder children, which
 * recheck whether they lie within their visible bounds. A row counts as on screen only while the
 * page is on stage and the row is bound, attached and in range; exposure fires on entry in header
 * mode, otherwise on leaving after more than one second on screen. A listener gets the first
 * visible position during drag-started scrolls and at idle.
 */
package com.ellelor.lnkfun.manager;

import android.content.Context;
import android.os.SystemClock;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ellelor.lnkfun.widget.adapter.BaseAdapterDelegate;
import com.ellelor.lnkfun.widget.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExposureLinearLayoutManager extends LinearLayoutManager implements
        XRecyclerView.ItemSpaceWatcher {

    public static final String DEVICE_ID = "设备ID";
    public static final String NAME = "事件名称";
    public static final String PAGE_NAME = "页面名称";
    /**
     * Key that onExposure fills with the holder's bound adapter position when a map lacks it.
     */
    public static final String POSITION = "内容所在位置";
    public static final String TYPE_PAGE = "页面类型";

    /**
     * Page-level visibility, set by onStage and onBackstage and copied into each holder on every
     * forwarded callback.
     */
    private boolean onStage;
    /**
     * Set only between window attach and detach; while null, onStage, onBackstage and scroll
     * forwarding skip the children.
     */
    private RecyclerView recyclerView;
    private OnScrollListener scrollListener;
    /**
     * 记录滑动状态,拖拽的过程中true
     */
    private boolean taking;
    /**
     * 是否拖拽过
     */
    private boolean hasMove;

    public ExposureLinearLayoutManager(Context context) {
        super(context);
    }

    public ExposureLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ExposureLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Passes the current page state so the newly attached holder can decide at once whether to
     * check in.
     */
    @Override
    public void onAttached(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).onAttached(onStage);
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Kept so laid-out child views can be mapped back to their holders through
        // getChildViewHolder.
        this.recyclerView = view;
    }

    /**
     * Marks the page hidden and checks out every holder now laid out, which may fire their
     * leave-time exposure.
     */
    public void onBackstage() {
        onStage = false;
        RecyclerView recycler = recyclerView;
        if (recycler != null) {
            for (int i = 0, N = getChildCount(); i < N; i++) {
                RecyclerView.ViewHolder viewHolder = recycler.getChildViewHolder(getChildAt(i));
                if (viewHolder instanceof BaseViewHolder) {
                    ((BaseViewHolder) viewHolder).onBackstage();
                }
            }
        }
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).onBind(position, onStage);
        }
    }

    @Override
    public void onDetached(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).onDetached(onStage);
        }
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        this.recyclerView = null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // An IndexOutOfBoundsException from the base layout pass is logged at debug level and
            // swallowed instead of crashing; the rest of that pass is abandoned.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException exception) {
            Log.d(getClass().getName(), Log.getStackTraceString(exception));
        }
    }

    @Override
    public void onRecycler(RecyclerView.ViewHolder holder, boolean recyclerList) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).onRecycle(onStage);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Example: a drag released into a fling: DRAGGING sets taking, each nonzero scroll step
        // reports and sets hasMove, SETTLING changes nothing, and IDLE reports the first visible
        // position once more with dy 0 before clearing both flags.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            if (scrollListener != null && hasMove) {
                scrollListener.onScroll(findFirstVisibleItemPosition(), 0);
            }
            taking = false;
            hasMove = false;
        } else if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            taking = true;
            // Cleared here so a drag that moves nothing produces no report at idle.
            hasMove = false;
        }
        super.onScrollStateChanged(state);
    }

    /**
     * Marks the page visible and offers every laid-out holder a check-in.
     */
    public void onStage() {
        onStage = true;
        RecyclerView recycler = recyclerView;
        if (recycler != null) {
            int i = 0, N = getChildCount();
            for (; i < N; i++) {
                RecyclerView.ViewHolder viewHolder = recycler.getChildViewHolder(getChildAt(i));
                if (viewHolder instanceof BaseViewHolder) {
                    ((BaseViewHolder) viewHolder).onStage();
                }
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only a nonzero consumed distance is forwarded; at a list edge the base returns 0 and
        // neither the listener nor the holders hear of it.
        int scrollBy = super.scrollVerticallyBy(dy, recycler, state);
        if (scrollBy != 0) {
            RecyclerView recyclerView = this.recyclerView;
            if (recyclerView != null) {
                // Scrolls not begun by a drag, such as programmatic ones, leave taking false and
                // reach only the holders, not the listener.
                if (scrollListener != null && taking) {
                    hasMove = true;
                    scrollListener.onScroll(findFirstVisibleItemPosition(), dy);
                }
                int i = 0, N = getChildCount();
                for (; i < N; i++) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(getChildAt(i));
                    if (viewHolder instanceof BaseViewHolder) {
                        ((BaseViewHolder) viewHolder).onScroll(recyclerView, 0, dy);
                    }
                }
            }
        }
        return scrollBy;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public interface ExposureCallback {
        void exposureValues(BaseViewHolder baseViewHolder, Map<String, String> values);
    }

    public interface OnScrollListener {
        void onScroll(final int firstVisibleItem, int dy);
    }

    /**
     * Times one holder's stay on screen: onTime is the elapsedRealtime of the latest check-in, 0
     * means checked out, and diff is the dwell in milliseconds that must be exceeded.
     */
    private static class AbstractExposureFlag {

        long diff;
        long onTime;

        AbstractExposureFlag(long value) {
            diff = value;
        }

        void checkIn(BaseViewHolder holder) {
            // Restamps on every call, so a repeated check-in restarts the dwell count.
            onTime = SystemClock.elapsedRealtime();
        }

        void checkOut() {
            onTime = 0;
        }

        boolean isCheckIn() {
            return onTime != 0;
        }

        boolean isExposure() {
            if (onTime == 0) {
                return false;
            }
            // Strictly greater: with diff 1000, exactly 1000 ms on screen is not yet an exposure.
            return SystemClock.elapsedRealtime() - onTime > diff;
        }
    }

    /**
     * Header rows fire exposure on entering the screen rather than on leaving, and take their
     * values from an itemView that implements ExposureCallback.
     */
    private static class HeaderViewHolder extends BaseViewHolder {

        public HeaderViewHolder(View view) {
            super(view);
            setExposureMode(false);
        }

        @Override
        protected void exposureValues(Map<String, String> map) {
            if (itemView instanceof ExposureCallback) {
                ((ExposureCallback) itemView).exposureValues(this, map);
            }
        }
    }

    /**
     * Base for list rows that report exposure: flags set by the manager's forwarded callbacks gate
     * checkIn and checkOut, subclasses supply data through exposureValues and can react through
     * onScreen and outScreen.
     */
    public abstract static class BaseViewHolder extends BaseAdapterDelegate.ViewHolder {

        private static final HashMap<String, String> DEFAULT_VALUES;
        private static final ArrayList<String> EXCLUDE_KEYS;

        static {
            DEFAULT_VALUES = new HashMap<>(10);
            DEFAULT_VALUES.put("事件名称", "新闻列表曝光");
            EXCLUDE_KEYS = new ArrayList<>();
            EXCLUDE_KEYS.add("事件名称");
        }

        /**
         * Vertical limits in parent coordinates, set by the layout listener; both start at 0, so
         * inScreenRange is false until a layout sets them, and a zero-height row never moves them
         * off 0.
         */
        int boundBottom;
        int boundTop;
        protected int currentPosition;
        protected AbstractExposureFlag exposureFlag;
        /**
         * Last in-range result seen by onScroll, so only transitions trigger checkIn or checkOut;
         * cleared on detach.
         */
        boolean inScreen;
        boolean isAttached;
        boolean isBind;
        boolean onStage;
        /**
         * When true, exposure fires at check-out after the dwell; when false, it fires on a fresh
         * check-in.
         */
        boolean outExposure = true;

        public BaseViewHolder(View view) {
            super(view);
            if (view != null) {
                view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        ViewGroup parent = (ViewGroup) v.getParent();
                        if (parent != null) {
                            // Example: a 300 px row in a 1000 px parent gets boundTop -200 and
                            // boundBottom 1200, so it stays in range while less than two thirds of
                            // its height is cut off at either edge.
                            int boundTopNew = -v.getHeight() * 2 / 3;
                            // Bounds are recomputed only when the row height changes the
                            // threshold; a parent resize with the same row height leaves
                            // boundBottom as it was.
                            if (boundTop != boundTopNew) {
                                boundTop = boundTopNew;
                                boundBottom = parent.getHeight() - boundTopNew;
                                checkIn();
                            }
                        }
                    }
                });
            }
            // One second of continuous on-screen time is needed before leave-time exposure counts.
            exposureFlag = new AbstractExposureFlag(1000);
        }

        private static Map<String, String> fillDefaultValues(Map<String, String> map) {
            // Defaults go in first, so entries from map override them.
            HashMap<String, String> resultMap = new HashMap<>(DEFAULT_VALUES);
            resultMap.putAll(map);
            return resultMap;
        }

        private void checkIn() {
            // All four conditions must hold; a row on screen while the page is hidden waits until
            // onStage calls this again.
            if (onStage && isBind && isAttached && inScreenRange()) {
                // Only a fresh entry fires entry-time exposure and onScreen; a repeat call while
                // checked in just restamps the time.
                if (!exposureFlag.isCheckIn()) {
                    if (!outExposure) {
                        onExposure();
                    }
                    onScreen();
                }
                exposureFlag.checkIn(this);
            }
        }

        private void checkOut() {
            // Leave-time exposure needs more than diff ms since the last check-in; a shorter visit
            // checks out silently.
            if (outExposure && exposureFlag.isExposure()) {
                onExposure();
            }
            // outScreen runs only if the row was checked in, so repeated check-outs do nothing
            // extra.
            if (exposureFlag.isCheckIn()) {
                exposureFlag.checkOut();
                outScreen();
            }
        }

        private boolean inScreenRange() {
            if (itemView != null) {
                return itemView.getTop() > boundTop && itemView.getBottom() < boundBottom;
            }
            return false;
        }

        private void onAttached(boolean stage) {
            onStage = stage;
            isAttached = true;
            checkIn();
        }

        private void onBackstage() {
            onStage = false;
            checkOut();
        }

        private void onBind(int position, boolean stage) {
            onStage = stage;
            isBind = true;
            currentPosition = position;
            checkIn();
        }

        private void onDetached(boolean stage) {
            onStage = stage;
            isAttached = false;
            // Reset so that after reattachment onScroll sees a fresh transition into range.
            inScreen = false;
            checkOut();
        }

        /**
         * Collects the subclass's value maps and stamps each non-empty one lacking POSITION with
         * currentPosition; null, empty or already positioned maps are left unchanged.
         */
        private void onExposure() {
            List<Map<String, String>> list = exposureValues();
            if (list == null || list.isEmpty()) {
                return;
            }
            for (Map<String, String> map : list) {
                if (map == null || map.isEmpty() || map.containsKey(POSITION)) {
                    continue;
                }
                map.put(POSITION, Integer.toString(currentPosition));
            }
        }

        private void onRecycle(boolean stage) {
            onStage = stage;
            isBind = false;
            checkOut();
        }

        private void onScroll(ViewGroup viewGroup, int dx, int dy) {
            // Acts only when the range result differs from inScreen, e.g. a row whose top moves
            // from -100 to -250 with boundTop -200 flips inScreen to false and checks out.
            if (!(inScreen == inScreenRange())) {
                inScreen = !inScreen;
                if (inScreen) {
                    checkIn();
                } else {
                    checkOut();
                }
            }
        }

        private void onStage() {
            onStage = true;
            checkIn();
        }

        /**
         * Default returns a one-element list whose single map a subclass fills through
         * exposureValues(map); overriding this allows several records.
         */
        protected List<Map<String, String>> exposureValues() {
            ArrayList<Map<String, String>> result = new ArrayList<>();
            Map<String, String> map = new HashMap<>(16);
            result.add(map);
            exposureValues(map);
            return result;
        }

        protected void exposureValues(Map<String, String> map) {
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        /**
         * True from a check-in until the next check-out.
         */
        protected boolean isOnScreen() {
            return exposureFlag.isCheckIn();
        }

        protected void onScreen() {
        }

        protected void outScreen() {
        }

        protected void setExposureMode(boolean mode) {
            outExposure = mode;
        }

        /**
         * Fires exposure at once if the row is checked in, with no dwell check.
         */
        public void takeExposure() {
            if (exposureFlag.isCheckIn()) {
                onExposure();
            }
        }
    }

}
