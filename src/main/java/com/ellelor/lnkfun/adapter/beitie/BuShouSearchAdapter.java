/*
 * Shows search results in a ListView as titled sections, each with a GridView of matching entries
 * supplied by BuShouSearchSubAdapter. Rows are recycled through a holder kept in the view tag.
 * Every getView creates a new child adapter for that row's entries. On tablets the grid is set to
 * four columns.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.search.BuShouSearchListEntity;
import com.ellelor.lnkfun.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class BuShouSearchAdapter extends BaseAdapter {

    private Context context;
    private List<BuShouSearchListEntity> dataList = new ArrayList<>();

    public BuShouSearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends; null adds nothing, but the view is still refreshed.
     */
    public void addData(List<BuShouSearchListEntity> data) {
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<BuShouSearchListEntity> getData() {
        return dataList;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        public TextView tvTitle;
        public GridView gridView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_searchresult_litsview_item, null);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            viewHolder.gridView = (GridView) convertView.findViewById(R.id.gridview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BuShouSearchListEntity item = dataList.get(position);
        String title = item.title;
        viewHolder.tvTitle.setText(title);

        // Only tablets change the column count here; on other devices the grid keeps the count it
        // already has.
        if (PhoneUtil.isTabletDevice()) {
            viewHolder.gridView.setNumColumns(4);
        }

        // A new child adapter each time a row is shown, so a recycled row cannot keep the entries
        // of its previous section.
        BuShouSearchSubAdapter childAdapter = new BuShouSearchSubAdapter(context);
        viewHolder.gridView.setAdapter(childAdapter);
        // The data is set after the adapter is attached; setData sends a notify, so the grid
        // redraws.
        childAdapter.setData(item.bietie);

        return convertView;
    }

    public void setData(List<BuShouSearchListEntity> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }
}
