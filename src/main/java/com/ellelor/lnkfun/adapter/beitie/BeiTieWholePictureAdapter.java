/*
 * Shows column images as tappable thumbnails in a RecyclerView and tells a listener which one was
 * picked. Callers fill it with setData, register a SelectThumbnailListener and may set borderIndex
 * directly. A tap first writes the tapped position into borderIndex and then calls the listener,
 * so the field and the callback agree. Binding uses the thumbnail URL when there is one and
 * otherwise the full image.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.zitie.mingjia.ColumnImageBean;
import com.ellelor.lnkfun.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 大家书法详情页面，全图模式适配器
 */
public class BeiTieWholePictureAdapter  extends RecyclerView.Adapter<BeiTieWholePictureAdapter.MyViewHolder>{

    /**
     * Position of the selected thumbnail; -1 means nothing is selected yet.
     */
    public int borderIndex=-1;
    private Context context;
    /**
     * The adapter owns this list: setData copies the caller's items into it and does not keep the
     * caller's list.
     */
    private List<ColumnImageBean> columnImageBeanList=new ArrayList<>();
    private SelectThumbnailListener listener;

    public BeiTieWholePictureAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return columnImageBeanList.size();
    }

    public void setBorderIndex(int index){
        borderIndex = index;
    }

    /**
     * A null argument is ignored and the old items stay. No change notification is sent here, so
     * the caller must refresh the RecyclerView after calling this.
     */
    public void setData(List<ColumnImageBean> columnImageBeanList){
        if(columnImageBeanList != null) {
            this.columnImageBeanList.clear();
            this.columnImageBeanList.addAll(columnImageBeanList);
        }
    }

    public void setListener(SelectThumbnailListener listener){
        this.listener = listener;
    }

    @Override
    public BeiTieWholePictureAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_bei_tie_whole_picture_item, viewGroup, false);
        BeiTieWholePictureAdapter.MyViewHolder mHolder = new BeiTieWholePictureAdapter.MyViewHolder(inflate);
        return mHolder;
    }

    /**
     * A full bind happens only when no payload is given; an update that carries a payload leaves
     * the row as it is.
     */
    @Override
    public void onBindViewHolder(BeiTieWholePictureAdapter.MyViewHolder holder, int position, List<Object> payloads){
        if(payloads.isEmpty()){
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(BeiTieWholePictureAdapter.MyViewHolder holder, int position) {
        // An empty or null image_thumb falls back to the full-size image, so every row gets some
        // URL to load.
        String url = columnImageBeanList.get(position).image_thumb;
        if(TextUtils.isEmpty(url)){
            url = columnImageBeanList.get(position).image;
        }
        // The error drawable is used as the placeholder while the image loads.
        ImageLoader.with(context).
                load(url).
                placeholder(R.drawable.ic_error).
                into(holder.imageView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_detail);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // RecyclerView returns NO_POSITION (-1) if the item is being removed, and that
                    // value is passed on unchanged.
                    int index = getAdapterPosition();

                    // With no listener the tap is ignored and borderIndex does not change.
                    if (listener != null) {
                        borderIndex = index;
                        listener.onSelected(index);
                    }
                }
            });
        }
    }

    public interface SelectThumbnailListener {
        void onSelected(int position);
    }
}
