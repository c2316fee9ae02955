/*
 * A RecyclerView adapter that keeps its own list of AgreeNoticeBean entries. setData replaces the
 * list and addData appends to it, and both refresh every row. Each row shows an avatar, nickname,
 * time and content, with the first three characters of the content styled. A tap on the row opens
 * a screen chosen by the entry's model string, and a tap on the avatar opens DaRenActivity for the
 * entry's uid. isFollowNotice is stored through setIsFollowNotice.
 */
package com.ellelor.lnkfun.adapter.zhanghu;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityFanJianDetail;
import com.ellelor.lnkfun.activity.betite.ActivityJinDu;
import com.ellelor.lnkfun.activity.shequ.DaRenActivity;
import com.ellelor.lnkfun.activity.shequ.ShaiShaiActivity;
import com.ellelor.lnkfun.entity.zhanghu.message.AgreeNoticeBean;
import com.ellelor.lnkfun.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AgreeMessageAdapter extends RecyclerView.Adapter<AgreeMessageAdapter.ViewHolder> {

    /**
     * Used to inflate rows, load images, build the text span and start activities.
     */
    private Context mContext;
    /**
     * Starts empty, so getItemCount returns 0 before any data arrives.
     */
    private List<AgreeNoticeBean> noticeBeanList = new ArrayList<>();
    //是否为关注消息
    private boolean isFollowNotice;

    public AgreeMessageAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Appends to the current list. When CollectionUtils.isEmpty(datas) is true, nothing is added
     * and no refresh is issued.
     */
    public void addData(List<AgreeNoticeBean> datas) {
        if (!CollectionUtils.isEmpty(datas)) {
            noticeBeanList.addAll(datas);
            // notifyDataSetChanged rebinds every row, not only the appended ones.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return noticeBeanList.size();
    }

    /**
     * Clears first, then adds. When CollectionUtils.isEmpty(datas) is true, the list is emptied.
     */
    public void setData(List<AgreeNoticeBean> datas) {
        noticeBeanList.clear();
        if (!CollectionUtils.isEmpty(datas)) {
            noticeBeanList.addAll(datas);
        }
        // The notify runs even when the list ends up empty, so the cleared rows leave the screen.
        notifyDataSetChanged();
    }

    public void setIsFollowNotice(boolean follow) {
        isFollowNotice = follow;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent for its layout params but not attached, because
        // RecyclerView adds it itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_agree_message, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView ivHeader;
        TextView tvNiceName;
        TextView tvDate;
        TextView tvMessage;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivHeader = itemView.findViewById(R.id.iv_header);
            tvNiceName = itemView.findViewById(R.id.tv_nick_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvMessage = itemView.findViewById(R.id.tv_message);
        }

        public void bindData(final int position) {
            // The same position is captured by both click listeners below and is looked up again
            // when they fire.
            final AgreeNoticeBean noticeBean = noticeBeanList.get(position);
            // The same drawable is shown while loading and on a failed load.
            ImageLoader.with(mContext).load(noticeBean.avatar).placeholder(R.drawable.ic_error).error(R.drawable.ic_error).into(ivHeader);
            tvNiceName.setText(noticeBean.nickname);
            tvDate.setText(noticeBean.addtime);
            tvMessage.setText(noticeBean.content);
            // content must be non-null here. Text longer than three characters gets textStyle2 on
            // characters 0 to 2, so "abcdef" shows "abc" styled and "def" plain. Text of three
            // characters or fewer stays plain.
            if (noticeBean.content.length() > 3) {
                SpannableString sb = new SpannableString(noticeBean.content);
                TextAppearanceSpan span = new TextAppearanceSpan(mContext, R.style.textStyle2);
                // SPAN_EXCLUSIVE_EXCLUSIVE means the style does not extend to text inserted at
                // either edge of the span.
                sb.setSpan(span, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvMessage.setText(sb);
            } else {
                tvMessage.setText(noticeBean.content);
            }

            // The listener is set again on every bind, replacing the one left on a recycled view.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AgreeNoticeBean agreeNoticeBean = noticeBeanList.get(position);
                    // Model "2" opens ShaiShaiActivity with the entry's id as the "id" extra.
                    // Model "3" opens ActivityJinDu with no extras. Model "4" opens
                    // ActivityFanJianDetail with a one-element id list and index 0. Any other
                    // model, including null, does nothing because equals is called on the literal.
                    if ("2".equals(agreeNoticeBean.model)) {
                        //晒晒
                        Intent intent = new Intent(mContext, ShaiShaiActivity.class);
                        intent.putExtra("id", agreeNoticeBean.id);
                        mContext.startActivity(intent);
                    } else if ("3".equals(agreeNoticeBean.model)) {
                        mContext.startActivity(new Intent(mContext, ActivityJinDu.class));
                    } else if ("4".equals(agreeNoticeBean.model)) {
                        ArrayList<String> ids = new ArrayList<>();
                        ids.add(agreeNoticeBean.id);
                        ActivityFanJianDetail.actionStart(mContext, "",ids, 0);
                    }
                }
            });
            // The avatar has its own listener, so a tap on it opens the user's page and does not
            // follow the row's model-based navigation.
            ivHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AgreeNoticeBean agreeNoticeBean = noticeBeanList.get(position);
                    DaRenActivity.actionStart(mContext, agreeNoticeBean.uid);
                }
            });
        }
    }
}
