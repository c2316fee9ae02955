/*
 * Serializable image entry with an id, full and thumbnail paths, and an isChecked flag.
 */
package com.ellelor.lnkfun.entity.zitie.mingjia;

import java.io.Serializable;

public class ColumnImageBean implements Serializable {
    public long id;
    public String image;
    public String image_thumb;
    public boolean isChecked;
}
