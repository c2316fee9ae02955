/*
 * Describes one searchable item by its id, image, thumbnail and title, all strings.
 */
package com.ellelor.lnkfun.entity.search;

public class BuShouSearchEntity {

    /** 编号 */
    public String id;
    /** 图片 */
    public String image;
    /** 缩图 */
    public String image_thumb;
    /** 标题 */
    public String title;

}
