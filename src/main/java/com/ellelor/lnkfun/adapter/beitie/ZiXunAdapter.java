package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.zitie.yizi.Item;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** Articles (资讯) in a list: thumbnail, title and summary. */
public class ZiXunAdapter extends BaseAdapter {

    private final Context context;
    private final List<Item> items;

    public ZiXunAdapter(Context context, List<Item> items) {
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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_zixun_listview_item, null);
        }
        Item item = items.get(position);
        // Reused rows get a new picture, title and summary each time, so nothing from an earlier
        // article stays.
        ImageLoader.getInstance().displayImage(item.getPicture_thumb(), (ImageView) convertView.findViewById(R.id.item_thumb));
        ((TextView) convertView.findViewById(R.id.item_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.item_memo)).setText(item.getMemo());
        return convertView;
    }
}
