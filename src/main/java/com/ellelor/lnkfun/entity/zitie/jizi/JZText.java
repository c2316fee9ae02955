package com.ellelor.lnkfun.entity.zitie.jizi;

/**
 * id is a long, unlike the int ids elsewhere. shiWen has only a getter; isSignature, wordConfig
 * and calligrapherName are public fields set directly.
 */
public class JZText {
    private long id;
    private String title;
    private String picture;
    private String picture_thumb;
    private String fanJianUrl;
    private String shiWen;
    public boolean isSignature;
    public JZConfig wordConfig;
    public String calligrapherName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPicture_thumb() {
        return picture_thumb;
    }

    public void setPicture_thumb(String picture_thumb) {
        this.picture_thumb = picture_thumb;
    }

    public String getFanJianUrl() {
        return fanJianUrl;
    }

    public void setFanJianUrl(String fanJianUrl) {
        this.fanJianUrl = fanJianUrl;
    }

    public String getShiWen() {
        return shiWen;
    }
}
