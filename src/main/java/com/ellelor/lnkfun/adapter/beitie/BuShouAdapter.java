/*
 * Shows groups in a RecyclerView. Each row has a numbered title and a nested RecyclerView of that
 * group's strings. Every bind creates a new BuShouSubAdapter for the nested list and gives it this
 * adapter's OnClickItemListener, so a tap in any group reaches that one listener. Set the listener
 * before rows are bound, because sub-adapters created earlier keep the listener that was current
 * when they were created.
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
import com.ellelor.lnkfun.entity.zitie.BuShouListBean;

import java.util.ArrayList;
import java.util.List;

public class BuShouAdapter extends RecyclerView.Adapter<BuShouAdapter.ViewHolder> {

    private List<BuShouListBean> dataList = new ArrayList<>();
    private Context context;
    private OnClickItemListener listener;

    public BuShouAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends; null adds nothing, but the view is still refreshed.
     */
    public void addData(List<BuShouListBean> data) {
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy; changes made through it appear only after a
     * notify call.
     */
    public List<BuShouListBean> getData() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setData(List<BuShouListBean> data) {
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_bu_shou, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Index of the row from the most recent bind.
         */
        public int position;
        public TextView title;
        public RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }

        public void bindData(int position) {
            this.position = position;
            BuShouListBean data = dataList.get(position);
            // Numbering starts at 1: the first group reads "1、" followed by its title.
            title.setText((position + 1) + "、" + data.title);

            // A new sub-adapter on every bind, so a recycled row never shows the strings of a
            // group it showed before.
            BuShouSubAdapter subAdapter = new BuShouSubAdapter(context);
            subAdapter.setOnClickItemListener(listener);
            // Null content gives an empty nested list.
            subAdapter.setData(data.content);

            recyclerView.setAdapter(subAdapter);
        }
    }
}
