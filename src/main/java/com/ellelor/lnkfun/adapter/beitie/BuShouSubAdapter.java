/*
 * Shows plain strings as tappable text items in a RecyclerView and passes the tapped string to an
 * OnClickItemListener. The click handler is attached once, when the holder is created. It reads
 * the holder's position field, which bindData updates on every bind, so a recycled holder reports
 * the string it currently shows.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.callback.OnClickItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 部首查字
 */
public class BuShouSubAdapter extends RecyclerView.Adapter<BuShouSubAdapter.ViewHolder> {

    private List<String> dataList = new ArrayList<>();
    private Context context;
    private OnClickItemListener listener;

    public BuShouSubAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends; null adds nothing, but the view is still refreshed.
     */
    public void addData(List<String> data) {
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<String> getData() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setData(List<String> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bu_shou_sub, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Written by bindData and read by the click handler set in the constructor.
         */
        public int position;
        public TextView title;

        public ViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_title);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener the tap is ignored.
                    if (listener != null) {
                        // Uses the position from the last bind, not getAdapterPosition.
                        listener.onItemClick(dataList.get(position));
                    }
                }
            });
        }

        public void bindData(int position) {
            // Must be stored on every bind, because the click handler from the constructor looks
            // up the string by this index.
            this.position = position;
            title.setText(dataList.get(position));
        }
    }
}
