/*
 * Fills the grid inside one search-result section with entries that show an image and a title.
 * Tapping an image opens ActivityZhiTie with the "type_bu_shou_search" marker. It passes bid
 * strings, numbered names and thumbnail URLs for every entry in this section, and the tapped index
 * as the start position. There are two setData overloads: the public one replaces the list and the
 * private one binds a single row.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityZhiTie;
import com.ellelor.lnkfun.entity.search.BuShouSearchEntity;
import com.ellelor.lnkfun.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BuShouSearchSubAdapter extends BaseAdapter {

    private Context context;
    private List<BuShouSearchEntity> dataList = new ArrayList<>();

    public BuShouSearchSubAdapter(Context context) {
        this.context = context;
    }

    public void addData(List<BuShouSearchEntity> data) {
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    public List<BuShouSearchEntity> getData() {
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
        public ImageView imageView;
        public TextView textView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_searchresult_gridview_item, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_img);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.item_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Calls the private overload, which binds this position into the holder.
        setData(viewHolder, position);

        return convertView;
    }

    public void setData(List<BuShouSearchEntity> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    private void setData(ViewHolder viewHolder, final int position) {
        // The grid cell loads the full image, while the next screen receives the image_thumb
        // values.
        ImageLoader.with(context).load(dataList.get(position).image).
                into(viewHolder.imageView);
        viewHolder.textView.setText(dataList.get(position).title);
        // Set to visible on every bind, so a recycled view always shows its title.
        viewHolder.textView.setVisibility(View.VISIBLE);
        // Only the image reacts to taps. The listener is replaced on every bind so it captures the
        // current position.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Built at tap time from this section's entries only, in the same order as
                // dataList.
                List<String> imgUrls = new ArrayList<>();
                List<String> names = new ArrayList<>();
                List<String> bids = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    bids.add("bid=" + dataList.get(i).id);
                    imgUrls.add(dataList.get(i).image_thumb);
                    // i + 1 is added as a number before it is joined to the title: with i = 0 and
                    // title "X" the result is "1X".
                    names.add(i + 1 + dataList.get(i).title);
                }
                ActivityZhiTie.actionStart(context, "", "", "type_bu_shou_search", position, 0, bids, names, imgUrls);
            }
        });
    }
}
