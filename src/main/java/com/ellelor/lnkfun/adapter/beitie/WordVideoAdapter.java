/*
 * Quick-adapter list of video courses in which each row only loads the course's image into the
 * iv_pic view. The row layout is chosen by the caller through the constructor's layout resource
 * id, which must contain a view with id iv_pic.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.shipin.VideoCourseBean;
import com.ellelor.lnkfun.imageloader.ImageLoader;

import java.util.List;

public class WordVideoAdapter extends BaseQuickAdapter<VideoCourseBean, BaseViewHolder> {
    public WordVideoAdapter(int layoutResId, @Nullable List<VideoCourseBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final VideoCourseBean item) {
        ImageView ivPic = helper.getView(R.id.iv_pic);//控件
        // mContext is supplied by BaseQuickAdapter; no placeholder is set, unlike the other image
        // loads here.
        ImageLoader.with(mContext).load(item.image).into(ivPic);//视频

    }
}
