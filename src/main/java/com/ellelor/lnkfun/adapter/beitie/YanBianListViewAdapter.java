package com.ellelor.lnkfun.adapter.beitie;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.dictionary.ZiYuanYanBian;
import com.ellelor.lnkfun.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per group (a script's evolution stage, or a copybook): the group name and a grid of its
 * glyph pictures; with big pictures the grid has fewer, larger cells.
 */
public class YanBianListViewAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * setDataList copies into this list, so a null list just empties the view.
     */
    private List<ZiYuanYanBian> dataList = new ArrayList<>();
    private String word;
    private boolean showBigPicture;

    public YanBianListViewAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setDataList(List<ZiYuanYanBian> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * setWord and setShowBigPicture do not refresh the list; they take effect on rows drawn
     * afterwards.
     */
    public void setWord(String word) {
        this.word = word;
    }

    public void setShowBigPicture(boolean showBigPicture) {
        this.showBigPicture = showBigPicture;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.adapter_searchresult_litsview_item, null);
        }
        TextView title = convertView.findViewById(R.id.title);
        GridView gridView = convertView.findViewById(R.id.gridview);
        ZiYuanYanBian item = dataList.get(position);
        // With a word the title reads "category · word", for example "楷书 · 永".
        title.setText(word == null ? item.getCategory() : item.getCategory() + " · " + word);
        // Big pictures give 3 columns per row, otherwise 5.
        gridView.setNumColumns(showBigPicture ? 3 : 5);
        // A group with no urls shows an empty grid.
        final List<String> urls = item.getUrls() == null ? new ArrayList<String>() : item.getUrls();
        // A new grid adapter is set each time a row is bound, so a reused row shows only this
        // group's pictures.
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public Object getItem(int i) {
                return urls.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                if (view == null) {
                    view = View.inflate(activity, R.layout.adapter_searchresult_gridview_item, null);
                }
                // The cell layout is shared with search results; its caption is hidden because
                // only pictures are shown here.
                view.findViewById(R.id.item_text).setVisibility(View.GONE);
                ImageLoader.with(activity).load(urls.get(i)).into((ImageView) view.findViewById(R.id.item_img));
                return view;
            }
        });
        return convertView;
    }
}
