package com.ellelor.lnkfun.adapter.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityZhiTie;
import com.ellelor.lnkfun.callback.ItemChangeListener;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTie;
import com.ellelor.lnkfun.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The glyphs of one search group. In replace mode a tap reports the cell to the listener, which
 * marks it; otherwise the tap opens the glyph pages of this group.
 */
public class SearchResultGridviewAdapter extends BaseAdapter {
    private Context context;
    private List<BeiTie> beiTies;
    private String font;
    private String title;
    private ArrayList<String> urls;
    private int listPosition;
    private ItemChangeListener listener;
    private boolean isReplace;
    private String fromType;

    public SearchResultGridviewAdapter(Context context, List<BeiTie> beiTies, String font, String title, ArrayList<String> urls) {
        this.context = context;
        this.beiTies = beiTies == null ? new ArrayList<BeiTie>() : beiTies;
        this.font = font;
        this.title = title;
        this.urls = urls;
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    public void setListener(ItemChangeListener listener) {
        this.listener = listener;
    }

    public void setReplace(boolean replace) {
        isReplace = replace;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    @Override
    public int getCount() {
        return beiTies.size();
    }

    @Override
    public Object getItem(int position) {
        return beiTies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_searchresult_gridview_item, null);
        }
        BeiTie beiTie = beiTies.get(position);
        ImageView imageView = convertView.findViewById(R.id.item_img);
        TextView textView = convertView.findViewById(R.id.item_text);
        ImageLoader.with(context).load(beiTie.getPicture_thumb()).into(imageView);
        textView.setText(beiTie.getCalligrapher_name());
        convertView.setSelected(beiTie.isShow());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReplace) {
                    if (listener != null) {
                        listener.changeItem(listPosition, position, title);
                    }
                    return;
                }
                List<String> bids = new ArrayList<>();
                List<String> names = new ArrayList<>();
                List<String> thumbs = new ArrayList<>();
                for (BeiTie b : beiTies) {
                    bids.add("bid=" + b.getBID());
                    names.add(font);
                    thumbs.add(b.getPicture_thumb());
                }
                ActivityZhiTie.actionStart(context, font, "", fromType, position, 0, bids, names, thumbs);
            }
        });
        return convertView;
    }

    public void updateView(View view, int listPosition, int gridPosition, boolean isChecked) {
        if (view != null) {
            view.setSelected(isChecked);
        }
    }
}
