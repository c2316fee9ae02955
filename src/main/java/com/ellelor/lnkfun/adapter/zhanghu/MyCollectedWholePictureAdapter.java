/*
 * Feeds a RecyclerView with collected whole-picture entries, each row an image with title, date
 * and a selection mark shown only in edit mode. The shared dataList is filled through setData or
 * addData, while setEditModel and doSelectAll change state across all rows; each calls
 * notifyDataSetChanged so rows rebind. Tapping the mark toggles the item's isSelected in place,
 * and tapping the row outside edit mode opens ActivityWholePictureDetail for that entry.
 */
package com.ellelor.lnkfun.adapter.zhanghu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityWholePictureDetail;
import com.ellelor.lnkfun.callback.SelectedChangedListener;
import com.ellelor.lnkfun.entity.zitie.mingjia.CollectWholePictureEntity;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCollectedWholePictureAdapter extends RecyclerView.Adapter<MyCollectedWholePictureAdapter.BeiTieViewHolder> {
    private Context mContext;

    public MyCollectedWholePictureAdapter(Context context) {
        mContext = context;
    }

    /**
     * Starts out false; while true, row taps are ignored and the mark is shown.
     */
    private boolean isEditModel;
    private List<CollectWholePictureEntity> dataList = new ArrayList<>();
    private SelectedChangedListener selectedChangedListener;

    public void setSelectedChangedListener(SelectedChangedListener listener) {
        this.selectedChangedListener = listener;
    }

    /**
     * Appends in order; nothing is added for a null or empty list, though rows are still rebound.
     */
    public void addData(List<CollectWholePictureEntity> data) {
        if (!CollectionUtils.isEmpty(data)) {
            this.dataList.addAll(data);
        }

        notifyDataSetChanged();
    }

    public void setEditModel(boolean bool) {
        this.isEditModel = bool;
        notifyDataSetChanged();
    }

    /**
     * Sets every item's isSelected to the given value without calling the selection listener.
     */
    public void doSelectAll(boolean bool) {
        for (CollectWholePictureEntity beiTieBean : dataList) {
            beiTieBean.isSelected = bool;
        }

        notifyDataSetChanged();
    }

    /**
     * Clearing first means a null or empty argument leaves zero rows.
     */
    public void setData(List<CollectWholePictureEntity> data) {
        dataList.clear();

        if (!CollectionUtils.isEmpty(data)) {
            dataList.addAll(data);
        }

        notifyDataSetChanged();
    }

    /**
     * Live list, not a copy; callers read isSelected from it.
     */
    public List<CollectWholePictureEntity> getDataList() {
        return dataList;
    }

    @Override
    public void onBindViewHolder(@NonNull BeiTieViewHolder holder, int position) {
        holder.bindData(position);
    }

    @NonNull
    @Override
    public BeiTieViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BeiTieViewHolder viewHolder = new BeiTieViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_my_collected_dan_zi, parent, false));
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class BeiTieViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        ImageView ivPic;
        TextView tvName;
        TextView tvDate;
        ImageView ivSelect;

        public BeiTieViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;

            ivPic = itemView.findViewById(R.id.iv_pic);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            ivSelect = itemView.findViewById(R.id.iv_select);

            // Phone size is 93 by 117 dp converted to pixels for the screen density, e.g. at
            // density 2.0 that is 186 by 234 px.
            int width = SizeUtils.dp2px(93f);
            int height = SizeUtils.dp2px(117f);

            // The cast relies on the image's parent in item_my_collected_dan_zi being a
            // LinearLayout; any other parent type throws ClassCastException here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivPic.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            // Larger thumbnails on tablets
            if (PhoneUtil.isTabletDevice()) {
                // Tablet values are 1.66 times the phone size: 93 times 1.66 is 154.38 and 117
                // times 1.66 is 194.22.
                layoutParams.width = SizeUtils.dp2px(154.37999f);
                layoutParams.height = SizeUtils.dp2px(194.22f);
            }

            // Set back so the new size takes effect; done once per holder since the size does not
            // depend on the item.
            ivPic.setLayoutParams(layoutParams);
        }

        /**
         * Sets every view on each bind because holders are reused across rows.
         */
        public void bindData(int position) {
            CollectWholePictureEntity beiTieBean = dataList.get(position);

            tvName.setText(beiTieBean.title);
            tvDate.setText(beiTieBean.addtime);
            ImageLoader
                    .with(mContext)
                    .load(beiTieBean.image)
                    .placeholder(R.drawable.ic_error)
                    .into(ivPic);

            if (isEditModel) {
                ivSelect.setVisibility(View.VISIBLE);
                if (beiTieBean.isSelected) {
                    ivSelect.setImageResource(R.drawable.icon_red_selected);
                } else {
                    ivSelect.setImageResource(R.drawable.icon_red_unselected);
                }
            } else {
                // INVISIBLE keeps the mark's space so the row layout does not shift between modes.
                ivSelect.setVisibility(View.INVISIBLE);
            }

            // Reads the item from the list again at click time, flips its flag and repaints the
            // icon directly; the local beiTieBean is that same list element, so the checks below
            // see the new value.
            ivSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CollectWholePictureEntity beiTieBean = dataList.get(position);
                    dataList.get(position).isSelected = !beiTieBean.isSelected;
                    if (beiTieBean.isSelected) {
                        ivSelect.setImageResource(R.drawable.icon_red_selected);
                    } else {
                        ivSelect.setImageResource(R.drawable.icon_red_unselected);
                    }

                    // The listener is only told when an item gets deselected
                    if (!beiTieBean.isSelected) {
                        if (selectedChangedListener != null) {
                            selectedChangedListener.onSelectedChanged(beiTieBean.isSelected);
                        }
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps in edit mode are left to selection only.
                    if (isEditModel) {
                        return;
                    }
                    CollectWholePictureEntity beiTieBean = dataList.get(position);
                    // beitieid and imageid are passed as strings, the second argument is empty and
                    // the last is a fixed marker string for this list.
                    ActivityWholePictureDetail.toWholePictureDetail(mContext, beiTieBean.beitieid + "", "", beiTieBean.title, beiTieBean.imageid+"", "type_collected_whole_picture");
                }
            });
        }
    }
}
