package com.ellelor.lnkfun.entity.zitie.mingjia;

/**
 * id is a String here. name and order are public fields set directly.
 */
public class BeitieWord {
    private String id;
    private String title;
    private String picture_thumb;
    public String name;
    public int order;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPicture_thumb() {
        return picture_thumb;
    }
}
