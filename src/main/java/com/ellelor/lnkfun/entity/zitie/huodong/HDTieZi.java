package com.ellelor.lnkfun.entity.zitie.huodong;

import com.ellelor.lnkfun.api.entity.PostResponse;

import java.util.List;

/**
 * One post in an activity list. Getters hand out the held references, so callers share the img
 * list. The counts and is_teacher are ints that read 0 when unset.
 */
public class HDTieZi {
    private int id;
    private int uid;
    private int gid;
    private String userNmae;
    private String headImg;
    private String title;
    private String memo;
    private String time;
    private int zan_count;
    private int comment_count;
    private List<String> img;
    private String message_url;
    private int is_teacher;
    private PostResponse.PostEntity.MessageBean jg_message;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public int getGid() {
        return gid;
    }

    public String getUserNmae() {
        return userNmae;
    }

    public String getHeadImg() {
        return headImg;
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

    public int getZan_count() {
        return zan_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public List<String> getImg() {
        return img;
    }

    public String getMessage_url() {
        return message_url;
    }

    public int getIs_teacher() {
        return is_teacher;
    }

    public PostResponse.PostEntity.MessageBean getJg_message() {
        return jg_message;
    }
}
