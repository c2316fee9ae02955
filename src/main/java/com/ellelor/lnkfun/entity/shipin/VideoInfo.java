package com.ellelor.lnkfun.entity.shipin;

import com.google.gson.annotations.SerializedName;

public class VideoInfo{
    public String id;//视频课程id
    public String coverUrl;// 封面图
    public String title;//标题
    @SerializedName("bf_num")
    public int playNumber;//学习人数
    public String  hour;//购买小时数
    /**
     * Unlike isPay, this has no SerializedName, so the JSON key is buy.
     */
    public int buy ;//该课是否购买 1已购买0为购买  该字段只在新版本中有效
    @SerializedName("is_pay")
    public int isPay; //1：已购买，0：未购买 该字段只在旧版本中有效
}
