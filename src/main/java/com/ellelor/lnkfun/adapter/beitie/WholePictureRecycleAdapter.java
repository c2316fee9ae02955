/*
 * Horizontal thumbnail strip for a column's pictures, where one thumbnail at a time carries a
 * visible border marking the current one. Data is copied into an internal list by setData; full
 * binds draw the image, border and a reversed number, while partial binds driven by a Bundle
 * payload only toggle the border. borderIndex is shared state written both by thumbnail clicks and
 * by the "index" payload, and a click reports the tapped position to the SelectThumbnailListener.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.zitie.mingjia.ColumnImageBean;
import com.ellelor.lnkfun.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class WholePictureRecycleAdapter extends RecyclerView.Adapter<WholePictureRecycleAdapter.MyViewHolder> {

    private List<ColumnImageBean> columnImageBeanList = new ArrayList<>();
    private SelectThumbnailListener listener;
    private Context context;
    /**
     * -1 means no thumbnail is marked; the field is public and also written on click and on an
     * "index" payload.
     */
    public int borderIndex = -1;//滑动字帖时记录当前字帖


    public WholePictureRecycleAdapter(Context ct) {
        context = ct;
    }


    @Override
    public int getItemCount() {
        return columnImageBeanList.size();
    }

    public void setBorderIndex(int borderIndex) {
        this.borderIndex = borderIndex;
    }

    public void setData(List<ColumnImageBean> columnImageBeanList) {
        // A null list leaves the current data untouched; no notify call happens here, so the
        // caller must refresh the RecyclerView after setting data.
        if (columnImageBeanList != null) {
            this.columnImageBeanList.clear();
            this.columnImageBeanList.addAll(columnImageBeanList);
        }
    }

    public void setListener(SelectThumbnailListener listener) {
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_columndetail_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind; otherwise only the first payload is read and
        // it must be a Bundle, or the cast throws.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Bundle bundle = (Bundle) payloads.get(0);
            for (String key : bundle.keySet()) {
                // "lastIndex" hides the border on the row that was marked before, and "index"
                // shows it on the newly marked row and stores its int value as borderIndex.
                if ("lastIndex".equals(key)) {
                    holder.borderView.setVisibility(View.GONE);
                } else if ("index".equals(key)) {
                    holder.borderView.setVisibility(View.VISIBLE);
                    borderIndex = bundle.getInt(key);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The thumbnail URL is preferred; when it is null or empty the full image URL is loaded
        // instead.
        String image_thumb = columnImageBeanList.get(position).image_thumb;
        String image = "";
        if (TextUtils.isEmpty(image_thumb)) {
            image = columnImageBeanList.get(position).image;
        } else {
            image = image_thumb;
        }
        ImageLoader.with(context).load(image).placeholder(R.drawable.ic_error).into(holder.imageView);
        // A full bind takes the border state from the bean's isChecked flag, not from borderIndex.
        if (columnImageBeanList.get(position).isChecked) {
            //设置选中边框
            holder.borderView.setVisibility(View.VISIBLE);
        } else {
            //设置取消选中边框
            holder.borderView.setVisibility(View.GONE);
        }
        // Numbers run backwards: with 5 items, position 0 shows "5" and position 4 shows "1".
        holder.tvIndex.setText(columnImageBeanList.size() - position + "");
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public View borderView;
        public TextView tvIndex;

        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.img_detail);
            borderView = view.findViewById(R.id.item_border);
            tvIndex = view.findViewById(R.id.tv_index);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the holder is no
                    // longer bound, and that value would be passed on unchanged.
                    int position = getAdapterPosition();
                    // Without a listener the click does nothing at all, and borderIndex keeps its
                    // old value.
                    if (listener != null) {
                        borderIndex = position;
                        listener.onSelected(position);
                    }
                }
            });
        }
    }


    public interface SelectThumbnailListener {
        void onSelected(int position);
    }

}
