package com.ellelor.lnkfun.entity.zitie.mingjia;

/**
 * Carries two ids, the int CID and the String calligrapher_id. flag has accessors; isPersonal is a
 * public field set directly.
 */
public class CalligrapherEntity {
    private int CID;
    private String name;
    private String picture;
    private boolean flag;
    public String calligrapher_id;
    public boolean isPersonal;

    public int getCID() {
        return CID;
    }

    public void setCID(int CID) {
        this.CID = CID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
