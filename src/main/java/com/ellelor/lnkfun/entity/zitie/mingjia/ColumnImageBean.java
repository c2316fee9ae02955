package com.ellelor.lnkfun.entity.zitie.mingjia;

public class ColumnImageBean {
    public long id;
    public String image;
    public String image_thumb;
    /**
     * isChecked is UI state only.
     */
    public boolean isChecked;
}
