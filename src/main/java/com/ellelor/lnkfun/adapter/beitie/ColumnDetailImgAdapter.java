/*
 * Binds a caller-owned list of ColumnImageBean to an AdapterView. Each cell shows the full image
 * and shows a border when the bean's isChecked flag is set. The list is held by reference, so the
 * caller changes the selection by setting isChecked on the beans and calling notifyDataSetChanged.
 * Binding then shows or hides each border.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.zitie.mingjia.ColumnImageBean;
import com.ellelor.lnkfun.imageloader.ImageLoader;

import java.util.List;

public class ColumnDetailImgAdapter extends BaseAdapter {
     /**
      * The caller's list, held by reference. Its size is read on every getCount, so it must be
      * non-null.
      */
     private  List<ColumnImageBean> imgUrls;
     private  Context context;

    public ColumnDetailImgAdapter(List<ColumnImageBean> imgUrls, Context context){
        this.imgUrls = imgUrls;
        this.context = context;
    }


    @Override
    public int getCount() {
        return imgUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imgUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A cell is inflated and its views cached in the tag only when there is no recycled
        // convertView.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_columndetail_item, null);
            viewHolder.imageView = convertView.findViewById(R.id.img_detail);
            viewHolder.borderView = convertView.findViewById(R.id.item_border);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ColumnImageBean columnImageBean = imgUrls.get(position);
        ImageLoader.with(context)
                .load(columnImageBean.image)
                .placeholder(R.drawable.ic_error)
                .into(viewHolder.imageView);

        // Both branches are needed because a recycled cell may still show the border from the
        // position it showed before.
        if(columnImageBean.isChecked){
            viewHolder.borderView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.borderView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView imageView;
        public View borderView;
    }
}
