/*
 * Shows search results for works, each labelled calligrapher/font/title with a cover image, and
 * opens ActivityCalligrapherMain for the tapped work. setData replaces the list and addData
 * appends to it, so a caller can page results by replacing on the first page and appending after.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityCalligrapherMain;
import com.ellelor.lnkfun.entity.search.SearchBeiTieBean;
import com.ellelor.lnkfun.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BeiTieCalligraphyAdapter extends RecyclerView.Adapter<BeiTieCalligraphyAdapter.ViewHolder> {

    private Context mContext;
    private List<SearchBeiTieBean> dataList = new ArrayList<>();
    public BeiTieCalligraphyAdapter(Context context) {
        this.mContext = context;
    }


    /**
     * Null or empty input changes nothing; otherwise the whole list is rebound, not just the new
     * range.
     */
    public void addData(List<SearchBeiTieBean> data){
        if (!CollectionUtils.isEmpty(data)){
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<SearchBeiTieBean> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Unlike addData, this clears first even when data is null or empty, leaving no items.
     */
    public void setData(List<SearchBeiTieBean> data) {
        dataList.clear();
        if (!CollectionUtils.isEmpty(data)){
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BeiTieCalligraphyAdapter.ViewHolder holder, int pos) {
        holder.bindData(pos);
    }

    @Override
    public BeiTieCalligraphyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_bei_tie_calligraphy, parent, false));
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivHeader;
        private TextView tvName;

        private int position;
        public ViewHolder(View itemView) {
            super(itemView);
            this.ivHeader = (ImageView) itemView.findViewById(R.id.iv_header);
            this.tvName = (TextView) itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchBeiTieBean bean = dataList.get(position);
                    // Both ids are turned into strings by concatenation, e.g. 12 becomes "12",
                    // passed as calligrapher id first and work id second.
                    ActivityCalligrapherMain.toActivity(mContext, bean.calligrapherid + "", bean.id+"");
                }
            });
        }

        public void bindData(int position) {
            this.position = position;
            SearchBeiTieBean bean = dataList.get(position);
            // Fields join with slashes, e.g. X, Y and Z give X/Y/Z; any null field shows as the
            // word null.
            tvName.setText(bean.calligrapherName + "/" + bean.fontName + "/" + bean.title);
            ImageLoader.with(mContext).load(bean.image).into(ivHeader)
                    .placeholder(R.drawable.ic_error).error(R.drawable.ic_error);
        }
    }
}
