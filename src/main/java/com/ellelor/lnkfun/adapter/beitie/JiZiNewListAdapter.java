/*
 * Lists NewJiZiListEntity records in a RecyclerView, each with a head image, a name and a time.
 * Tapping a row passes the entity to the registered ClickJiZiItemListener; when none is set, it
 * opens ActivityShowJZ with the entity's layout settings as extras. Tapping delete first asks for
 * confirmation, then calls deleteNewJiZi and drops the row once the server succeeds. The holders
 * keep only their last bound position, and each action reads the list at the moment it runs.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityShowJZ;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zhanghu.jizi.NewJiZiListEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.widget.dialog.MoquAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class JiZiNewListAdapter extends RecyclerView.Adapter<JiZiNewListAdapter.ViewHolder> {

    private Context context;
    private List<NewJiZiListEntity> dataList = new ArrayList<>();
    /**
     * When set, it replaces the default navigation to ActivityShowJZ.
     */
    private ClickJiZiItemListener clickJiZiItemListener;

    public JiZiNewListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The row is removed only after the server confirms the delete, by removing the deleted entry
     * wherever it now sits in the list.
     */
    private void deleteWord(int position) {
        final NewJiZiListEntity entity = dataList.get(position);
        // On failure the list is left as it was and nothing is shown to the user.
        MoQuApiNew.getInstance().deleteNewJiZi(entity.getId(), false, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                dataList.remove(entity);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * The entity is captured when the dialog opens and looked up again on confirm, because rows
     * may shift while the dialog is open; for example, if the dialog opens on row 3 and row 0 is
     * deleted meanwhile, indexOf returns 2 and the right entity is deleted, and a result of -1
     * sends nothing.
     */
    private void showDeleteDialog(final int position) {
        final NewJiZiListEntity entity = dataList.get(position);
        MoquAlertDialog mDialog = MoquAlertDialog.newInstance(context,
                "删除后无法恢复历史记录，是否确认？", "", "取消", "确认");
        // 取消确定dialog设置
        mDialog.setOnAlterDialogBtnListener(new MoquAlertDialog.AlterDialogBtnListener() {

            @Override
            public void onDialogPositiveClick(MoquAlertDialog dialog) {
                dialog.dismiss();
                int current = dataList.indexOf(entity);
                if (current >= 0)
                    deleteWord(current);
            }

            @Override
            public void onDialogNegativeClick(MoquAlertDialog dialog) {
                dialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * The extras map entity fields onto the keys the screen reads: column comes from getWcolumn,
     * composingType from getTypography and lkColumn from getScolumn, while lkLine is always 0.
     */
    private void toShowJiZi(int position) {
        NewJiZiListEntity entity = dataList.get(position);
        Intent intent = new Intent(context, ActivityShowJZ.class);
        intent.putExtra("id", Integer.valueOf(entity.getId()));
        intent.putExtra("text", entity.getName());
        intent.putExtra("line", entity.getLine());
        intent.putExtra("column", entity.getWcolumn());
        intent.putExtra("composingType", entity.getTypography());
        intent.putExtra("lkLine", 0);
        intent.putExtra("lkColumn", entity.getScolumn());
        intent.putExtra("wordColorStr", entity.getWordcolor());
        intent.putExtra("bgColorStr", entity.getBackgroundcolor());
        intent.putExtra("url", "https://api.example/api/Cf/wordeditnew&id=" + entity.getId());
        context.startActivity(intent);
    }

    public void addDataList(List<NewJiZiListEntity> list) {
        if (list != null) {
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, so a caller that changes it must refresh
     * the adapter.
     */
    public List<NewJiZiListEntity> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Ids equal positions, so they change whenever earlier rows are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Clears every row and refreshes at once.
     */
    public void removeAll() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public void setClickJiZiItemListener(ClickJiZiItemListener clickJiZiItemListener) {
        this.clickJiZiItemListener = clickJiZiItemListener;
    }

    /**
     * A null list still clears the rows and refreshes.
     */
    public void setDataList(List<NewJiZiListEntity> list) {
        dataList.clear();
        if (list != null)
            dataList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_jizi_new_list, parent, false));
    }

    public interface ClickJiZiItemListener {
        void onClickJiZiItem(NewJiZiListEntity entity);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Updated on each bind; the listeners attached once in the constructor read it at click
         * time.
         */
        private int position;
        public ImageView imgHead;
        public TextView tvTitle;
        public TextView tvDate;
        public ImageView ivDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgHead = (ImageView) itemView.findViewById(R.id.img_head);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_content);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickJiZiItemListener != null)
                        clickJiZiItemListener.onClickJiZiItem(dataList.get(position));
                    else
                        toShowJiZi(position);
                }
            });

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(position);
                }
            });
        }

        /**
         * Starts a new image load on every bind, so a recycled holder reloads the head image for
         * its new row.
         */
        public void bindData(int position) {
            this.position = position;
            NewJiZiListEntity entity = dataList.get(position);
            tvTitle.setText(entity.getName());
            tvDate.setText(entity.getTime());
            ImageLoader.with(context).load(entity.getPicture()).into(imgHead);
        }

    }
}
