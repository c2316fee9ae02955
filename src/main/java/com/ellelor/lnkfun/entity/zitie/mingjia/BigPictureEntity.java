/*
 * Full image URL and size, its column and line counts, and a list of BigPictureBean entries.
 */
package com.ellelor.lnkfun.entity.zitie.mingjia;

import java.util.List;

public class BigPictureEntity {

    public String rawImageUrl;
    public int width;
    public int height;
    public int column;
    public int line;
    public List<BigPictureBean> imgList;
}
