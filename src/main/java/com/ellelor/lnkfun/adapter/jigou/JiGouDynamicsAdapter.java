/*
 * Shows a list of news-style posts, each with a title, picture, text, organisation name, time and
 * read count. getView inflates a row once, caches its views in a holder stored on the tag, then
 * fills them from the DataBean at that position. Images load asynchronously through the shared
 * loader with cached display options.
 */
package com.ellelor.lnkfun.adapter.jigou;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.api.entity.GetDynamicsResponse;
import com.ellelor.lnkfun.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Only the list handed to the constructor is read; the adapter keeps no other state.
 */
public class JiGouDynamicsAdapter extends BaseAdapter {

    private List<GetDynamicsResponse.DataBean> mData;

    private com.nostra13.universalimageloader.core.ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    /**
     * The list is kept by reference, so items added later appear after the adapter is notified.
     */
    public JiGouDynamicsAdapter(List<GetDynamicsResponse.DataBean> data) {
        this.mData = data;

        // Uses ic_error while loading and on failure, and ic_launcher for an empty URL; RGB_565
        // uses 2 bytes per pixel.
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();

            // Inflating against the parent with attachToRoot false keeps the root's layout params
            // without adding the view to the parent, which the ListView does itself.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_dynamics_list_item, viewGroup, false);
            viewHolder.titleTv = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.contentTv = (TextView) view.findViewById(R.id.tv_content);
            viewHolder.imgIv = (ImageView) view.findViewById(R.id.iv_img);
            viewHolder.jigouNameTv = (TextView) view.findViewById(R.id.tv_jigou_name);
            viewHolder.timeTv = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.readCountTv = (TextView) view.findViewById(R.id.tv_read_count);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The bean is fetched once per bind and reused for every field.
        GetDynamicsResponse.DataBean data = mData.get(i);
        viewHolder.titleTv.setText(data.getTitle());
        imageLoader.displayImage(data.getPicture(), viewHolder.imgIv, options);
        viewHolder.contentTv.setText(data.getMemo());
        viewHolder.jigouNameTv.setText(data.getJg_name());
        viewHolder.timeTv.setText(data.getTime());
        // The formatted count is followed by a suffix meaning "reads".
        viewHolder.readCountTv.setText(StringUtils.formatReadCount(data.getRead()) + "次阅读");
        return view;
    }

    /**
     * Holds the row's child views between binds so lookups happen only at inflation.
     */
    class ViewHolder {
        TextView titleTv;
        TextView contentTv;
        ImageView imgIv;
        TextView jigouNameTv;
        TextView timeTv;
        TextView readCountTv;
    }
}
