/*
 * Shows calligraphers as round avatars with names and reports a tapped position to a
 * SelectIndexListener, keeping no selection of its own. Entries flagged isPersonal are drawn with
 * a fixed personal-library label and a local icon instead of a remote picture.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.callback.SelectIndexListener;
import com.ellelor.lnkfun.entity.zitie.mingjia.CalligrapherEntity;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.wedgit.CircleImage;

import java.util.ArrayList;
import java.util.List;

public class BeiTieCalligrapherAdapter extends RecyclerView.Adapter<BeiTieCalligrapherAdapter.ViewHolder> {

    private Context mContext;
    private List<CalligrapherEntity> dataList = new ArrayList<>();
    /**
     * Optional; while it is null, taps are ignored.
     */
    private SelectIndexListener mSelectIndexListener;

    public BeiTieCalligrapherAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Null is ignored and keeps the old list, but an empty list clears it.
     */
    public void setData(List<CalligrapherEntity> data) {
        if (data == null){
            return;
        }
        dataList.clear();
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    public void setSelectIndexListener(SelectIndexListener selectIndexListener) {
        this.mSelectIndexListener = selectIndexListener;
    }

    @Override
    public void onBindViewHolder(BeiTieCalligrapherAdapter.ViewHolder holder, int pos) {
        holder.bindData(pos);
    }

    @Override
    public BeiTieCalligrapherAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_bei_tie_calligrapher, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImage ivHeader;
        private TextView tvName;

        /**
         * Set in bindData so the constructor's click listener reports the row the holder currently
         * shows.
         */
        private int position;

        public ViewHolder(View itemView) {
            super(itemView);
            this.ivHeader = (CircleImage) itemView.findViewById(R.id.iv_header);
            this.tvName = (TextView) itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectIndexListener != null) {
                        mSelectIndexListener.onSelect(position);
                    }
                }
            });
        }

        public void bindData(int position) {
            this.position = position;
            CalligrapherEntity entity = dataList.get(position);
            // Personal entries skip the network load and use the bundled icon; other entries show
            // getName and load getPicture, with ic_error as placeholder and error image.
            if (entity.isPersonal){
                tvName.setText("个人字库");
                ivHeader.setImageResource(R.drawable.icon_personal_lib);
            }else {
                tvName.setText(entity.getName());
                ImageLoader.with(mContext)
                        .load(entity.getPicture())
                        .into(ivHeader)
                        .placeholder(R.drawable.ic_error)
                        .error(R.drawable.ic_error);
            }
        }
    }
}
