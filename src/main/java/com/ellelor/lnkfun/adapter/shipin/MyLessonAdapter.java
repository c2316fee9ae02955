/*
 * Binds each VideoCourseBean to a course card with a play-count label, a cover image and a title.
 * When PhoneUtil.isTabletDevice returns true, the card's fl_item frame height is set to the dp_160
 * dimension; otherwise the layout's own height stays.
 */
package com.ellelor.lnkfun.adapter.shipin;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.shipin.VideoCourseBean;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.util.PhoneUtil;

import java.util.List;

/**
 * @ Description: 我的课程
 */
public class MyLessonAdapter extends BaseQuickAdapter<VideoCourseBean, BaseViewHolder> {

    public MyLessonAdapter(int layoutResId, @Nullable List<VideoCourseBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoCourseBean videoCourseBean) {
        helper.setText(R.id.tv_num, videoCourseBean.playNum + "次播放");
        ImageView ivPic = helper.getView(R.id.iv_pic);
        ImageLoader
                .with(mContext).load(videoCourseBean.image).into(ivPic);
        helper.setText(R.id.tv_title, videoCourseBean.title);
        // The cast requires fl_item's parent to be a LinearLayout. getDimension returns pixels as
        // a float, and the int cast truncates it, for example 480.75 becomes 480.
        if(PhoneUtil.isTabletDevice()){
            FrameLayout flItem = helper.getView(R.id.fl_item);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flItem.getLayoutParams();
            layoutParams.height = (int) mContext.getResources().getDimension(R.dimen.dp_160);
            flItem.setLayoutParams(layoutParams);
        }
    }
}
