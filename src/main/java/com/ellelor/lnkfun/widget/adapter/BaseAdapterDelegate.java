package com.ellelor.lnkfun.widget.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 一种条目的视图委托：判断条目是否归它显示，创建并绑定它的 ViewHolder
 */
public abstract class BaseAdapterDelegate<T, VH extends BaseAdapterDelegate.ViewHolder> {

    private final Class<T> itemClass;

    public BaseAdapterDelegate(Class<T> itemClass) {
        this.itemClass = itemClass;
    }

    boolean handles(Object item, int position) {
        // The type check runs first, so the cast passed to isViewType cannot fail. The position
        // lets one item class be split among several delegates.
        return itemClass.isInstance(item) && isViewType(itemClass.cast(item), position);
    }

    @SuppressWarnings("unchecked")
    void bind(Object item, RecyclerView.ViewHolder holder, List<Object> payloads) {
        bindViewHolder(itemClass.cast(item), (VH) holder, payloads);
    }

    @NonNull
    protected abstract VH createViewHolder(ViewGroup parent);

    protected abstract boolean isViewType(@NonNull T item, int position);

    protected abstract void bindViewHolder(@NonNull T item, @NonNull VH viewHolder, @NonNull List<Object> payloads);

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
