/*
 * Feeds a RecyclerView with collected ZiXun articles: title, source, date, an optional picture, a
 * summary and a selection mark shown only in edit mode. As in the sibling adapters, setData,
 * addData, setEditModel and doSelectAll each change the shared dataList or the mode and then
 * rebind all rows through notifyDataSetChanged. Tapping a row outside edit mode goes through
 * getData, which opens ShuTanZiXunDetailActivity only when a user is logged in.
 */
package com.ellelor.lnkfun.adapter.zhanghu;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ShuTanZiXunDetailActivity;
import com.ellelor.lnkfun.callback.SelectedChangedListener;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.zitie.zixun.STZiXunBean;
import com.ellelor.lnkfun.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyCollectedZiXunAdapter extends RecyclerView.Adapter<MyCollectedZiXunAdapter.BeiTieViewHolder> {

    private Context mContext;
    /**
     * Owned by the adapter and handed out as-is by getDataList, so callers see live selection
     * flags.
     */
    private List<STZiXunBean> dataList = new ArrayList<>();
    /**
     * Starts out false; it decides whether the mark is shown and blocks row taps while true.
     */
    private boolean isEditModel;
    private SelectedChangedListener selectedChangedListener;

    public void setSelectedChangedListener(SelectedChangedListener listener) {
        this.selectedChangedListener = listener;
    }

    public MyCollectedZiXunAdapter(Context context) {
        mContext = context;
    }

    /**
     * Clears first, so null or empty input ends with zero rows.
     */
    public void setData(List<STZiXunBean> data) {
        dataList.clear();

        if (!CollectionUtils.isEmpty(data)) {
            dataList.addAll(data);
        }

        notifyDataSetChanged();
    }

    /**
     * Appends in order; null or empty input adds nothing but still rebinds.
     */
    public void addData(List<STZiXunBean> data) {
        if (!CollectionUtils.isEmpty(data)) {
            dataList.addAll(data);
        }

        notifyDataSetChanged();
    }

    public void setEditModel(boolean bool) {
        this.isEditModel = bool;
        notifyDataSetChanged();
    }

    /**
     * Sets the same flag on every item; the selection listener is not called.
     */
    public void doSelectAll(boolean bool) {
        for (STZiXunBean collectedTieZiBean : dataList) {
            collectedTieZiBean.isSelected = bool;
        }

        notifyDataSetChanged();
    }

    public List<STZiXunBean> getDataList() {
        return dataList;
    }

    @Override
    public void onBindViewHolder(@NonNull BeiTieViewHolder holder, int position) {
        holder.bindData(position);
    }

    @NonNull
    @Override
    public BeiTieViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BeiTieViewHolder beiTieViewHolder = new BeiTieViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_collected_zixun, parent, false));
        return beiTieViewHolder;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class BeiTieViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public TextView tvTitle;
        public TextView tvSource;
        public TextView tvDate;
        public ImageView img;
        public ImageView ivSelect;
        public TextView tvContent;


        public BeiTieViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSource = itemView.findViewById(R.id.tv_source);
            tvDate = itemView.findViewById(R.id.tv_date);
            img = itemView.findViewById(R.id.image);
            ivSelect = itemView.findViewById(R.id.iv_select);
            tvContent = itemView.findViewById(R.id.tv_content);
        }

        /**
         * Returns without any feedback for a null bean or when no user is logged in; otherwise
         * opens the detail screen with a fixed type marker, a fixed title string and the bean.
         */
        private void getData(STZiXunBean bean) {
            if (bean == null) {
                return;
            }

            if (!MoquContext.getInstance().isLogin()) {
                return;
            }

            ShuTanZiXunDetailActivity.toZiXunDetail(mContext, "type_collected_zi_xun", "详情", bean);
        }

        public void bindData(int position) {
            STZiXunBean stZiXunBean = dataList.get(position);
            tvTitle.setText(stZiXunBean.title);
            tvSource.setText(stZiXunBean.source);
            tvDate.setText(stZiXunBean.addtime);

            // Without a picture the summary gets more lines
            String pictures = stZiXunBean.picture;
            // The picture field is one string passed straight to the loader; null or empty counts
            // as no picture.
            if (TextUtils.isEmpty(pictures)) {
                img.setVisibility(View.GONE);
                // With no picture the summary may take 5 lines, with one it takes 3; both branches
                // set the count since a reused holder keeps the last value.
                tvContent.setMaxLines(5);
                tvContent.setText(stZiXunBean.memo);
            } else {
                img.setVisibility(View.VISIBLE);
                ImageLoader
                        .with(mContext)
                        .load(pictures)
                        .placeholder(R.drawable.ic_error)
                        .into(img);
                tvContent.setMaxLines(3);
                tvContent.setText(stZiXunBean.memo);
            }


            if (isEditModel) {
                ivSelect.setVisibility(View.VISIBLE);
                if (stZiXunBean.isSelected) {
                    ivSelect.setImageResource(R.drawable.icon_red_selected);
                } else {
                    ivSelect.setImageResource(R.drawable.icon_red_unselected);
                }
            } else {
                // GONE here, unlike the other collection adapters, so the mark takes no space
                // outside edit mode.
                ivSelect.setVisibility(View.GONE);
            }

            // Reads the item from the list at click time, flips its flag and repaints the icon
            // without a rebind.
            ivSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    STZiXunBean stZiXunBean1 = dataList.get(position);
                    dataList.get(position).isSelected = !stZiXunBean1.isSelected;
                    if (stZiXunBean1.isSelected) {
                        ivSelect.setImageResource(R.drawable.icon_red_selected);
                    } else {
                        ivSelect.setImageResource(R.drawable.icon_red_unselected);
                    }

                    // The listener is only told when an item gets deselected
                    if (!stZiXunBean1.isSelected) {
                        if (selectedChangedListener != null) {
                            selectedChangedListener.onSelectedChanged(stZiXunBean1.isSelected);
                        }
                    }
                }
            });


            // Uses the bean captured at bind time, while the mark handler reads the list again at
            // click time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEditModel) {
                        return;
                    }

                    getData(stZiXunBean);
                }
            });
        }
    }
}
