/*
 * Gson-mapped record for switching a course to another teacher: course name, teacher name, avatar,
 * qualification label and the target video id.
 */
package com.ellelor.lnkfun.entity.shipin;

import com.google.gson.annotations.SerializedName;

public class ChangeVideoBean {
    @SerializedName("class_title")
    public String classTitle;//换老师的课程名称

    @SerializedName("teacher_title")
    public String title;//换老师的老师姓名

    @SerializedName("teacher_image")
    public String image;//换老师的老师头像

    @SerializedName("teacher_label")
    public String label;//换老师的老师资质标签

    @SerializedName("video_id")
    public String videoId;//换老师的视频课程id
}
