package com.ellelor.lnkfun.adapter.shipin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.shipin.Album;

import java.util.List;

/** Albums of one video label, shown by title in a grid. */
public class ShiPinGridViewAdapter extends BaseAdapter {

    private final Context context;
    private final List<Album> albums;

    public ShiPinGridViewAdapter(Context context, List<Album> albums) {
        this.context = context;
        // The list is kept, not copied, and must not be null, since getCount calls size() on it.
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Cells are recycled; the title is set on every call so a reused cell shows the
            // current album.
            convertView = View.inflate(context, R.layout.adapter_shipin_gridview_item, null);
        }
        ((TextView) convertView.findViewById(R.id.shipin_item_title)).setText(albums.get(position).getTitle());
        return convertView;
    }
}
