/*
 * Shows a list of comment notices, each with avatar, nickname, time, reply text and an optional
 * quoted comment, and lets the user open related content or delete the comment. Pages of beans
 * arrive through setData and addData into one list that getItemCount, bindData and the click
 * handlers all read. A delete goes from the row's delete button through a confirmation dialog to a
 * server request. Only a successful response removes the bean and refreshes the whole list.
 * Opening content depends on the bean's model value, and unmatched values do nothing.
 */
package com.ellelor.lnkfun.adapter.zhanghu;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.ellelor.lnkfun.activity.shequ.ShaiShaiActivity;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.shequ.CommentOtherBean;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.widget.dialog.MoquAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class CommentOtherAdapter extends RecyclerView.Adapter<CommentOtherAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Backing list shared by the adapter and every view holder; the field is never reassigned,
     * only cleared, refilled or shrunk, so holders always read its current contents.
     */
    private List<CommentOtherBean> noticeBeanList = new ArrayList<>();

    public CommentOtherAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Appends a page of items; a null or empty list (as judged by CollectionUtils.isEmpty) leaves
     * the list and the view untouched.
     */
    public void addData(List<CommentOtherBean> dataList) {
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
     * Replaces all items. The list is cleared first and the view is refreshed even when the new
     * list is empty.
     */
    public void setData(List<CommentOtherBean> dataList) {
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
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the layout's params are resolved against it.
        ViewHolder viewholder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_comment_other, parent, false));
        return viewholder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView ivHeader;
        TextView tvNiceName;
        TextView tvDate;
        TextView tvDelete;
        TextView tvReplay;
        TextView tvComment;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivHeader = itemView.findViewById(R.id.iv_header);
            tvNiceName = itemView.findViewById(R.id.tv_nick_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvDelete = itemView.findViewById(R.id.tv_delete);

            tvReplay = itemView.findViewById(R.id.tv_reply);
            tvComment = itemView.findViewById(R.id.tv_comment);

        }

        /**
         * The item at the position is captured before the request; on success that same item is
         * removed, wherever it sits in the list by then.
         */
        private void doDeleteComment(final int position) {
            final CommentOtherBean bean = noticeBeanList.get(position);
            String id = bean.id;
            MoQuApiNew.getInstance().deleteComment(id, new ResultCallback<ResultEntity>() {
                @Override
                public void onFailure(Exception e) {
                    // A failed request only shows the exception's message; nothing is removed.
                    ToastUtil.showShortToast(e.getMessage());
                }

                @Override
                public void onSuccess(ResultEntity result) {
                    // A response that arrives but reports no success leaves the list as it is and
                    // shows the server's message instead.
                    if (result.isSuccess()) {
                        noticeBeanList.remove(bean);
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.showShortToast(result.getMsg());
                    }
                }
            });
        }

        private void showDeleteDialog(final int position) {
            // The dialog has an empty title, a confirmation text and two buttons; only the
            // positive button has an action, so the negative one sends no request.
            MoquAlertDialog dialog = MoquAlertDialog.newInstance(mContext, "", "确定删除吗？", "取消", "确定");
            dialog.setOnAlterDialogBtnListener(new MoquAlertDialog.AlterDialogBtnListener() {
                @Override
                public void onDialogPositiveClick(MoquAlertDialog dialog) {
                    doDeleteComment(position);
                }

                @Override
                public void onDialogNegativeClick(MoquAlertDialog dialog) {

                }
            });
            dialog.show();
        }

        public void bindData(final int position) {
            CommentOtherBean bean = noticeBeanList.get(position);

            // The same error drawable serves as the placeholder while loading and as the image
            // when loading fails.
            ImageLoader.with(mContext).load(bean.avatar).placeholder(R.drawable.ic_error).error(R.drawable.ic_error).into(ivHeader);
            tvNiceName.setText(bean.nickname);
            tvDate.setText(bean.addtime);

            tvReplay.setText(bean.content);
            // Visibility is set in both branches because holders are reused; otherwise a row
            // without quoted text would keep showing the previous row's text.
            if (TextUtils.isEmpty(bean.bhf)) {
                tvComment.setVisibility(View.GONE);
            } else {
                tvComment.setVisibility(View.VISIBLE);
                tvComment.setText(bean.bhf);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is read again at click time using the position captured during
                    // binding, so the target is whatever sits at that index when tapped.
                    CommentOtherBean bean = noticeBeanList.get(position);
                    // Model 2 opens ShaiShaiActivity with join_id as the "id" extra, 3 opens
                    // ActivityJinDu with no extras, and 4 opens ActivityFanJianDetail; any other
                    // value, null included, makes the tap do nothing.
                    if ("2".equals(bean.model)) {
                        Intent intent = new Intent(mContext, ShaiShaiActivity.class);
                        intent.putExtra("id", bean.join_id);
                        mContext.startActivity(intent);
                    } else if ("3".equals(bean.model)) {
                        mContext.startActivity(new Intent(mContext, ActivityJinDu.class));
                    } else if ("4".equals(bean.model)) {
                        // The single join_id is wrapped in a one-item list and passed with index 0
                        // and an empty first argument.
                        ArrayList<String> dataList = new ArrayList<>();
                        dataList.add(bean.join_id);
                        ActivityFanJianDetail.actionStart(mContext, "", dataList, 0);
                    }
                }
            });

            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting always goes through the dialog, which only hands the position on to
                    // doDeleteComment.
                    showDeleteDialog(position);
                }
            });
        }
    }
}
