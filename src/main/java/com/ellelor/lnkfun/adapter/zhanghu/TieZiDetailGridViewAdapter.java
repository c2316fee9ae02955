/*
 * Fills a grid with images loaded from a list of image address strings, making each cell a square
 * so that three fit across the screen. A new cell is inflated once, sized, and tagged with a
 * ViewHolder; a recycled cell reuses that tag, so sizing runs only on creation while the image
 * load runs on every getView call. The list is held by reference, so the caller must call
 * notifyDataSetChanged after changing it.
 */
package com.ellelor.lnkfun.adapter.zhanghu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.imageloader.ImageLoader;

import java.util.List;

public class TieZiDetailGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<String> img;

    public TieZiDetailGridViewAdapter(Context context, List<String> img) {
        this.context = context;
        this.img = img;
    }

    @Override
    public int getCount() {
        return img.size();
    }

    @Override
    public Object getItem(int position) {
        return img.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id belongs to a slot rather than to an image.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        View v = null;
        if (convertView == null) {
            vh = new ViewHolder();
            v = View.inflate(context, R.layout.mytiezi_gridview_item, null);
            vh.imageView = (ImageView) v.findViewById(R.id.img);
            // three square cells per row across the screen width
            int w = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20)) / 3;
            // Example width: a 1080 px screen with 20 dp at density 3 (60 px) gives (1080 - 60) /
            // 3 = 340 px, with integer division dropping any remainder; the cast requires the
            // image's parent in the item layout to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.imageView.getLayoutParams();
            layoutParams.width = w;
            layoutParams.height = w;
            vh.imageView.setLayoutParams(layoutParams);
            v.setTag(vh);
        } else {
            v = convertView;
            vh = (ViewHolder) v.getTag();
        }

        // Runs for new and recycled cells alike, so a reused cell is always given the image for
        // its current position.
        ImageLoader.with(context)
                .load(img.get(position))
                .placeholder(R.drawable.ic_error)
                .into(vh.imageView);

        return v;
    }

    class ViewHolder {
        public ImageView imageView;
    }
}
