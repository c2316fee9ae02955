/*
 * One image entry with a title, a width and height, and a URL.
 */
package com.ellelor.lnkfun.entity.zitie.mingjia;

public class BigPictureBean {
    public String title;
    public int height;
    public int width;
    public String url;//同时代表loading的原图，以及进入原图详情页的图片
}
