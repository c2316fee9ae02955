/*
 * Shows SearchTypeBean titles as a single-choice list whose choice lives in each bean's selected
 * flag. A tap marks the tapped bean selected and every other one unselected, redraws the list,
 * then reports the position to the listener. bindData styles each row from its flag, bold with the
 * highlight colours when selected and normal otherwise.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.callback.SelectIndexListener;
import com.ellelor.lnkfun.entity.search.SearchTypeBean;

import java.util.ArrayList;
import java.util.List;

public class BeiTieDynastyAdapter extends RecyclerView.Adapter<BeiTieDynastyAdapter.ViewHolder> {

    private Context mContext;
    private List<SearchTypeBean> dataList = new ArrayList<>();
    /**
     * Taps change nothing while this is null.
     */
    private SelectIndexListener mSelectIndexListener;

    public BeiTieDynastyAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setData(List<SearchTypeBean> data) {
        // Null or empty input is ignored, so the old list and its selection stay.
        if (data == null || data.isEmpty()) {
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
    public void onBindViewHolder(ViewHolder holder, int pos) {
        holder.bindData(pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_bei_tie_dynasty, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;

        private int position;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the tap does not even move the highlight.
                    if (mSelectIndexListener != null) {

                        // Leaves exactly one bean selected: with four items and a tap on index 2
                        // the flags become false, false, true, false.
                        for (int i = 0; i < dataList.size(); i++) {
                            if (i == position) {
                                dataList.get(i).selected = true;
                            } else {
                                dataList.get(i).selected = false;
                            }
                        }
                        // A full rebind is needed because the previously selected row may be
                        // anywhere in the list.
                        notifyDataSetChanged();

                        mSelectIndexListener.onSelect(position);
                    }
                }
            });
        }

        public void bindData(int position) {
            this.position = position;
            SearchTypeBean bean = dataList.get(position);
            tvTitle.setText(bean.title);
            // Both branches set colour, background and typeface because holders are reused;
            // setting only some of them would let a recycled row keep the previous item's look.
            if (bean.selected) {
                tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_d54d24));
                tvTitle.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
                tvTitle.setTypeface(null, Typeface.BOLD);
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));
                tvTitle.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_f7f7f7));
                tvTitle.setTypeface(null, Typeface.NORMAL);
            }
        }
    }
}
