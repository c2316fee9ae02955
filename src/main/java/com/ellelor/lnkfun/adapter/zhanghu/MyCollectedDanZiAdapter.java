/*
 * Shows saved single characters as an image, a title and a date, with an edit mode in which each
 * row shows a selection mark. The adapter owns one list of entities whose isSelected flags are
 * changed by doSelectAll and by taps on the mark. getDataList hands out that same list, so the
 * caller can read the selection from it. Outside edit mode, a row tap opens ActivityZhiTie with
 * lists built from every entity plus the tapped position; in edit mode, row taps are ignored.
 */
package com.ellelor.lnkfun.adapter.zhanghu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityZhiTie;
import com.ellelor.lnkfun.callback.SelectedChangedListener;
import com.ellelor.lnkfun.entity.zitie.mingjia.CollectWordEntity;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCollectedDanZiAdapter extends RecyclerView.Adapter<MyCollectedDanZiAdapter.BeiTieViewHolder> {

    private Context mContext;
    private List<CollectWordEntity> dataList = new ArrayList<>();
    /**
     * Called only when a mark is switched off, and then with false; switching a mark on does not
     * call it.
     */
    private SelectedChangedListener selectedChangedListener;

    private boolean isEditModel;

    public MyCollectedDanZiAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Unlike the other adapters, the refresh also runs when nothing is added, so a null or empty
     * page still redraws every row.
     */
    public void addData(List<CollectWordEntity> dataList) {
        if (!CollectionUtils.isEmpty(dataList)) {
            this.dataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    /**
     * Writes the flag into each entity itself, so the choice survives scrolling and can be read
     * through getDataList.
     */
    public void doSelectAll(boolean isSelected) {
        for (CollectWordEntity entity : dataList) {
            entity.isSelected = isSelected;
        }
        notifyDataSetChanged();
    }

    public List<CollectWordEntity> getDataList() {
        // Returns the live backing list, not a copy, so changes the caller makes go straight into
        // the adapter's data without a refresh.
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setData(List<CollectWordEntity> dataList) {
        this.dataList.clear();
        if (!CollectionUtils.isEmpty(dataList)) {
            this.dataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public void setEditModel(boolean isEditModel) {
        this.isEditModel = isEditModel;
        // A full redraw is needed because every row reads isEditModel while binding to show or
        // hide its mark.
        notifyDataSetChanged();
    }

    public void setSelectedChangedListener(SelectedChangedListener selectedChangedListener) {
        this.selectedChangedListener = selectedChangedListener;
    }

    @Override
    public void onBindViewHolder(BeiTieViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public BeiTieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BeiTieViewHolder viewholder = new BeiTieViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_my_collected_dan_zi, parent, false));
        return viewholder;
    }

    public class BeiTieViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView ivPic;
        TextView tvName;
        TextView tvDate;
        ImageView ivSelect;

        public BeiTieViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivPic = itemView.findViewById(R.id.iv_pic);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            ivSelect = itemView.findViewById(R.id.iv_select);

            // The cast assumes the image's parent in the layout is a LinearLayout. Width is 93 on
            // phones and 148.8 on tablets, both converted through SizeUtils.dp2px; 148.8 is 1.6 × 93.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivPic.getLayoutParams();
            int w = SizeUtils.dp2px(93.0f);
            params.width = (PhoneUtil.isTabletDevice() ? SizeUtils.dp2px(148.8f) : w);
            ivPic.setLayoutParams(params);
        }

        public void bindData(final int position) {
            final CollectWordEntity entity = dataList.get(position);
            tvName.setText(entity.title);
            tvDate.setText(entity.addtime);
            ImageLoader.with(mContext).load(entity.image).placeholder(R.drawable.ic_error).into(ivPic);

            if (isEditModel) {
                ivSelect.setVisibility(View.VISIBLE);
                ivSelect.setImageResource(entity.isSelected ? R.drawable.icon_red_selected : R.drawable.icon_red_unselected);
            } else {
                // INVISIBLE rather than GONE keeps the mark's space, so the row's layout does not
                // shift when edit mode toggles.
                ivSelect.setVisibility(View.INVISIBLE);
            }

            ivSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // entity and dataList.get(position) are the same object, so the flip shows
                    // through both; the icon is then set from the new value without a full
                    // refresh.
                    CollectWordEntity entity = dataList.get(position);
                    dataList.get(position).isSelected = !entity.isSelected;
                    ivSelect.setImageResource(entity.isSelected ? R.drawable.icon_red_selected : R.drawable.icon_red_unselected);

                    if (!entity.isSelected) {
                        if (selectedChangedListener != null) {
                            selectedChangedListener.onSelectedChanged(entity.isSelected);
                        }
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEditModel) {
                        return;
                    }
                    // Builds three parallel lists over the whole data list, one entry per entity
                    // in list order: for wordid 12, image u and title "ABC" they get "bid=12", u
                    // and "C".
                    List<String> bidList = new ArrayList<>();
                    List<String> charUrlList = new ArrayList<>();
                    List<String> charList = new ArrayList<>();
                    for (CollectWordEntity entity : dataList) {
                        bidList.add("bid=" + entity.wordid);
                        charUrlList.add(entity.image);
                        String title = entity.title;
                        // Keeps only the title's last character, so each title must be non-null
                        // and non-empty; an empty title makes substring(-1) throw.
                        charList.add(title.substring(title.length() - 1));
                    }
                    // The tapped position indexes into the three lists, which share one order; the
                    // remaining arguments are three empty strings and zero.
                    ActivityZhiTie.actionStart(mContext, "", "", "", position, 0, bidList, charList, charUrlList);
                }
            });
        }
    }
}
