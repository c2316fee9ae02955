package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.ImageBean;
import com.ellelor.lnkfun.imageloader.ImageLoader;

import java.util.List;

public class PictureGroupAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, not copied, so changes the caller makes appear once the list view is told
     * to refresh.
     */
    private List<ImageBean> list;
    protected LayoutInflater mInflater;

    public PictureGroupAdapter(Context context, List<ImageBean> paths) {
        mContext = context;
        list = paths;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        ImageBean bean = list.get(position);
        String path = bean.getTopImagePath();
        // Views are looked up only for a fresh row; recycled rows reuse the holder stored in their
        // tag.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.adapter_selectpicture_listview_item, null);
            viewHolder.imageView = (ImageView) convertView
                    .findViewById(R.id.item_picture_img);
            viewHolder.mTextViewTitle = (TextView) convertView
                    .findViewById(R.id.item_picture_texttype);
            viewHolder.mTextViewCounts = (TextView) convertView
                    .findViewById(R.id.item_picture_textexplain);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.mTextViewTitle.setText(bean.getFolderName());
        // The count is converted with Integer.toString because setText given a bare int would
        // treat it as a string resource id.
        viewHolder.mTextViewCounts
                .setText(Integer.toString(bean.getImageCounts()));
        // Tags the image view with the path it is showing, as PictureChildAdapter does.
        viewHolder.imageView.setTag(path);
        ImageLoader.with(mContext).load("file://" + path).into(viewHolder.imageView);
        return convertView;
    }

    class ViewHolder {
        public ImageView imageView;
        public TextView mTextViewTitle;
        public TextView mTextViewCounts;
    }
}
