/*
 * Shows entries with a date, content, title and author, each drawn by a ShuLunView, plus a link
 * that opens ActivityJiZi with the entry's title and content. On each bind the content is split
 * into a list of strings, and the date, those strings and a title-author pair are handed to the
 * view. addData appends and setData replaces, and both skip null or empty input.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityJiZi;
import com.ellelor.lnkfun.entity.zitie.common.DayThoeryBean;
import com.ellelor.lnkfun.util.StringUtils;
import com.ellelor.lnkfun.wedgit.ShuLunView;

import java.util.ArrayList;
import java.util.List;

public class ShuLunAdapter extends RecyclerView.Adapter<ShuLunAdapter.ViewHolder> {
    private Context mContext;

    private List<DayThoeryBean> dataList = new ArrayList<>();

    public ShuLunAdapter(Context context) {
        this.mContext = context;
    }

    public void addData(List<DayThoeryBean> data) {
        if (!CollectionUtils.isEmpty(data)) {
            dataList.addAll(data);

            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setData(List<DayThoeryBean> list) {
        // A null or empty list keeps the current items, so this method cannot be used to clear the
        // list.
        if (!CollectionUtils.isEmpty(list)) {
            dataList.clear();

            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(ShuLunAdapter.ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public ShuLunAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.adapter_shu_lun_item, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvJiZi;
        public ShuLunView shuLunView;
        /**
         * Position most recently bound to this holder.
         */
        public int position;

        public ViewHolder(View itemView) {
            super(itemView);

            shuLunView = itemView.findViewById(R.id.shu_lun_view);
            tvJiZi = itemView.findViewById(R.id.tv_ji_zi);
        }

        public void bindData(final int position) {
            this.position = position;
            // The content is split using a 120 dp width converted to pixels and the text size
            // reported by shuLunView itself.
            final DayThoeryBean entity = dataList.get(position);

            ////将内容先处理，然后设置
            List<String> contentList = StringUtils.splitDayTheoryContent(entity.content,
                    SizeUtils.dp2px(120), shuLunView.getContentTextSizeDp());

            // The title goes at index 0 and the author at index 1 of the list given to the view.
            List<String> authorList = new ArrayList<>();
            authorList.add(entity.title);
            authorList.add(entity.author);

            shuLunView.setData(entity.datetime, contentList, authorList);

            ////跳转集字界面
            tvJiZi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-reads the entry at click time, using the position captured when the row
                    // was bound.
                    DayThoeryBean entity = dataList.get(position);

                    ActivityJiZi.toJiZi(mContext, entity.title,entity.content);
                }
            });
        }
    }
}
