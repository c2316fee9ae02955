/*
 * Lists follow notices, each row showing an avatar, a nickname and a time, and opens DaRenActivity
 * for that notice's uid when the avatar is tapped. Beans are replaced with setData or appended
 * with addData into one list read by getItemCount, bindData and the avatar click handler. Only the
 * avatar has a listener; the rest of the row has none.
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
import com.ellelor.lnkfun.activity.shequ.DaRenActivity;
import com.ellelor.lnkfun.entity.zhanghu.message.AgreeNoticeBean;
import com.ellelor.lnkfun.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FollowMessageAdapter extends RecyclerView.Adapter<FollowMessageAdapter.ViewHolder> {

    private Context mContext;
    private List<AgreeNoticeBean> noticeBeanList = new ArrayList<>();
    private boolean isFollowNotice;

    public FollowMessageAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Appends a page; a null or empty list leaves the list and the view untouched.
     */
    public void addData(List<AgreeNoticeBean> dataList) {
        if (!CollectionUtils.isEmpty(dataList)) {
            noticeBeanList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return noticeBeanList.size();
    }

    /**
     * Clears first, then adds; the list is refreshed also when the new list is empty.
     */
    public void setData(List<AgreeNoticeBean> dataList) {
        noticeBeanList.clear();
        if (!CollectionUtils.isEmpty(dataList)) {
            noticeBeanList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public void setIsFollowNotice(boolean isFollowNotice) {
        this.isFollowNotice = isFollowNotice;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        ViewHolder viewholder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_follow_message, parent, false));
        return viewholder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView ivHeader;
        TextView tvNiceName;
        TextView tvDate;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivHeader = itemView.findViewById(R.id.iv_header);
            tvNiceName = itemView.findViewById(R.id.tv_nick_name);
            tvDate = itemView.findViewById(R.id.tv_date);
        }

        public void bindData(final int position) {
            AgreeNoticeBean bean = noticeBeanList.get(position);

            // The same error drawable is shown while loading and when loading fails.
            ImageLoader.with(mContext).load(bean.avatar).placeholder(R.drawable.ic_error).error(R.drawable.ic_error).into(ivHeader);
            tvNiceName.setText(bean.nickname);
            tvDate.setText(bean.addtime);

            // A new listener is set on every bind and replaces the one left from the holder's
            // previous row.
            ivHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is fetched at tap time with the position captured at bind time, and
                    // its uid is what DaRenActivity.actionStart receives.
                    AgreeNoticeBean bean = noticeBeanList.get(position);
                    DaRenActivity.actionStart(mContext, bean.uid);
                }
            });
        }
    }
}
