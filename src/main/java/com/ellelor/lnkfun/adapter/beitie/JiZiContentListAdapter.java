/*
 * Lists JiZiContent entries in a RecyclerView, showing each entry's word and date. Tapping confirm
 * posts a SelectWordForJiZiEvent carrying the word and the isContent flag, then finishes the host
 * when it is a BaseMoquActivity. Tapping delete calls one of two server deletes, chosen by
 * isContent, and removes the row only after success. isContent is read at click time, so
 * setIsContent must be called before the user can act on the rows.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zitie.jizi.JiZiContent;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.callback.ResultCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class JiZiContentListAdapter extends RecyclerView.Adapter<JiZiContentListAdapter.ViewHolder> {

    private Context context;
    private List<JiZiContent> dataList = new ArrayList<>();

    /**
     * Defaults to false, which selects deleteJiZiLuoKuan and sends false in the selection event.
     */
    private boolean isContent;

    public JiZiContentListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The entry is captured when the click happens; on failure nothing changes and no message is
     * shown.
     */
    private void deleteWord(int position) {
        final JiZiContent item = dataList.get(position);
        if (isContent) {
            MoQuApiNew.getInstance().deleteJiZiContent(item.getId(), false, new ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    // item is the one captured when the delete was requested. If the list
                    // changed before the reply arrived, only that item is removed, if present.
                    dataList.remove(item);
                    notifyDataSetChanged();
                }

                @Override
                public void onFailure(Exception e) {
                }
            });
        } else {
            // Same removal flow as the content branch, but against the LuoKuan endpoint.
            MoQuApiNew.getInstance().deleteJiZiLuoKuan(item.getId(), false, new ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    dataList.remove(item);
                    notifyDataSetChanged();
                }

                @Override
                public void onFailure(Exception e) {
                }
            });
        }
    }

    /**
     * Appends to the current rows; a null list leaves them unchanged.
     */
    public void addDataList(List<JiZiContent> list) {
        if (list != null) {
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Ids equal positions, so a row's id changes when rows before it are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void removeAll() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * A null list still clears the rows and refreshes.
     */
    public void setDataList(List<JiZiContent> list) {
        dataList.clear();
        if (list != null)
            dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void setIsContent(boolean isContent) {
        this.isContent = isContent;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_jizi_content_list, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set on every bind; the click listeners are created once per holder and read this field
         * at click time, so they follow whichever row the holder currently shows.
         */
        private int position;
        public TextView tvTitle;
        public TextView tvDate;
        public TextView tvConfirm;
        public ImageView ivDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_content);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvConfirm = (TextView) itemView.findViewById(R.id.tv_confirm);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The word is looked up at click time from the last bound position.
                    EventBus.getDefault().post(new MQEventBus.SelectWordForJiZiEvent(
                            dataList.get(position).getWord(), isContent));
                    if (context instanceof BaseMoquActivity) {
                        ((BaseMoquActivity) context).finish();
                    }
                }
            });

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteWord(position);
                }
            });
        }

        /**
         * Only fills the text views; the listeners were attached in the constructor.
         */
        public void bindData(int position) {

            this.position = position;
            JiZiContent entity = dataList.get(position);
            tvTitle.setText(entity.getWord());
            tvDate.setText(entity.getDate());
        }

    }
}
