/*
 * Shows a ranked list of organisations, each with an avatar, name, province and city, visit count
 * and comment count. The rank is derived from list position, so the list must already be sorted in
 * ranking order. Rows are inflated once and their views are cached in a holder kept on the view's
 * tag.
 */
package com.ellelor.lnkfun.adapter.jigou;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.jigou.list.ListData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 机构列表
 */
public class JiGouListViewAdapter extends BaseAdapter {

    /**
     * Shared singleton image loader.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    private Context context;
    private List<ListData> lists;


    /**
     * The list is stored by reference; each getView reads it directly.
     */
    public JiGouListViewAdapter(Context context, List<ListData> lists) {
        this.context = context;
        this.lists = lists;
        // ic_error covers loading, empty URL and failure alike; images are cached in memory and on
        // disk with 2-byte RGB_565 pixels.
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is returned as the id.
        return i;
    }

    @Override
    public View getView(int position, View converView, ViewGroup arg2) {

        final ViewHolder viewHolder;

        if (converView == null) {
            // The layout is inflated without a parent, so the root's layout params from XML are
            // not applied.
            converView = View.inflate(context, R.layout.adapter_jigou_listview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.head = (ImageView) converView.findViewById(R.id.jigou_item_head);
            viewHolder.title = (TextView) converView.findViewById(R.id.jigou_item_name);
            viewHolder.addr = (TextView) converView.findViewById(R.id.jigou_item_addr);
            viewHolder.acces = (TextView) converView.findViewById(R.id.jigou_item_access);
            viewHolder.comment = (TextView) converView.findViewById(R.id.jigou_item_comment);
            viewHolder.rank = (TextView) converView.findViewById(R.id.jigou_item_rank);

            converView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) converView.getTag();
        }

        viewHolder.title.setText(lists.get(position).getName());
        // Province and city are joined with one space; a null part prints as the text "null".
        viewHolder.addr.setText(lists.get(position).getProvince() + " " + lists.get(position).getCity());
        // The count is followed by a suffix meaning "people visited"; the next line uses one
        // meaning "people commented".
        viewHolder.acces.setText(lists.get(position).getReadCount() + "人访问");
        viewHolder.comment.setText(lists.get(position).getCommentCount() + "人评论");
        // The rank is the 1-based position, so row 0 shows "1" and row 9 shows "10".
        viewHolder.rank.setText((position + 1) + "");
        imageLoader.displayImage(lists.get(position).getHeadImg(), viewHolder.head, options);

        return converView;
    }

    /**
     * Caches the row's child views for reuse through the tag.
     */
    class ViewHolder {
        public ImageView head;
        public TextView title, addr, acces, comment, rank;
    }

}
