/*
 * Shows a paged list of entries with a title, an add time and a formatted read count. addData
 * appends a page and setData replaces everything. Tapping a row starts ActivityFanJianDetail with
 * that row's title, the ids of every loaded entry as strings, and the tapped index.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityFanJianDetail;
import com.ellelor.lnkfun.entity.zitie.yizi.FanJianListBean;
import com.ellelor.lnkfun.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FanJianAdapter extends RecyclerView.Adapter<FanJianAdapter.ViewHolder> {
    private Context context;
    private List<FanJianListBean> dataList = new ArrayList<>();

    public FanJianAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null page adds nothing but still triggers a full rebind.
     */
    public void addData(List<FanJianListBean> addData) {
        if (addData != null) {
            dataList.addAll(addData);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<FanJianListBean> getData() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setData(List<FanJianListBean> datas) {
        dataList.clear();
        if (datas != null) {
            dataList.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_fanjian_item, parent, false);
        ViewHolder viewholder = new ViewHolder(view);
        return viewholder;
    }

    /**
     * Ids equal positions, so an entry's id changes whenever the entries before it change.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView content;
        public TextView date;
        public TextView yuedu;
        /**
         * Position recorded on the most recent bind.
         */
        public int position;
        /**
         * Hides RecyclerView.ViewHolder's own itemView field but is given the same view.
         */
        public View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.yizi_text_content);
            date = itemView.findViewById(R.id.yizi_text_date);
            yuedu = itemView.findViewById(R.id.yizi_text_yuedu);
            this.itemView = itemView;
        }

        /**
         * A fresh click listener is attached on every bind and captures this bind's position.
         */
        public void bindData(int position) {
            this.position = position;
            FanJianListBean bean = dataList.get(position);
            content.setText(bean.title);
            date.setText(bean.addtime);
            // The count goes through StringUtils.formatReadCount and is followed by the suffix
            // meaning "reads".
            yuedu.setText(StringUtils.formatReadCount(bean.readnum) + "次阅读");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id list is rebuilt from all loaded entries at click time, and id 42
                    // becomes "42". The passed index points into this list, so the detail screen
                    // can step through the other entries.
                    ArrayList<String> arrayList = new ArrayList<>();
                    for (int i = 0; i < dataList.size(); i++) {
                        arrayList.add(dataList.get(i).id+"");
                    }
                    ActivityFanJianDetail.actionStart(context, dataList.get(position).title, arrayList, position);
                }
            });
        }
    }


}
