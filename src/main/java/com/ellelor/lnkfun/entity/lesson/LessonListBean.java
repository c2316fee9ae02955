package com.ellelor.lnkfun.entity.lesson;

public class LessonListBean {
    /**
     * id and cid are longs, unlike the int ids of the other beans.
     */
    private long id;
    private long cid;
    private String title;
    private String picture;
    private int num;
    private String bo;
    private String time;
    private String url;
    private String s_url;
    private String buy_url;
    /**
     * The only field with a setter, so the collect state of a shown item can change without
     * reloading.
     */
    private int is_collect;

    public long getId() {
        return id;
    }

    public long getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public String getPicture() {
        return picture;
    }

    public int getNum() {
        return num;
    }

    public String getBo() {
        return bo;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public String getS_url() {
        return s_url;
    }

    public String getBuy_url() {
        return buy_url;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }
}
