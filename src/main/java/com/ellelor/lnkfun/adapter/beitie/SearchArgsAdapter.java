/*
 * Shows a row of selectable search-type labels and keeps at most one of them selected. setData
 * replaces the list and refreshes it. Each row paints its label with the selected or the normal
 * background, depending on the item's selected flag. A tap marks the tapped item selected and
 * every other item unselected in the shared list, redraws all rows, then reports the tapped
 * position to the listener if one is set.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.search.SearchTypeBean;

import java.util.ArrayList;
import java.util.List;

public class SearchArgsAdapter extends RecyclerView.Adapter<SearchArgsAdapter.ViewHolder> {
    private Context mContext;

    private List<SearchTypeBean> dataList = new ArrayList<>();

    private ItemSelectedListener itemSelectedListener;

    public SearchArgsAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setData(List<SearchTypeBean> data) {
        // A null or empty list is ignored, so the previous items and selection stay on screen.
        if (!CollectionUtils.isEmpty(data)) {
            dataList.clear();
            dataList.addAll(data);

            notifyDataSetChanged();
        }
    }

    public void setItemSelectedListener(ItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    @Override
    public void onBindViewHolder(SearchArgsAdapter.ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public SearchArgsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_search_type, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tv_name);
        }

        public void bindData(final int position) {
            SearchTypeBean entity = dataList.get(position);

            tvName.setText(entity.title);

            // Both branches set a background, so a recycled row never keeps the look of the item
            // it showed before.
            if (entity.selected) {
                tvName.setBackgroundResource(R.drawable.bg_search_type_selected);
            } else {
                tvName.setBackgroundResource(R.drawable.bg_search_type_normal);
            }

            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every flag is rewritten, not just the old and new ones, so after a tap only
                    // the tapped item is selected, even if several were marked before.
                    for (int i = 0; i < dataList.size(); i++) {
                        if (i == position) {
                            dataList.get(i).selected = true;
                        } else {
                            dataList.get(i).selected = false;
                        }
                    }

                    notifyDataSetChanged();

                    // The listener is optional; with none set, a tap still updates the selection.
                    if (itemSelectedListener != null) {
                        itemSelectedListener.onItemSelected(position);
                    }
                }
            });
        }
    }

    public interface ItemSelectedListener {
        void onItemSelected(int position);
    }
}
