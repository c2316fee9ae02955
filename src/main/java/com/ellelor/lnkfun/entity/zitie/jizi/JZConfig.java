/*
 * Serializable layout item for one picture, filled by Gson. It holds an id, a title, image paths,
 * an x/y position, a scale, a rotation angle, colours, a grid name and a calligrapher name.
 */
package com.ellelor.lnkfun.entity.zitie.jizi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JZConfig implements Serializable{

    public long id;                  //图id
    public String title;        //图标题
    public String picture;      //原图路径
    /**
     * Gson reads the JSON key picture_thumb into thumb and calligrapher_name into
     * calligrapherName; other keys match the field names.
     */
    @SerializedName("picture_thumb")
    public String thumb;                   //缩略图路径
    public float x;                          //X座标位置
    public float y;                           //Y座标位置
    public float scale;                      //缩放比例
    public float rotationAngle;       //旋转的角度
    public String backgroundColor; //背景颜色
    public String txtColor;              //文字颜色
    public String lineGridName;         //米字格名称
    @SerializedName(value = "calligrapher_name")
    public String calligrapherName;  //author

}
