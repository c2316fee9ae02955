package com.ellelor.lnkfun.adapter.jigou;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.jigou.dongtai.DTListItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** An institution's news: picture, title, summary, comments, date and reads. */
public class DongTaiListAdapter extends BaseAdapter {

    private final Context context;
    private final List<DTListItem> items;

    public DongTaiListAdapter(Context context, List<DTListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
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
        // Recycled rows are reused as they are; all six fields are set on every call so none keeps
        // an earlier item's text or picture.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_dynamics_list_item, null);
        }
        DTListItem item = items.get(position);
        ImageLoader.getInstance().displayImage(item.picture, (ImageView) convertView.findViewById(R.id.iv_img));
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(item.memo);
        ((TextView) convertView.findViewById(R.id.tv_jigou_name)).setText("评论 " + item.comment_count);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(item.add_time);
        ((TextView) convertView.findViewById(R.id.tv_read_count)).setText("阅读 " + item.read_count);
        return convertView;
    }
}
