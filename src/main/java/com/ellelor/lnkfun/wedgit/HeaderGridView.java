package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header rows: each header spans the full width and fills a whole row, so with N
 * columns the first item sits at position N times the number of headers.
 */
public class HeaderGridView extends GridView {

    private final List<View> headers = new ArrayList<>();
    private final List<Boolean> selectable = new ArrayList<>();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int columns() {
        // getNumColumns() can be AUTO_FIT (-1) before layout. Treating that as 1 keeps the header
        // math from dividing by zero or going negative.
        return Math.max(1, getNumColumns());
    }

    /**
     * Headers must be added before setAdapter. If there are none then, the adapter is not wrapped
     * and later headers never show.
     */
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        FrameLayout holder = new FullWidthLayout(getContext());
        holder.addView(v);
        headers.add(holder);
        selectable.add(isSelectable);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no headers the plain adapter is used, so positions are unchanged.
        super.setAdapter(headers.isEmpty() ? adapter : new HeaderAdapter(adapter));
    }

    /** A header's holder: as wide as the grid, whatever column it sits in. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's content width, so a header stretches across all columns instead of
            // one cell. Before the grid is measured the width is 0 and the given spec is kept.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter wrapped;

        HeaderAdapter(ListAdapter wrapped) {
            this.wrapped = wrapped;
            // Passes the wrapped adapter's changes on, so the grid re-lays out when the data
            // changes.
            wrapped.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        int headerCells() {
            // For example, 2 headers with 3 columns give 6 cells before the first item.
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + wrapped.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Header cells have no item. Later positions shift back, so with 6 header cells
            // position 6 is item 0.
            return position < headerCells() ? null : wrapped.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : wrapped.getItemId(position - headerCells());
        }

        @Override
        public boolean isEnabled(int position) {
            if (position < headerCells()) {
                // Only a header's first cell can be clicked, and only if the header was added as
                // selectable. Spacers never can.
                return position % columns() == 0 && selectable.get(position / columns());
            }
            return wrapped.isEnabled(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because the spacers are always disabled.
            return false;
        }

        @Override
        public int getViewTypeCount() {
            // Headers and spacers use IGNORE_ITEM_VIEW_TYPE, so they are never recycled as item
            // views or handed back as convertView.
            return wrapped.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < headerCells() ? IGNORE_ITEM_VIEW_TYPE : wrapped.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerCells()) {
                View header = headers.get(position / columns());
                if (position % columns() == 0) {
                    return header;
                }
                // The rest of the header's row: empty cells as tall as the header.
                View spacer = new View(getContext());
                // Takes the header's last laid-out height, which is 0 before the header's first
                // layout.
                spacer.setMinimumHeight(header.getHeight());
                spacer.setVisibility(INVISIBLE);
                return spacer;
            }
            return wrapped.getView(position - headerCells(), convertView, parent);
        }
    }
}
