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
 * The glyphs found in one work for the searched character. In a plain look-up (the dictionary
 * or a rubbing page's search) a tap opens the glyph's rubbing page in ActivityZhiTie over this
 * work's glyphs; otherwise it marks the glyph and reports (row of the list, cell, glyph picture)
 * to the listener, and the marked cell is shown selected.
 */
public class SearchResultGridviewAdapter extends BaseAdapter {

    private final Context context;
    private final List<BeiTie> beiTies;
    private final String font;
    private final String title;
    private final ArrayList<String> urls;
    private int listPosition;
    private ItemChangeListener listener;
    private boolean replace;
    private String fromType;

    public SearchResultGridviewAdapter(Context context, List<BeiTie> beiTies, String font, String title, ArrayList<String> urls) {
        this.context = context;
        // A null list becomes empty, so the grid has no cells; a given list is kept, not copied.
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
        this.replace = replace;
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
        final BeiTie beiTie = beiTies.get(position);
        // The thumbnail is used when present; only a null thumbnail falls back to the full
        // picture.
        ImageLoader.with(context).load(beiTie.getPicture_thumb() != null ? beiTie.getPicture_thumb() : beiTie.getPicture())
                .into((ImageView) convertView.findViewById(R.id.item_img));
        // The mark is taken from isShow() on every bind, so a recycled cell drops an earlier
        // cell's mark.
        updateView(convertView, listPosition, position, beiTie.isShow());
        // A new listener on every bind captures this position and glyph, so a reused cell reports
        // the cell it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain look-up needs replace false and one of these two fromType values; a null
                // fromType always goes to the listener.
                if (!replace && ("type_main_menu_dictionary".equals(fromType) || "type_zhi_tie_search".equals(fromType))) {
                    // Ids are collected in grid order, so the tapped position indexes the same
                    // glyph on the rubbing page.
                    List<String> bids = new ArrayList<>();
                    for (BeiTie b : beiTies) {
                        bids.add("bid=" + b.getBID());
                    }
                    ActivityZhiTie.actionStart(context, "", "", fromType, position, 0, bids, null, null);
                } else if (listener != null) {
                    // Reports the full picture, not the thumbnail; listPosition is 0 until
                    // setListPosition is called.
                    listener.changeItem(listPosition, position, beiTie.getPicture());
                }
            }
        });
        return convertView;
    }

    /** Marks or unmarks a cell's view; a null view (cell off screen) is ignored. */
    public void updateView(View view, int listPos, int gridPos, boolean isChecked) {
        if (view == null) {
            return;
        }
        view.setSelected(isChecked);
        TextView text = (TextView) view.findViewById(R.id.item_text);
        BeiTie beiTie = gridPos < beiTies.size() ? beiTies.get(gridPos) : null;
        // A checked cell shows "已选"; unchecked it shows the work's calligraphy name, or nothing
        // when gridPos is past the list.
        text.setText(isChecked ? "已选" : beiTie == null ? "" : beiTie.getCalligraphy_name());
    }
}
