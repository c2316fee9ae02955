/*
 * Lists feedback replies: each row shows a nickname, a time and the reply text, and, when present,
 * the content text with its first five characters in a separate style. Data is replaced through
 * setData or appended through addData into one list read by getItemCount and bindData. Rows have
 * no click handling.
 */
package com.ellelor.lnkfun.adapter.zhanghu;

import android.content.Context;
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
import com.ellelor.lnkfun.entity.zhanghu.message.FeedbackNoticeBean;

import java.util.ArrayList;
import java.util.List;

public class FeedbackMessageAdapter extends RecyclerView.Adapter<FeedbackMessageAdapter.ViewHolder> {

    private Context mContext;
    private List<FeedbackNoticeBean> noticeBeanList = new ArrayList<>();

    public FeedbackMessageAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Appends a page; a null or empty list changes nothing and triggers no refresh.
     */
    public void addData(List<FeedbackNoticeBean> dataList) {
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
    public void setData(List<FeedbackNoticeBean> dataList) {
        noticeBeanList.clear();
        if (!CollectionUtils.isEmpty(dataList)) {
            noticeBeanList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewholder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_feedback_message, parent, false));
        return viewholder;
    }

    /**
     * Looks up the row's views once per holder so that binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivHeader;
        TextView tvNiceName;
        TextView tvDate;
        TextView tvMessage;
        TextView tvFeedback;

        public ViewHolder(View itemView) {
            super(itemView);
            ivHeader = itemView.findViewById(R.id.iv_header);
            tvNiceName = itemView.findViewById(R.id.tv_nick_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvMessage = itemView.findViewById(R.id.tv_message);
            tvFeedback = itemView.findViewById(R.id.tv_feedback);
        }

        public void bindData(final int position) {
            FeedbackNoticeBean bean = noticeBeanList.get(position);

            tvNiceName.setText(bean.nickname);
            tvDate.setText(bean.addtime);
            tvMessage.setText(bean.reply);

            // Both branches set visibility so a reused holder does not keep showing the previous
            // row's content.
            if (TextUtils.isEmpty(bean.content)) {
                tvFeedback.setVisibility(View.GONE);
            } else {
                tvFeedback.setVisibility(View.VISIBLE);
                String content = bean.content;
                // Only content longer than five characters gets a span: for "feedback text" the
                // characters at indexes 0 to 4, "feedb", take textStyle2 and the rest keeps the
                // view's style; content of five characters or fewer is shown plain.
                if (content.length() > 5) {
                    SpannableString s = new SpannableString(content);
                    // TextAppearanceSpan reads the style through the given context, so mContext
                    // must be able to resolve R.style.textStyle2.
                    s.setSpan(new TextAppearanceSpan(mContext, R.style.textStyle2), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvFeedback.setText(s);
                } else {
                    tvFeedback.setText(content);
                }
            }
        }
    }
}
