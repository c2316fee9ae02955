package com.ellelor.lnkfun.adapter.jigou;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.lnkfun.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** Students' works of an institution in a row. */
public class StudentHorListViewAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> items;

    public StudentHorListViewAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the row shows no works.
        return items == null ? 0 : items.size();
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
            // Same row layout as TeacherHorListViewAdapter, which fills the name view.
            convertView = View.inflate(context, R.layout.adapter_jigou_hor_item, null);
        }
        String item = items.get(position);
        ImageLoader.getInstance().displayImage(item, (ImageView) convertView.findViewById(R.id.hor_item_img));
        // Works have only a picture, so the name view is hidden on every bind; GONE also frees its
        // space.
        convertView.findViewById(R.id.hor_item_name).setVisibility(View.GONE);
        return convertView;
    }
}
