/*
 * Shows country names with their phone area codes in a RecyclerView and reports the area code of a
 * tapped row to a listener. setData copies a new list into the adapter's own list and refreshes.
 * onCreateViewHolder builds each row with a click handler that is set once. onBindViewHolder then
 * gives each reused holder the bean for its current position, so a click reads whatever bean was
 * bound to that row most recently. The listener is read at click time, so it can be set or
 * replaced after rows exist.
 */
package com.ellelor.lnkfun.adapter.zhanghu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.zhanghu.login.PhoneAreaBean;

import java.util.ArrayList;
import java.util.List;

public class SelectPhoneAreaAdapter extends RecyclerView.Adapter<SelectPhoneAreaAdapter.ViewHolder> {
    /**
     * The adapter owns this list and setData copies elements into it, so later changes to the
     * caller's list show only after setData is called again.
     */
    private List<PhoneAreaBean> phoneAreaBeanList = new ArrayList<>();

    private Context context;

    public SelectPhoneAreaAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the adapter's own list, not a copy, so changing it changes what getItemCount and
     * onBindViewHolder see without any refresh being sent.
     */
    public List<PhoneAreaBean> getPhoneAreaBeanList() {
        return phoneAreaBeanList;
    }

    /**
     * A list for which CollectionUtils.isEmpty returns true is ignored, so the rows already shown
     * stay in place instead of being cleared.
     */
    public void setData(List<PhoneAreaBean> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        phoneAreaBeanList.clear();
        phoneAreaBeanList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Stays null until setSelectPhoneAreaListener is called; while it is null, taps on rows do
     * nothing.
     */
    private SelectPhoneAreaListener selectPhoneAreaListener;

    public void setSelectPhoneAreaListener(SelectPhoneAreaListener selectPhoneAreaListener) {
        this.selectPhoneAreaListener = selectPhoneAreaListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(phoneAreaBeanList.get(position));
    }

    @Override
    public int getItemCount() {
        return phoneAreaBeanList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false takes layout params from the RecyclerView without
        // attaching the view, which RecyclerView does itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_select_phone_area, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvCode;

        /**
         * Replaced by bindData on every rebind; the click handler reads this field instead of a
         * position, so a recycled row reports the bean it currently shows.
         */
        public PhoneAreaBean phoneAreaBean;

        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            tvCode = view.findViewById(R.id.tv_code);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectPhoneAreaListener != null) {
                        selectPhoneAreaListener.onSelectPhoneArea(phoneAreaBean.phoneArea);
                    }
                }
            });
        }

        public void bindData(PhoneAreaBean phoneAreaBean) {
            this.phoneAreaBean = phoneAreaBean;
            tvName.setText(phoneAreaBean.country);
            tvCode.setText(phoneAreaBean.phoneArea);
        }
    }

    public interface SelectPhoneAreaListener {
        void onSelectPhoneArea(String phoneArea);
    }
}
