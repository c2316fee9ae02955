/*
 * Describes one search hit with strings for author, dynasty, font, image and link, plus a read
 * count, a weight and a flag that separates rubbings from calligraphers.
 */
package com.ellelor.lnkfun.entity.search;

public class SearchBeiTieBean {

    public String addtime;
    /** 书法家名称 */
    public String calligrapherName;
    public String calligrapherid;
    /**
     * color is typed Object, so callers must check its runtime type before using it.
     */
    public Object color;
    public String content;
    public String createtime;
    /** 年代 */
    public String dynasty;
    public String fontName;
    public String fontid;
    public String id;
    /** 图片 */
    public String image;
    public String isstop;
    //是否为碑帖(isBeiTie true为碑帖false为书法家)
    public boolean isBeiTie;
    /** 网址 */
    public String marklink;
    /** 阅读量 */
    public int     readnum;
    public String title;
    public int     weigh;

}
