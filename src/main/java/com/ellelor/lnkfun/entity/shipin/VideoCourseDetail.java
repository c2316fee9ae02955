/*
 * Serializable course detail as parsed by Gson, with several server keys renamed. Yes/no flags
 * arrive as ints; isVip turns is_vip into a boolean that is true only for 1, so 0, 2 or a missing
 * key (default 0) all read as not VIP.
 */
package com.ellelor.lnkfun.entity.shipin;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 课程详情
 */

public class VideoCourseDetail implements Serializable {
    public String id;//课程id
    public int is_vip;//是否是vip， 1：是vip vip 不显示购买按钮，且免费课均需购买
    public String title;//标题
    public String content;//简介
    @SerializedName("teacher_label")
    public String label;//老师资格标签
    @SerializedName("teacher_image")
    public String teacherImage;//老师头像
    @SerializedName("teacher_title")
    public String teacherTitle;//老师名称
    /**
     * Both prices are kept as the strings the server sent, so they must be parsed before comparing
     * or doing arithmetic.
     */
    public String price;//课程原价
    public String yx_price;//当前实际价格
    @SerializedName("buy_num")
    public int buyNum;//购买人数
    @SerializedName("videoclass")
    public int videoClass;//是否是我的视频课 1 不显示购买按钮
    @SerializedName("is_sc")
    public int isCollected;// 是否已收藏
    @SerializedName("gx_status")
    public int gxStatus; //是否更新了视频：0--未更新，1--更新 （更新后会跳转最新视频）
    @SerializedName("goods_href")
    public String goodsHref;//购买课程连接
    @SerializedName("teacher_content")
    public String teacherContent;//老师简介
    @SerializedName("share_class_href")
    public String shareUrl;//分享连接
    @SerializedName("teacher_id")
    public String teacherId;//老师id

    public boolean isVip() {
        return is_vip == 1;
    }

}
