package com.ellelor.lnkfun.entity.jigou.list;

/**
 * readCount and commentCount are ints here, while JGMsg keeps readCount as a String.
 */
public class ListData {
    private int id;
    private String name;
    private String headImg;
    private String province;
    private String city;
    private int readCount;
    private int commentCount;
    private String message_url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getMessage_url() {
        return message_url;
    }
}
