/*
 * Serializable column content with image lists, a colour, a title, HTML content and a link.
 * removeImageContent returns the content with img tags stripped, or "" when content is null or
 * empty.
 */
package com.ellelor.lnkfun.entity.zitie.mingjia;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColumnData implements Serializable {


    public List<ColumnImageBean> image;
    public int color;
    public String title;
    public String content;
    public String ztlvtimg;
    @SerializedName("marklink")
    public String markLink; //跳转链接
    @SerializedName("page_image")
    public List<ColumnImageBean> thumbImages;

    private String replaceImage(String content) {
        if (content != null) {
            // Lazily removes each <img or <IMG tag up to its first />, ></img> or >; for example,
            // "a<img src=x/>b" becomes "ab". Mixed case such as Img is not matched.
            String regEx_img = "<(img|IMG)(.*?)(/>|></img>|>)";
            Pattern p_image = Pattern.compile(regEx_img);
            Matcher m_image = p_image.matcher(content);
            String newContent = m_image.replaceAll("");
            return newContent;
        }

        return "";
    }

    public String removeImageContent() {
        if (TextUtils.isEmpty(content)) return "";
        return replaceImage(content);
    }

}
