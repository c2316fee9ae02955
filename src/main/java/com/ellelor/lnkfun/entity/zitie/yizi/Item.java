package com.ellelor.lnkfun.entity.zitie.yizi;

import java.util.List;

/**
 * A content item used by both the yizi and zixun lists. Getters return the held references, so
 * callers share the img list.
 */
public class Item {
    private int id;
    private String title;
    private String memo;
    private String picture_thumb;
    private String share;
    private String shareMemo;
    private List<String> img;
    private String message_url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMemo() {
        return memo;
    }

    public String getPicture_thumb() {
        return picture_thumb;
    }

    public String getShare() {
        return share;
    }

    public String getShareMemo() {
        return shareMemo;
    }

    public List<String> getImg() {
        return img;
    }

    public String getMessage_url() {
        return message_url;
    }
}
