/*
 * Course list item; my carries the user's learning history entry, and playNum is read from bf_num.
 */
package com.ellelor.lnkfun.entity.shipin;

import com.google.gson.annotations.SerializedName;

public class VideoCourseBean {
    public String id;//课程id
    public String image;//课程封面图片
    public String date;//课程时间（），在我的学习历史时
    public String title;// 老师和课程名称
    public VideoLeanHistory my;//我的学习历史
    @SerializedName("bf_num")
    public int playNum;//学习人数
}
