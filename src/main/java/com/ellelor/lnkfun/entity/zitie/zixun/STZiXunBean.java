package com.ellelor.lnkfun.entity.zitie.zixun;

import java.io.Serializable;

/**
 * The fixed serialVersionUID keeps stored instances readable. isSelected is a mutable flag carried
 * alongside the data.
 */
public class STZiXunBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String title;
    public String memo;
    public String picture;
    public String source;
    public String addtime;
    public String url;
    public String share_url;
    private String type;
    public boolean isSelected;

    public String getType() {
        return type;
    }
}
