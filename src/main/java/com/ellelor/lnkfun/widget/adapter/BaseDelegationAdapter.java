package com.ellelor.lnkfun.widget.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 按条目分派视图委托的 Adapter：每个条目交给第一个认领它的委托（注册顺序）
 */
public class BaseDelegationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<BaseAdapterDelegate<?, ?>> delegates = new ArrayList<>();
    protected List<Object> items;

    public void registerAdapterDelegate(BaseAdapterDelegate<?, ?> delegate) {
        // The view type is the delegate's index and registration order decides priority. Register
        // every delegate before items are shown and never reorder them.
        delegates.add(delegate);
    }

    public List<Object> getItems() {
        return items;
    }

    @SuppressWarnings("unchecked")
    public void setItems(List<?> items) {
        // The list is kept as given, not copied, so later changes to it need notify calls.
        this.items = (List<Object>) items;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).handles(item, position)) {
                return i;
            }
        }
        // Every item must be claimed by some delegate, or building the list throws.
        throw new IllegalStateException("no delegate for item at " + position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return delegates.get(viewType).createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The holder's view type selects the delegate that created it.
        delegates.get(holder.getItemViewType()).bind(items.get(position), holder, payloads);
    }

    @Override
    public int getItemCount() {
        // No list set counts as empty.
        return items == null ? 0 : items.size();
    }
}
