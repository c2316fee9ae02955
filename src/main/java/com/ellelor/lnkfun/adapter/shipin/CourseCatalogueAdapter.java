/*
 * Binds each VideoInfo of a course catalogue to a row showing a 1-based index, title, play count,
 * duration, a purchase or price badge, a highlight for the selected entry and a cover image.
 * setSelectId only stores an id; convert compares every row's videoInfo.id against it on each
 * bind. A change of selection therefore shows on a row only when that row is bound again.
 */
package com.ellelor.lnkfun.adapter.shipin;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.shipin.VideoInfo;
import com.ellelor.lnkfun.imageloader.ImageLoader;

import java.util.List;

/**
 * @ Description: 课程目录适配器
 */
public class CourseCatalogueAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {

    /**
     * Id of the highlighted entry; while it is null no row matches, because equals(null) returns
     * false.
     */
    private String id;

    public CourseCatalogueAdapter(int layoutResId, @Nullable List<VideoInfo> data) {
        super(layoutResId, data);
    }

    /**
     * Stores the id only and triggers no redraw, so rows already on screen keep their old colours
     * until they are rebound.
     */
    public void setSelectId(String id){
        this.id = id;
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoInfo videoInfo) {
        // The index comes from the layout position, not from the data; position 0 shows "1".
        holder.setText(R.id.tv_index, "" +(holder.getLayoutPosition()+1));
        holder.setText(R.id.tv_title, videoInfo.title);
        holder.setText(R.id.tv_play_number, "播放" + videoInfo.playNumber + "次");
        holder.setText(R.id.tv_play_duration, "时长：" +videoInfo.hour);
        // A buy of 1 or 2 shows the 已购买 text and hides the icon. A buy of 0 defers to isPay. Any
        // other value touches neither view, so both keep whatever the previous bind set.
        int buy = videoInfo.buy;

        if (buy == 1 || buy == 2) {
            holder.setGone(R.id.iv_status,false);
            holder.setVisible(R.id.tv_status,true);
            holder.setText(R.id.tv_status,"已购买");
        } else if(buy == 0){
            //未购买
            int isPay = videoInfo.isPay;
            // An isPay of 0 shows the 免费 text. An isPay of 1 hides the text and shows the
            // iv_status icon instead. Other values change neither view.
            if (isPay == 0) {
                //免费
                holder.setGone(R.id.iv_status,false);
                holder.setVisible(R.id.tv_status,true);
                holder.setText(R.id.tv_status,"免费");
            }else if(isPay == 1){
                //收费
                holder.setGone(R.id.tv_status,false);
                holder.setVisible(R.id.iv_status,true);
            }
        }

        // videoInfo.id must be non-null here. Both branches set the colours and the board
        // visibility, so a recycled row never carries another row's highlight.
        if (videoInfo.id.equals(id)) {
            holder.setTextColor(R.id.tv_index, ContextCompat.getColor(mContext, R.color.color_d54d24));
            holder.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.color_d54d24));
            holder.setVisible(R.id.iv_pic_board, true);
        } else {
            holder.setTextColor(R.id.tv_index, ContextCompat.getColor(mContext, R.color.color_999999));
            holder.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.color_333333));
            holder.setVisible(R.id.iv_pic_board, false);
        }

        ImageView ivPic = holder.getView(R.id.iv_pic);
        ImageLoader
                    .with(mContext).load(videoInfo.coverUrl).into(ivPic);

    }
}
