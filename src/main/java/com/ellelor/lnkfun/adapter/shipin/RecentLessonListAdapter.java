/*
 * Binds each VideoCourseBean to a cell with a title, a date and a cover. On tablets the fl_item
 * height becomes the dp_160 dimension. The item view's left margin then alternates with
 * layout-position parity, so every odd position is set off from the one before it by 10dp.
 */
package com.ellelor.lnkfun.adapter.shipin;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.shipin.VideoCourseBean;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.util.PhoneUtil;

import java.util.List;

public class RecentLessonListAdapter extends BaseQuickAdapter<VideoCourseBean, BaseViewHolder> {

    public RecentLessonListAdapter(int layoutResId, @Nullable List<VideoCourseBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoCourseBean videoCourseBean) {
        // The cast assumes fl_item sits in a LinearLayout; phones keep the height from the layout
        // file.
        if(PhoneUtil.isTabletDevice()){
            FrameLayout flItem = helper.getView(R.id.fl_item);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flItem.getLayoutParams();
            layoutParams.height = (int) mContext.getResources().getDimension(R.dimen.dp_160);
            flItem.setLayoutParams(layoutParams);
        }
        helper.setText(R.id.tv_title, videoCourseBean.title);
        helper.setText(R.id.tv_date, videoCourseBean.date);
        ImageView ivPic = helper.getView(R.id.iv_pic);
        ImageLoader
                .with(mContext).load(videoCourseBean.image).into(ivPic);

        // The cast holds for RecyclerView items, since RecyclerView.LayoutParams extends
        // ViewGroup.MarginLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) helper.itemView
                .getLayoutParams();

        // Even positions (0, 2, 4) sit flush left and odd positions (1, 3) get a SizeUtils.dp2px(10) left
        // margin. Both branches assign the margin because views are recycled.
        if (helper.getLayoutPosition() % 2 == 0) {
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.leftMargin = SizeUtils.dp2px(10);
        }

        // Setting the params again requests a new layout, so the changed margin takes effect.
        helper.itemView.setLayoutParams(layoutParams);
    }
}
