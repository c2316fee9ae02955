/*
 * Binds each VideoCourseBean to a course card with a play-count label, a title and a cover image.
 * On tablets, as reported by PhoneUtil.isTabletDevice, the fl_item height is set first to the
 * dp_160 dimension.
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

public class SubjectLessonAdapter extends BaseQuickAdapter<VideoCourseBean, BaseViewHolder> {

    public SubjectLessonAdapter(int layoutResId, @Nullable List<VideoCourseBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoCourseBean videoCourseBean) {
        // The cast requires fl_item's parent to be a LinearLayout. Phones skip this and keep the
        // layout's height; the dimension is truncated to whole pixels.
        if(PhoneUtil.isTabletDevice()){
            FrameLayout flItem = helper.getView(R.id.fl_item);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flItem.getLayoutParams();
            layoutParams.height = (int) mContext.getResources().getDimension(R.dimen.dp_160);
            flItem.setLayoutParams(layoutParams);
        }
        helper.setText(R.id.tv_num, videoCourseBean.playNum + "次播放");
        helper.setText(R.id.tv_title, videoCourseBean.title);
        ImageView ivPic = helper.getView(R.id.iv_pic);
        ImageLoader
                .with(mContext).load(videoCourseBean.image).into(ivPic);
    }
}
