package com.ellelor.lnkfun.adapter.zhanghu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.imageloader.ImageLoader;

import java.util.List;

/**
 * 帖子图片九宫格：每格一张方形缩略图
 */
public class MyTieZiGridViewAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> images;

    public MyTieZiGridViewAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no cells are shown.
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            int size = context.getResources().getDimensionPixelSize(R.dimen.tie_zi_grid_image_size);
            // Width fills the grid column and height comes from the dimension, so a cell is square
            // only when the column is that wide.
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            // Centre crop fills the cell without distortion, cutting off the overflow.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The placeholder shows until the picture loads, also in a recycled cell still holding an
        // older image.
        ImageLoader.with(context).load(images.get(position)).placeholder(R.drawable.ic_error).into(imageView);
        return imageView;
    }
}
