package com.ellelor.lnkfun.adapter.zhanghu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.MyCacheEntity;

import java.util.List;

/** Offline downloads by title. */
public class MyCacheAdapter extends BaseAdapter {

    private final Context context;
    private final List<MyCacheEntity> items;

    public MyCacheAdapter(Context context, List<MyCacheEntity> items) {
        this.context = context;
        // The list is kept, not copied, and must not be null, since getCount calls size() on it.
        this.items = items;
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
        if (convertView == null) {
            // Reuses the bookmark row layout; only its title view is filled.
            convertView = View.inflate(context, R.layout.adapter_bookmark_item, null);
        }
        ((TextView) convertView.findViewById(R.id.bookmark_item_title)).setText(items.get(position).title);
        return convertView;
    }
}
