/*
 * Turns detection records into list rows, each showing a review status, an image, a reason text
 * and two timestamps. The status icon, label, colour and the visibility of tv_add all come from
 * the record's isStored string; the other fields are copied into their views as they are.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.zitie.detection.DetectionRecordBean;
import com.ellelor.lnkfun.imageloader.ImageLoader;

import java.util.List;

/**
 * Backed by BaseQuickAdapter, which creates the rows from layoutResId and calls convert once for
 * each bound item.
 */
public class DetectionExchangeAdapter extends BaseQuickAdapter<DetectionRecordBean,BaseViewHolder> {

    public DetectionExchangeAdapter(int layoutResId, @Nullable List<DetectionRecordBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DetectionRecordBean item) {
        // Calling equals on the literal keeps a null isStored from throwing. Values "1", "0" and
        // "2" pick pass, under review and not passed, and only "1" shows tv_add. Any other value
        // matches no branch, so a recycled row keeps the status views it showed last.
        if("1".equals(item.isStored)){
            helper.setImageResource(R.id.iv_status,R.drawable.icon_pass);
            helper.setText(R.id.tv_status,"通过");
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext,R.color.color_00c777));
            helper.setVisible(R.id.tv_add,true);
        }else if("0".equals(item.isStored)){
            helper.setImageResource(R.id.iv_status,R.drawable.icon_review);
            helper.setText(R.id.tv_status,"审核中");
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext,R.color.color_faa003));
            helper.setVisible(R.id.tv_add,false);
        }else if("2".equals(item.isStored)){
            helper.setImageResource(R.id.iv_status,R.drawable.icon_not_pass);
            helper.setText(R.id.tv_status,"未通过");
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext,R.color.color_d54d24));
            helper.setVisible(R.id.tv_add,false);
        }

        ImageView imageView = helper.getView(R.id.iv_pic);
        // Resetting the image first keeps a recycled row from showing the previous record's
        // picture while the new one loads.
        imageView.setImageResource(R.drawable.ic_launcher);
        ImageLoader.with(mContext).load(item.image).into(imageView);

        helper.setText(R.id.tv_reason,item.passedTxt);
        helper.setText(R.id.tv_time,item.createtime);
        helper.setText(R.id.tv_submit_time,item.storedtime);

    }

}
