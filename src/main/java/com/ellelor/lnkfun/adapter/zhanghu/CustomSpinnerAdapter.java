package com.ellelor.lnkfun.adapter.zhanghu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Rows of the drop-down choices (province, city, course type); the chosen row is marked. */
public class CustomSpinnerAdapter extends BaseAdapter {

    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }

    private final Context context;
    private final List<String> items = new ArrayList<>();
    private int selected;

    public CustomSpinnerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies data into the adapter's own list; null gives no rows. selected is an index into data;
     * one outside it marks no row.
     */
    public void refreshData(List<String> data, int selected) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are plain TextViews built here, so any recycled row from this adapter is a
        // TextView.
        TextView text = (TextView) convertView;
        if (text == null) {
            text = new TextView(context);
            // Padding of 10 dp in pixels, e.g. density 2.0 gives 20 px.
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            text.setGravity(Gravity.CENTER_VERTICAL);
        }
        text.setText(items.get(position));
        // Selected state and text colour are set on every call, so a reused row loses an earlier
        // mark.
        text.setSelected(position == selected);
        text.setTextColor(position == selected ? 0xFFC0392B : 0xFF333333);
        return text;
    }
}
