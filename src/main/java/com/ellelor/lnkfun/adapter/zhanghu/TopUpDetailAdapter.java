/*
 * Shows payment detail rows (title, date and amount) in a RecyclerView. setTopUpDetailList
 * replaces the rows and addTopUpDetailList appends a page; both accept null or empty input and
 * both always send a full refresh. Each holder reads its row from the adapter list by position at
 * bind time.
 */
package com.ellelor.lnkfun.adapter.zhanghu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.zhanghu.pay.TopUpDetail;

import java.util.ArrayList;
import java.util.List;

public class TopUpDetailAdapter extends RecyclerView.Adapter<TopUpDetailAdapter.ViewHolder> {

    private Context context;

    /**
     * Owned by the adapter; incoming lists are copied in, never kept.
     */
    private List<TopUpDetail> topUpDetailList = new ArrayList<>();

    public TopUpDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears first, so a null or empty list leaves the adapter empty and the refresh shows no
     * rows.
     */
    public void setTopUpDetailList(List<TopUpDetail> list) {
        topUpDetailList.clear();
        if (list != null && !list.isEmpty()) {
            topUpDetailList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * A null or empty page leaves the existing rows in place, but a full refresh is still sent.
     */
    public void addTopUpDetailList(List<TopUpDetail> list) {
        if (list != null && !list.isEmpty()) {
            topUpDetailList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return topUpDetailList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_top_up_detail_item, parent, false));
    }

    /**
     * Returns the position as the id, so an id follows the slot, not the record.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public TextView tvDate;
        public TextView tvCash;

        public ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.detail_item_title);
            tvDate = view.findViewById(R.id.detail_item_date);
            tvCash = view.findViewById(R.id.detail_item_cash);
        }

        public void bindData(int position) {
            tvTitle.setText(topUpDetailList.get(position).getTitle());
            tvDate.setText(topUpDetailList.get(position).getDate());
            // The fee is appended in its string form, so a fee of 12.5 shows as -￥12.5; no
            // rounding or padding happens here.
            tvCash.setText("-￥" + topUpDetailList.get(position).getFee());
        }
    }
}
