/*
 * Lists system notices (nickname, time and content) in a RecyclerView. setData replaces the whole
 * list and addData appends a further page, and both call notifyDataSetChanged so every visible row
 * rebinds. Each holder reads its bean from the adapter's list by position at bind time, so the
 * list must not change without a refresh.
 */
package com.ellelor.lnkfun.adapter.zhanghu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.zhanghu.message.SystemNoticeBean;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.ViewHolder> {
    /**
     * Owned by the adapter; callers' lists are copied in by setData and addData, never kept.
     */
    private List<SystemNoticeBean> noticeBeanList = new ArrayList<>();
    private Context mContext;

    /**
     * The list is cleared before the check, so passing a list for which CollectionUtils.isEmpty
     * returns true empties the screen.
     */
    public void setData(List<SystemNoticeBean> noticeBeanList) {
        this.noticeBeanList.clear();
        if (CollectionUtils.isEmpty(noticeBeanList)) {
            notifyDataSetChanged();
            return;
        }
        this.noticeBeanList.addAll(noticeBeanList);
        notifyDataSetChanged();
    }

    /**
     * Appends a further page; a list for which CollectionUtils.isEmpty returns true changes
     * nothing and sends no refresh.
     */
    public void addData(List<SystemNoticeBean> noticeBeanList) {
        if (CollectionUtils.isEmpty(noticeBeanList)) {
            return;
        }
        this.noticeBeanList.addAll(noticeBeanList);
        notifyDataSetChanged();
    }

    /**
     * The context is used only to get a LayoutInflater when rows are created.
     */
    public SystemMessageAdapter(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return noticeBeanList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the row the RecyclerView's layout params while
        // leaving attachment to RecyclerView.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_system_message, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHeader;
        TextView tvNiceName;
        TextView tvDate;
        TextView tvMessage;

        public ViewHolder(View view) {
            super(view);
            ivHeader = view.findViewById(R.id.iv_header);
            tvNiceName = view.findViewById(R.id.tv_nick_name);
            tvDate = view.findViewById(R.id.tv_date);
            tvMessage = view.findViewById(R.id.tv_message);
        }

        /**
         * Looks the bean up in the adapter list at bind time, so position must be below
         * getItemCount; it is called only from onBindViewHolder with RecyclerView's position.
         */
        public void bindData(int position) {
            SystemNoticeBean systemNoticeBean = noticeBeanList.get(position);
            tvNiceName.setText(systemNoticeBean.nickname);
            // The time is shown exactly as stored in the bean, with no date formatting applied
            // here.
            tvDate.setText(systemNoticeBean.addtime);
            tvMessage.setText(systemNoticeBean.content);
        }
    }
}
