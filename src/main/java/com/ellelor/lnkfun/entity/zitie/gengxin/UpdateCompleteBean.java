/*
 * Describes one completed item by id, createtime, title, weigh, calligrapherid and image.
 */
package com.ellelor.lnkfun.entity.zitie.gengxin;

/**
 * 已完成的数据
 */
public class UpdateCompleteBean {

    /**
     * createtime : 1428587111
     * title : 萧衍
     * weigh : 2
     * image :
     */

    public int id;
    public String createtime;
    public String title;
    public String weigh;
    /**
     * calligrapherid and id are ints, while weigh stays a string.
     */
    public int calligrapherid;
    public String image;
}
