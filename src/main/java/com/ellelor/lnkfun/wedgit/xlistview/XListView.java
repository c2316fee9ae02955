package com.ellelor.lnkfun.wedgit.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with "pull down to refresh" and "load more": a downward drag past the top asks the
 * listener to refresh; reaching the end (or tapping the footer) asks it for the next page while
 * loading more is enabled.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Raw pixels, not scaled by screen density.
     */
    private static final int PULL_DISTANCE_PX = 120;

    private IXListViewListener listener;
    private TextView footer;
    private boolean pullLoadEnable = true;
    private boolean loadingMore;
    private boolean refreshing;
    private float downY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        // 12 dp converted to pixels.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setText("加载更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // setOnScrollListener is not overridden, so an outside call replaces this listener and
        // ends automatic load more.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added only once, so setting a new adapter does not stack footers. It is
        // added before super.setAdapter so the list wraps the adapter together with it.
        if (getFooterViewsCount() == 0) {
            addFooterView(footer, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
        footer.setText(enable ? "加载更多" : "没有更多了");
    }

    /**
     * When loading was disabled meanwhile, the footer keeps its "no more" text.
     */
    public void stopLoadMore() {
        loadingMore = false;
        if (pullLoadEnable) {
            footer.setText("加载更多");
        }
    }

    /**
     * Callers must call this after onRefresh has finished, or no further refresh is started.
     */
    public void stopRefresh() {
        refreshing = false;
    }

    private void startLoadMore() {
        // One load at a time, none during a refresh, and none when disabled or without a listener.
        if (!pullLoadEnable || loadingMore || refreshing || listener == null) {
            return;
        }
        loadingMore = true;
        footer.setText("加载中…");
        listener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Screen coordinates, so the distance is not changed by the list scrolling under
                // the finger.
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A refresh needs a seen ACTION_DOWN (downY -1 means none), the first row in view
                // and more than PULL_DISTANCE_PX downward between down and up. A cancelled gesture
                // counts too.
                if (downY >= 0 && getFirstVisiblePosition() == 0 && ev.getRawY() - downY > PULL_DISTANCE_PX
                        && !refreshing && listener != null) {
                    refreshing = true;
                    listener.onRefresh();
                }
                downY = -1;
                break;
            default:
                break;
        }
        // Always passed on, so the list still scrolls normally.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer, so this holds once the footer row is in view.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
