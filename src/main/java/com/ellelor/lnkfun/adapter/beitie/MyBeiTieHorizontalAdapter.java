/*
 * Shows a horizontal RecyclerView of saved entries followed by one extra trailing cell, which is
 * the only cell when there are no entries. Tapping the trailing cell posts an event on the default
 * EventBus asking for main fragment 1. Tapping an entry fetches the page that entry was saved on,
 * finds the saved item within that page, stores the page number in TransactionDataManager and
 * opens ActivityZhiTie at that item. Each entry holder remembers the position it was last bound
 * to, and its click handler reads it.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityZhiTie;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieHistoryEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieListEntity;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.manager.TransactionDataManager;
import com.ellelor.lnkfun.util.BeanConvertUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyBeiTieHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: EMPTY_TYPE marks the trailing cell, NORMAL_TYPE a saved entry.
     */
    private static final int EMPTY_TYPE = 0;
    private static final int NORMAL_TYPE = 1;
    private Context context;
    private List<BeiTieHistoryEntity> dataList = new ArrayList<>();


    public MyBeiTieHorizontalAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns a copy, so callers cannot change the adapter's list by editing the result.
     */
    public List<BeiTieHistoryEntity> getDataList() {
        return new ArrayList<>(dataList);
    }

    @Override
    public int getItemCount() {
        // One extra cell is always counted: with 3 entries the count is 4, with positions 0 to 2
        // as entries and 3 as the trailing cell; with none the count is 1.
        if (CollectionUtils.isEmpty(dataList)) {
            return 1;
        } else {
            return dataList.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The trailing position equals dataList.size(), so both it and the sole cell of an empty
        // list map to EMPTY_TYPE.
        if (CollectionUtils.isEmpty(dataList) || position == dataList.size()) {
            return EMPTY_TYPE;
        }
        return NORMAL_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        // The trailing cell has no data to bind; only entry cells are cast to MyViewHolder.
        if (itemViewType != EMPTY_TYPE) {
            ((MyViewHolder) holder).bindData(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_TYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_horizontal_bei_tie_empty, parent, false);
            return new EmptyHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_horizontal_bei_tie_normal, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Replaces the entries, where null just clears them, and then redraws.
     */
    public void setData(List<BeiTieHistoryEntity> date) {
        dataList.clear();
        if (date != null) {
            dataList.addAll(date);
        }
        notifyDataSetChanged();
    }

    public class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fires on every tap of the trailing cell, whether or not the list is empty.
                    org.greenrobot.eventbus.EventBus.getDefault().post( new MQEventBus.ShowMainFragment(1));
                }
            });
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set in bindData and read by the click listener, which is attached once in the
         * constructor and so cannot capture the position itself.
         */
        public int position;
        public ImageView ivCover;
        public TextView tvName;
        public TextView tvAuthor;
        public TextView tvRecord;

        public MyViewHolder(View view) {
            super(view);
            ivCover = (ImageView) view.findViewById(R.id.iv_cover);
            tvName = (TextView) view.findViewById(R.id.tv_bei_tie_name);
            tvAuthor = (TextView) view.findViewById(R.id.tv_bei_tie_author);
            tvRecord = (TextView) view.findViewById(R.id.tv_record);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadDanZiList(position);
                }
            });
        }

        /**
         * Fetches one page for the entry and opens the viewer at the saved item. The progress
         * dialog shown here is closed first thing in both onSuccess and onFailure.
         */
        private void loadDanZiList(int position) {
            BeiTieHistoryEntity bean = dataList.get(position);
            ProcessDialogUtils.showProcessDialog(context);
            int pageTmp = dataList.get(position).page;
            // Pages are counted from 1; a stored page below 1 triggers a warning toast and is
            // replaced, e.g. page 0 becomes page 1.
            if (pageTmp < 1) {
                ToastUtil.showWarnToast("当前页码" + pageTmp + ",修正页码1");
                pageTmp = 1;
            }
            // index must hold a decimal integer, or Integer.valueOf throws NumberFormatException
            // before the request starts.
            int wordId = Integer.valueOf(bean.index);
            String cyId = bean.cyId;
            int cerId=0;
            // cerId is optional text; when it is null or empty the value stays 0.
            if(!TextUtils.isEmpty(bean.cerId)){
                cerId = Integer.valueOf(bean.cerId);
            }
            long wordByIndex = bean.wordId;

            // Copies into locals that are never reassigned, because the anonymous callback can
            // only capture effectively final variables and pageTmp is reassigned above.
            int finalPageTmp = pageTmp;
            String cyName = bean.cyName;
            int finalCerId = cerId;
            MoQuApiNew.getInstance().getMJZTSY(cyId, finalPageTmp + "", "", new ResultCallback<ResultEntity>() {

                @Override
                public void onSuccess(ResultEntity resultEntity) {
                    ProcessDialogUtils.closeProgressDilog();
                    if (resultEntity.isSuccess()) {
                        BeiTieListEntity beiTieListEntity = resultEntity.getEntity(BeiTieListEntity.class);
                        // A failed parse or a page with no items ends here without opening the
                        // viewer.
                        if (beiTieListEntity == null || CollectionUtils.isEmpty(beiTieListEntity.list)) {
                            return;
                        }
                        // Builds parallel lists with one element per item in page order; a bTIds
                        // entry reads like "page2 bid=42" and a name is the item's order joined
                        // directly to its name.
                        List<Object> beiTies = new ArrayList<>(beiTieListEntity.list.size());
                        List<String> bTIds = new ArrayList<>();
                        List<String> imageThumbs = new ArrayList<>();
                        List<String> names = new ArrayList<>();
                        int jumpIndex = 0;
                        int size = beiTieListEntity.list.size();
                        for (int i = 0; i < size; i++) {
                            BeiTieEntity beiTieEntity = beiTieListEntity.list.get(i);
                            Object beiTie = BeanConvertUtil.beiTieEntity2BeiTie(beiTieEntity);
                            beiTies.add(beiTie);
                            bTIds.add("page" + finalPageTmp + " bid=" + beiTieEntity.id);
                            imageThumbs.add(beiTieEntity.image_thumb);
                            names.add(beiTieEntity.order + beiTieEntity.name);
                            // jumpIndex is where the viewer opens: the index of the item whose id
                            // equals the entry's wordId, e.g. a match on the third item gives 2.
                            // With no match it stays 0; with several matches the last one wins.
                            if (wordByIndex == beiTieEntity.id) {
                                jumpIndex = i;
                            }
                        }
                        // The page number is stored before the activity starts.
                        TransactionDataManager.getInstance().setPageNumber(finalPageTmp);
                        ActivityZhiTie.actionStart(context, cyName, cyId + "", 
                                "type_my_bei_tie_bookmark", jumpIndex, finalCerId, bTIds, names, imageThumbs);
                    }

                }

                // On failure only the dialog is closed.
                @Override
                public void onFailure(Exception e) {
                    ProcessDialogUtils.closeProgressDilog();
                }

            });
        }

        /**
         * Stores the position for the click handler and fills the cell; the record line joins
         * index and word with no separator, e.g. "12" and "永" give "12永".
         */
        public void bindData(int position) {
            this.position = position;
            BeiTieHistoryEntity bean = dataList.get(position);
            ImageLoader.with(context).load(bean.imgUrl).into(ivCover);
            tvName.setText(bean.cyName);
            tvAuthor.setText(bean.cerName);
            tvRecord.setText(bean.index + bean.word);
        }
    }
}
