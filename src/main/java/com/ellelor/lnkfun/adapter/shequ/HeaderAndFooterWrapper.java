package com.ellelor.lnkfun.adapter.shequ;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 给 RecyclerView 的 Adapter 加头部视图；头部占满整行，其后是内部 Adapter 的条目
 */
public class HeaderAndFooterWrapper<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header view types are this base plus the header index; the inner adapter's types must stay
     * outside that range or onCreateViewHolder takes them for headers.
     */
    private static final int TYPE_HEADER_BASE = 100000;

    private final List<View> headerViews = new ArrayList<>();
    private final RecyclerView.Adapter<T> innerAdapter;

    public HeaderAndFooterWrapper(RecyclerView.Adapter<T> adapter) {
        innerAdapter = adapter;
    }

    /**
     * Headers appear in the order added; that index also decides their view type.
     */
    public void addHeaderView(View view) {
        headerViews.add(view);
    }

    public int getHeadersCount() {
        return headerViews.size();
    }

    private boolean isHeader(int position) {
        return position < getHeadersCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            // Each header has its own type so onCreateViewHolder can find its view, e.g. the
            // second header has type 100001.
            return TYPE_HEADER_BASE + position;
        }
        // Inner positions are shifted by the header count: with 2 headers, position 5 is inner
        // item 3.
        return innerAdapter.getItemViewType(position - getHeadersCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + getHeadersCount()) {
            View header = headerViews.get(viewType - TYPE_HEADER_BASE);
            // Staggered-grid params let onViewAttachedToWindow mark the header full span; width
            // fills the row.
            header.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // ViewHolder is abstract, so an empty subclass wraps the header view.
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position)) {
            // Header views are filled by whoever added them; there is nothing to bind.
            return;
        }
        // Every non-header holder came from innerAdapter.onCreateViewHolder, so the cast to T
        // holds.
        innerAdapter.onBindViewHolder((T) holder, position - getHeadersCount());
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + innerAdapter.getItemCount();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Full span makes a header cover all columns of a staggered grid; other layout managers'
        // params are left alone.
        if (isHeader(holder.getLayoutPosition()) && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}
