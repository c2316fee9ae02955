package com.ellelor.lnkfun.entity.shipin;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoDetail implements Serializable {
    @SerializedName("class")
    public VideoCourseDetail videoCourseDetail;//课程详情
    /**
     * Gson reads this key as named; the old-version flag is is_pay below.
     */
    public int buy; //是否购买该课 1 已购买 0未购买 该类只在 新版本中有效
    public int is_pay;   //免费课和收费课是否已购买该回课，1：已购买，0：未购买； 0 需要弹出购买弹窗
    public SingleVideoBean video;  //视频讲解
    @SerializedName("is_gdclass")
    public int showChangeTeacher;//是否显示换老师
    @SerializedName("mulupage")
    public int muLuPage;//目录是否显示 0 不显示 1显示

}
