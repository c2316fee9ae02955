/*
 * Shows a list of text options for a list widget, each with an image that is visible when the flag
 * at the same index is true. The options and flags lists are held by reference and read in
 * getView, so a caller that changes a flag must call notifyDataSetChanged to redraw. Cells are
 * inflated once and then reused through a ViewHolder tag.
 */
package com.ellelor.lnkfun.adapter.zhanghu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.lnkfun.R;

import java.util.List;

public class UpdateInfoAdapter extends BaseAdapter {
    private Context context;
    private List<String> lists;
    /**
     * Must have at least as many entries as lists and no nulls, because getView reads
     * flags.get(position) for every position and unboxes the result.
     */
    private List<Boolean> flags;
    private boolean isSex;

    public UpdateInfoAdapter(Context context, List<String> lists, List<Boolean> flags) {
        this.context = context;
        this.lists = lists;
        this.flags = flags;
        // Computed once from the size passed in: three options give true and two give false, and
        // later changes to lists do not update it.
        if (lists.size() > 2) {
            isSex = true;
        }else {
            isSex = false;
        }
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        View v = null;
        if (convertView == null) {
            vh = new ViewHolder();
            v = View.inflate(context, R.layout.adapter_updateinfo_listview_item, null);

            vh.textView = (TextView) v.findViewById(R.id.update_item_text);
            vh.imageView = (ImageView) v.findViewById(R.id.update_item_img);

            v.setTag(vh);
        } else {
            v = convertView;
            vh = (ViewHolder) v.getTag();
        }
        for (int i = 0; i < lists.size(); i++) {
            vh.textView.setText(lists.get(position));

            // Both branches set the visibility, so a recycled cell never keeps the previous row's
            // state; INVISIBLE keeps the image's space, so the text stays aligned.
            if (flags.get(position)) {
                vh.imageView.setVisibility(View.VISIBLE);
            } else {
                vh.imageView.setVisibility(View.INVISIBLE);
            }
        }
        return v;
    }

    class ViewHolder {
        public TextView textView;
        public ImageView imageView;
    }
}
