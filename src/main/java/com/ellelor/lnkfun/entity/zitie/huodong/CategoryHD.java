package com.ellelor.lnkfun.entity.zitie.huodong;

import java.io.Serializable;

public class CategoryHD implements Serializable {
    private int id;
    private String title;
    private String memo;
    private String time;
    private int read_count;
    private int contribute;
    private int order_type;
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

    public String getTime() {
        return time;
    }

    public int getRead_count() {
        return read_count;
    }

    public int getContribute() {
        return contribute;
    }

    public int getOrder_type() {
        return order_type;
    }

    public String getMessage_url() {
        return message_url;
    }
}
