package com.ellelor.lnkfun.adapter.zhanghu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.zhanghu.bookmark.Bookmark;

import java.util.List;

/** The user's bookmarks in rubbings, by title. */
public class MyBookmarksListViewAdapter extends BaseAdapter {

    private final Context context;
    private final List<Bookmark> bookmarks;

    public MyBookmarksListViewAdapter(Context context, List<Bookmark> bookmarks) {
        this.context = context;
        // The list is kept, not copied, and must not be null, since getCount calls size() on it.
        this.bookmarks = bookmarks;
    }

    @Override
    public int getCount() {
        return bookmarks.size();
    }

    @Override
    public Object getItem(int position) {
        return bookmarks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The same row layout serves MyCacheAdapter; only its title view is used.
            convertView = View.inflate(context, R.layout.adapter_bookmark_item, null);
        }
        ((TextView) convertView.findViewById(R.id.bookmark_item_title)).setText(bookmarks.get(position).getTitle());
        return convertView;
    }
}
