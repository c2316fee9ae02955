/*
 * Binds each VideoCourseBean to a card with a title and a cover. The card width is computed at
 * bind time from the screen width, so two cards plus their spacing fill one row. Tablets also get
 * the dp_160 height. The card at layout position 0 gets a 10dp right margin and all others get
 * none.
 */
package com.ellelor.lnkfun.adapter.shipin;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.shipin.VideoCourseBean;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.util.PhoneUtil;

import java.util.List;

/**
 * @ Description: 最近在学的课adapter
 */
public class RecentLessonAdapter extends BaseQuickAdapter<VideoCourseBean, BaseViewHolder> {

    public RecentLessonAdapter(int layoutResId, @Nullable List<VideoCourseBean> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoCourseBean videoCourseBean) {
        helper.setText(R.id.tv_title, videoCourseBean.title);
        ImageView ivPic = helper.getView(R.id.iv_pic);
        ImageLoader
                .with(mContext).load(videoCourseBean.image).into(ivPic);
        FrameLayout flItem = helper.getView(R.id.fl_item);
        // These params must be LinearLayout.LayoutParams, or the cast throws. The width, height
        // and margin below are written into this same object and applied once at the end.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flItem.getLayoutParams();
        // Width is half of what remains after subtracting both SizeUtils.dp2px values from
        // ScreenUtils.getScreenWidth(). For example, if these give 1080, 90 and 30, the width is
        // (1080 - 90 - 30) / 2 = 480.
        layoutParams.width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30) - SizeUtils.dp2px(10)) / 2;
        if(PhoneUtil.isTabletDevice()){
            layoutParams.height = (int) mContext.getResources().getDimension(R.dimen.dp_160);
        }
        // Only the first card gets the gap. The else branch resets the margin to 0, so a recycled
        // view from position 0 does not keep it. At a density of 3, dp2px(10) is 30 px.
        if (helper.getLayoutPosition() == 0) {
            layoutParams.rightMargin = SizeUtils.dp2px(10);
        } else {
            layoutParams.rightMargin = 0;
        }
        flItem.setLayoutParams(layoutParams);
    }
}
