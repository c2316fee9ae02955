/*
 * Serializable detection result with the same fields as DetectionResult's sibling DetectionDetail,
 * except that Gson annotations map two fields to different JSON keys and a thumbnail field is
 * added.
 */
package com.ellelor.lnkfun.entity.zitie.detection;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DetectionResult implements Serializable{

    /**
     * width : 940
     * height : 480
     * confidence : 101.98344778
     * image :
     * author : 宫
     * createtime : 1452582431
     * imagecode : 124751r0h1lwco5o
     */
    public String width;
    public String height;
    public String confidence;
    public String image;
    public String author;
    public String createtime;
    public String imagecode;
    /**
     * Gson reads this field from the JSON key db_source, not imgSource.
     */
    @SerializedName("db_source")
    public String imgSource;
    /**
     * Gson fills this from the JSON key thumb_image.
     */
    @SerializedName("thumb_image")
    public String thumbImg;
    /**
     * With no annotation, Gson matches the key isPlace literally.
     */
    public boolean isPlace;

}
