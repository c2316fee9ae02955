/*
 * A RecyclerView adapter that keeps its own list of CommentNoticeBean entries. setData replaces
 * the list and addData appends to it, and both refresh every row. Each row shows an avatar,
 * nickname, time and content, plus an optional btitle line whose first three characters are
 * styled. It also has three tap targets. A reply view opens CommentMessageReplyDialog for the
 * entry. The avatar opens DaRenActivity for the uid. The row opens a screen chosen by the model
 * string and keyed by join_id.
 */
package com.ellelor.lnkfun.adapter.zhanghu;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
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
import com.ellelor.lnkfun.entity.zhanghu.message.CommentNoticeBean;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.wedgit.CommentMessageReplyDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论
 */
public class CommentMessageAdapter extends RecyclerView.Adapter<CommentMessageAdapter.ViewHolder> {

    /**
     * Used to inflate rows, load images, build the text span, create the reply dialog and start
     * activities.
     */
    private Context mContext;
    /**
     * Starts empty, so getItemCount returns 0 before any data arrives.
     */
    private List<CommentNoticeBean> noticeBeanList = new ArrayList<>();

    public CommentMessageAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Appends. When CollectionUtils.isEmpty(datas) is true, nothing is added and no refresh is issued.
     */
    public void addData(List<CommentNoticeBean> datas) {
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
     * Clears, then adds. When CollectionUtils.isEmpty(datas) is true, the list is emptied.
     */
    public void setData(List<CommentNoticeBean> datas) {
        noticeBeanList.clear();
        if (!CollectionUtils.isEmpty(datas)) {
            noticeBeanList.addAll(datas);
        }
        // The notify runs even when the list ends up empty, so the cleared rows leave the screen.
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent for its layout params but not attached, because
        // RecyclerView adds it itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_comment_message, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView ivHeader;
        TextView tvNiceName;
        TextView tvDate;
        TextView tvMessage;
        TextView tvFeedback;
        View tvReplay;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivHeader = itemView.findViewById(R.id.iv_header);
            tvNiceName = itemView.findViewById(R.id.tv_nick_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvMessage = itemView.findViewById(R.id.tv_message);
            tvFeedback = itemView.findViewById(R.id.tv_feedback);
            tvReplay = itemView.findViewById(R.id.tv_reply);
        }

        public void bindData(final int position) {
            // The same position is captured by all three click listeners below and is looked up
            // again when each one fires.
            final CommentNoticeBean noticeBean = noticeBeanList.get(position);
            ImageLoader.with(mContext).load(noticeBean.avatar).placeholder(R.drawable.ic_error).error(R.drawable.ic_error).into(ivHeader);
            tvNiceName.setText(noticeBean.nickname);
            tvDate.setText(noticeBean.addtime);
            // Unlike btitle, the content is shown without any span.
            tvMessage.setText(noticeBean.content);
            // TextUtils.isEmpty is true for both null and "". Each branch sets the visibility
            // explicitly, so a recycled row never shows a stale btitle line.
            if (TextUtils.isEmpty(noticeBean.btitle)) {
                tvFeedback.setVisibility(View.GONE);
            } else {
                tvFeedback.setVisibility(View.VISIBLE);
                tvFeedback.setText(noticeBean.btitle);
                // A btitle longer than three characters gets textStyle2 on characters 0 to 2, so
                // "abcd" shows "abc" styled and "d" plain. Shorter text stays plain.
                if (noticeBean.btitle.length() > 3) {
                    SpannableString sb = new SpannableString(noticeBean.btitle);
                    TextAppearanceSpan span = new TextAppearanceSpan(mContext, R.style.textStyle2);
                    sb.setSpan(span, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvFeedback.setText(sb);
                } else {
                    tvFeedback.setText(noticeBean.btitle);
                }
            }
            // A new dialog is built on each tap with the entry found at the captured position.
            tvReplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final CommentNoticeBean replyNoticeBean = noticeBeanList.get(position);
                    CommentMessageReplyDialog dialog = new CommentMessageReplyDialog(mContext, replyNoticeBean);
                    dialog.show();
                }
            });
            // The avatar has its own listener, so a tap on it opens the user's page for uid and
            // does not follow the row's navigation.
            ivHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommentNoticeBean agreeNoticeBean = noticeBeanList.get(position);
                    DaRenActivity.actionStart(mContext, agreeNoticeBean.uid);
                }
            });
            // The listeners are set again on every bind, replacing those left on a recycled view.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommentNoticeBean agreeNoticeBean = noticeBeanList.get(position);
                    // Model "2" opens ShaiShaiActivity with join_id as the "id" extra. Model "3"
                    // opens ActivityJinDu with no extras. Model "4" opens ActivityFanJianDetail
                    // with a one-element list holding join_id and index 0. Any other model,
                    // including null, does nothing.
                    if ("2".equals(agreeNoticeBean.model)) {
                        //晒晒
                        Intent intent = new Intent(mContext, ShaiShaiActivity.class);
                        intent.putExtra("id", agreeNoticeBean.join_id);
                        mContext.startActivity(intent);
                    } else if ("3".equals(agreeNoticeBean.model)) {
                        mContext.startActivity(new Intent(mContext, ActivityJinDu.class));
                    } else if ("4".equals(agreeNoticeBean.model)) {
                        ArrayList<String> ids = new ArrayList<>();
                        ids.add(agreeNoticeBean.join_id);
                        ActivityFanJianDetail.actionStart(mContext, "",ids, 0);
                    }
                }
            });
        }
    }
}
