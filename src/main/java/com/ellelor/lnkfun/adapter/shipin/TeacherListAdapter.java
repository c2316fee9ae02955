/*
 * Binds each TeacherInfo to a row: title as the name, label as the info line, two count labels
 * with suffixes, and the image loaded into the head view.
 */
package com.ellelor.lnkfun.adapter.shipin;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.shipin.TeacherInfo;
import com.ellelor.lnkfun.imageloader.ImageLoader;

import java.util.List;

/**
 * @ Description: 老师列表适配器
 */
public class TeacherListAdapter extends BaseQuickAdapter<TeacherInfo, BaseViewHolder> {

    public TeacherListAdapter(int layoutResId, @Nullable List<TeacherInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherInfo teacherInfo) {
        helper.setText(R.id.tv_teacher_name, teacherInfo.title);
        helper.setText(R.id.tv_teacher_info,teacherInfo.label);
        // The counts are joined to their suffix by string concatenation; a classNum of 5 gives
        // "5门课程".
        helper.setText(R.id.tv_class_number, teacherInfo.classNum+"门课程");
        helper.setText(R.id.tv_buy_number,  teacherInfo.readNum+"人浏览");
        ImageView ivHead = helper.getView(R.id.iv_teacher_head);

        ImageLoader.with(mContext).load(teacherInfo.image).into(ivHead);

    }
}
