/*
 * Teacher profile parsed from JSON. removeImageContent returns the HTML detail text with its img
 * tags stripped, or an empty string when the content is null or empty.
 */
package com.ellelor.lnkfun.entity.shipin;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 老师信息
 */

public class TeacherInfo {
    public String id;//老师id
    public String image;//老师头像链接
    public String title;//老师名称
    public String label;//老师标签
    public String content;//老师详情
    @SerializedName("classnum")
    public int classNum;//课程数量
    @SerializedName("readnum")
    public int readNum;//老师人数

    private String replaceImage(String string) {
        if (string == null) {
            return "";
        }
        Pattern p_image;
        Matcher m_image;

        // Matches tags named img or IMG up to the first closing form, lazily; e.g. "<p>Hi<img
        // src=a.png/></p>" becomes "<p>Hi</p>".
        String regEx_img = "<(img|IMG)(.*?)(/>|></img>|>)";
        p_image = Pattern.compile(regEx_img);
        m_image = p_image.matcher(string);
        string = m_image.replaceAll(""); // 过滤img标签
        return string; // 返回文本字符串
    }
    public String removeImageContent() {
        if (TextUtils.isEmpty(content)) return "";
        return replaceImage(content);
    }
}
