/*
 * Holds one detection result, with width, height and confidence kept as strings, plus imgSource
 * and an isPlace flag.
 */
package com.ellelor.lnkfun.entity.zitie.detection;

public class DetectionDetail {

    /**
     * width : 640
     * height : 838
     * confidence : 80.4491424561
     * image :
     * author : 唐寅秋风白雪词
     * createtime : 1458334491
     * imagecode : 165863r9r30g6qy3
     */

    public String width;
    public String height;
    public String confidence;
    public String image;
    public String author;
    public String createtime;
    public String imagecode;
    /**
     * Carries no SerializedName annotation, unlike the matching field in DetectionResult.
     */
    public String imgSource;
    public boolean isPlace;

}
