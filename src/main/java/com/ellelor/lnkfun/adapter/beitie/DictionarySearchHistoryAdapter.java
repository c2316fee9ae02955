/*
 * Lists search history strings. Tapping a row or its delete icon forwards the row's adapter
 * position to a single OnClickListener, and setData replaces the whole list.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.R;

import java.util.ArrayList;
import java.util.List;

public class DictionarySearchHistoryAdapter extends RecyclerView.Adapter<DictionarySearchHistoryAdapter.ViewHolder> {
    private Context context;
    /**
     * The adapter's own copy; changes to the caller's list do not show until setData runs again.
     */
    private List<String> titleList = new ArrayList<>();

    public DictionarySearchHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return titleList.size();
    }

    /**
     * A null or empty argument leaves the list empty. Every call triggers a full rebind.
     */
    public void setData(List<String> datas) {
        titleList.clear();
        if (!CollectionUtils.isEmpty(datas)) {
            titleList.addAll(datas);
        }
        notifyDataSetChanged();
    }


    /**
     * Optional. While it is null, taps on rows and delete icons do nothing.
     */
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvTitle.setText(titleList.get(position));
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dictionary_search_history, parent, false);
        ViewHolder viewholder = new ViewHolder(view);
        return viewholder;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public ImageView ivDelete;

        /**
         * Both listeners are attached once per holder and read getAdapterPosition at click time,
         * so they stay correct after rebinds. While the holder has no adapter position,
         * RecyclerView.NO_POSITION (-1) is passed on as it is.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ivDelete = itemView.findViewById(R.id.iv_right);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        int pos = getAdapterPosition();
                        onClickListener.onClick(pos);
                    }
                }
            });

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        int pos = getAdapterPosition();
                        onClickListener.onDeleteItem(pos);
                    }
                }
            });
        }
    }

    /**
     * The receiver removes the entry itself and then calls setData; the adapter changes nothing on
     * delete.
     */
    public interface OnClickListener {
        void onClick(int pos);

        void onDeleteItem(int pos);
    }
}
