/*
 * Feeds a RecyclerView with collected TieZi posts, one row each showing author, date, optional
 * text, an image grid and counts, plus a selection mark shown only in edit mode. Callers fill the
 * shared dataList through setData or addData, switch modes with setEditModel and set every item's
 * isSelected with doSelectAll, and each of these then calls notifyDataSetChanged so all rows
 * rebind. Binding reads the item at the given position, and the row's click handlers look it up
 * again by that same position when they fire. Row and image taps go through goToDetail, which does
 * nothing in edit mode and otherwise opens ShaiShaiActivity with a TieZiListBean copy of the post.
 */
package com.ellelor.lnkfun.adapter.zhanghu;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.shequ.DaRenActivity;
import com.ellelor.lnkfun.activity.shequ.ShaiShaiActivity;
import com.ellelor.lnkfun.callback.SelectedChangedListener;
import com.ellelor.lnkfun.entity.shequ.CollectedTieZiBean;
import com.ellelor.lnkfun.entity.shequ.TieZiListBean;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.wedgit.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectedTieZiAdapter extends RecyclerView.Adapter<MyCollectedTieZiAdapter.BeiTieViewHolder> {

    private Context mContext;
    /**
     * Backing list owned by the adapter; getDataList hands out this same list, so a caller's
     * changes affect what rows show but only reach the screen after a notify call.
     */
    private List<CollectedTieZiBean> dataList = new ArrayList<>();

    public MyCollectedTieZiAdapter(Context context) {
        mContext = context;
    }

    private SelectedChangedListener selectedChangedListener;

    public void setSelectedChangedListener(SelectedChangedListener listener) {
        this.selectedChangedListener = listener;
    }

    /**
     * Appends a page of items after the existing ones; a null or empty list appends nothing but
     * still triggers a full rebind.
     */
    public void addData(List<CollectedTieZiBean> data) {
        if (!CollectionUtils.isEmpty(data)) {
            dataList.addAll(data);
        }

        notifyDataSetChanged();
    }

    /**
     * When true, rows show the selection mark and row and image taps are ignored; it starts out
     * false.
     */
    private boolean isEditModel;

    public void setEditModel(boolean bool) {
        this.isEditModel = bool;
        notifyDataSetChanged();
    }

    /**
     * Sets isSelected to the same value on every loaded item and rebinds; the selection listener
     * is not called here.
     */
    public void doSelectAll(boolean bool) {
        for (CollectedTieZiBean collectedTieZiBean : dataList) {
            collectedTieZiBean.isSelected = bool;
        }

        notifyDataSetChanged();
    }


    /**
     * Replaces the content: the list is cleared first, so a null or empty argument leaves the
     * adapter with zero rows.
     */
    public void setData(List<CollectedTieZiBean> data) {
        dataList.clear();

        if (!CollectionUtils.isEmpty(data)) {
            dataList.addAll(data);
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so callers can read each item's isSelected flag directly.
     */
    public List<CollectedTieZiBean> getDataList() {
        return dataList;
    }

    @Override
    public void onBindViewHolder(@NonNull BeiTieViewHolder holder, int position) {
        holder.bindData(position);
    }

    @NonNull
    @Override
    public BeiTieViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BeiTieViewHolder viewHolder = new BeiTieViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_collected_tie_zi, parent, false));
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class BeiTieViewHolder extends RecyclerView.ViewHolder {

        View itemView;

        ImageView ivHeader;
        TextView tvNickName;
        TextView tvDate;
        ImageView ivSelect;
        TextView tvContent;
        NoScrollGridView gridView;

        LinearLayout llZan;
        TextView tvZanNum;
        LinearLayout llCollect;
        TextView tvCollectNum;
        LinearLayout llComment;
        TextView tvCommentNum;

        LinearLayout llShare;

        public BeiTieViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivHeader = itemView.findViewById(R.id.iv_header);
            tvNickName = itemView.findViewById(R.id.tv_nick_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            ivSelect = itemView.findViewById(R.id.iv_select);
            tvContent = itemView.findViewById(R.id.tv_content);
            gridView = itemView.findViewById(R.id.gridView);

            llZan = itemView.findViewById(R.id.ll_zan);
            tvZanNum = itemView.findViewById(R.id.huodong_item_zanTxt);
            llCollect = itemView.findViewById(R.id.ll_collect);
            tvCollectNum = itemView.findViewById(R.id.tv_collect);
            llComment = itemView.findViewById(R.id.ll_comment);
            tvCommentNum = itemView.findViewById(R.id.huodong_item_replyTxt);
            llShare = itemView.findViewById(R.id.ll_share);
        }

        /**
         * Returns early in edit mode so taps there only serve selection; otherwise the collected
         * fields are copied one by one into a new bean.
         */
        private void goToDetail(CollectedTieZiBean collectedTieZiBean) {
            if (isEditModel) {
                return;
            }

            // The detail screen expects a TieZiListBean, so copy the collected post over
            TieZiListBean tieZiBean = new TieZiListBean();
            // The detail bean's id is taken from communityid; the other fields keep their names.
            tieZiBean.id = collectedTieZiBean.communityid;
            tieZiBean.uid = collectedTieZiBean.uid;
            tieZiBean.nickname = collectedTieZiBean.nickname;
            tieZiBean.avatar = collectedTieZiBean.avatar;
            tieZiBean.addtime = collectedTieZiBean.addtime;
            tieZiBean.images = collectedTieZiBean.images;
            tieZiBean.content = collectedTieZiBean.content;
            tieZiBean.zan_num = collectedTieZiBean.zan_num;
            tieZiBean.comment_num = collectedTieZiBean.comment_num;
            tieZiBean.collection_num = collectedTieZiBean.collection_num;
            tieZiBean.share_url = collectedTieZiBean.share_url;


            // The tieZi extra carries the copied bean and from_type is set to a fixed marker
            // string for this list.
            Intent intent = new Intent(mContext, ShaiShaiActivity.class);
            intent.putExtra("tieZi", tieZiBean);
            intent.putExtra("from_type", "type_my_collect_tie_zi");
            mContext.startActivity(intent);
        }

        /**
         * Sets every view on each bind, in both shown and hidden branches, because a ViewHolder is
         * reused for other rows.
         */
        public void bindData(int position) {
            CollectedTieZiBean collectedTieZiBean = dataList.get(position);

            tvNickName.setText(collectedTieZiBean.nickname);
            tvDate.setText(collectedTieZiBean.addtime);
            // Null or empty content hides the text so the row closes up; VISIBLE is set again in
            // the other branch since a recycled row may have been hidden.
            if (TextUtils.isEmpty(collectedTieZiBean.content)) {
                tvContent.setVisibility(View.GONE);
            } else {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(collectedTieZiBean.content);
            }

            ImageLoader
                    .with(mContext)
                    .load(collectedTieZiBean.avatar)
                    .placeholder(R.drawable.ic_error)
                    .into(ivHeader);

            // Concatenating with an empty string makes these strings, so setText gets a
            // CharSequence rather than a number, which setText(int) would treat as a string
            // resource id.
            tvZanNum.setText("" + collectedTieZiBean.zan_num);
            tvCollectNum.setText("" + collectedTieZiBean.collection_num);
            tvCommentNum.setText("" + collectedTieZiBean.comment_num);

            if (CollectionUtils.isEmpty(collectedTieZiBean.images)) {
                gridView.setVisibility(View.GONE);
            } else {
                gridView.setVisibility(View.VISIBLE);
                // Tablets get four columns; on other devices the count from the layout is kept.
                if (PhoneUtil.isTabletDevice()) {
                    gridView.setNumColumns(4);
                }

                // A new grid adapter is built on each bind from this item's image list.
                MyTieZiGridViewAdapter adapter = new MyTieZiGridViewAdapter(mContext, collectedTieZiBean.images);
                gridView.setAdapter(adapter);
                // Tapping any image opens the post of this row; the tapped image index position1
                // is not used.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                        goToDetail(dataList.get(position));
                    }
                });
            }

            // In edit mode the mark shows the item's current state; otherwise INVISIBLE hides it
            // while keeping its space, so rows keep the same layout in both modes.
            if (isEditModel) {
                ivSelect.setVisibility(View.VISIBLE);
                if (collectedTieZiBean.isSelected) {
                    ivSelect.setImageResource(R.drawable.icon_red_selected);
                } else {
                    ivSelect.setImageResource(R.drawable.icon_red_unselected);
                }
            } else {
                ivSelect.setVisibility(View.INVISIBLE);
            }

            // Toggles the flag on the list item and repaints the mark at once, without a rebind.
            // Example: an item with isSelected false becomes true and shows icon_red_selected; a
            // second tap sets it false, shows the unselected icon and calls the listener with
            // false.
            ivSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // collectedTieZiBean1 and dataList.get(position) are the same object, so after
                    // the toggle the checks below read the new value.
                    CollectedTieZiBean collectedTieZiBean1 = dataList.get(position);
                    dataList.get(position).isSelected = !collectedTieZiBean1.isSelected;
                    if (collectedTieZiBean1.isSelected) {
                        ivSelect.setImageResource(R.drawable.icon_red_selected);
                    } else {
                        ivSelect.setImageResource(R.drawable.icon_red_unselected);
                    }

                    // The listener is only told when an item gets deselected
                    if (!collectedTieZiBean1.isSelected) {
                        if (selectedChangedListener != null) {
                            selectedChangedListener.onSelectedChanged(collectedTieZiBean1.isSelected);
                        }
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToDetail(dataList.get(position));
                }
            });

            // Avatar taps open the author's page with uid as a string, the avatar, the nickname
            // and an empty last argument; unlike the row tap this is not blocked in edit mode.
            ivHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CollectedTieZiBean tieZiListBean = dataList.get(position);
                    DaRenActivity.toDaRenActivity(mContext, tieZiListBean.uid + "", tieZiListBean.avatar, tieZiListBean.nickname, "");
                }
            });
        }
    }
}
