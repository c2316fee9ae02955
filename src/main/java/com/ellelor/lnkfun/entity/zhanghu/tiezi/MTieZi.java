/*
 * Serializable holder for one post's author, content, image list, ids and counters. The private
 * fields go through getters, setters and a fifteen-argument constructor. The read, comment, like
 * and collection counts, share_url and year are public and are reached directly. Nothing here
 * checks or derives any value, and toString covers only part of the state.
 */
package com.ellelor.lnkfun.entity.zhanghu.tiezi;

import java.io.Serializable;
import java.util.List;

/**
 * 我的帖子实体类
 */
public class MTieZi implements Serializable{

    /**
     * Fixed at 1, so serialized instances stay readable while the fields remain compatible; change
     * it only when the serialized form has to break.
     */
    private static final long serialVersionUID = 1L;
    private String userNmae;//用户名
    private String headImg;//用户头像地址
    private int id;//发帖用户ID
    private String memo;//内容
    /**
     * These public counters and share_url have no accessors and neither constructor sets them, so
     * they stay 0 or null until assigned directly.
     */
    public int read_num;//阅读数
    public int comment_num;//评论数
    public int zan_num;//点赞数
    public int collection_num;//收藏数
    public String share_url;

    private List<String> img;//图片地址
    private int tid;//版块ID
    private int uid;//用户ID
    private int cid;//用户等级
    /**
     * zan_count is separate from the public zan_num, and nothing here keeps the two in step.
     */
    private int zan_count;//点赞
    private String time;//时间
    private String f_time;//发帖器时间 时间对比的时间
    private String type;//类型
    /**
     * year is public, is set by neither constructor and is left out of toString.
     */
    public String  year;//真实时间
    private int sc;//收藏
    private String message_url;//分享链接地址
    private int gid;//版块为0是图文版块  粘贴ID
    /**
     * Leaves every field at its default: 0 for ints, null for strings and for the image list.
     */
    public  MTieZi(){}
    /**
     * gid comes fourth, right after id, not in field order, so positional arguments must follow
     * this signature; the public fields are not touched.
     */
    public MTieZi(String userNmae, String headImg, int id, int gid,
                  String memo, List<String> img, int tid, int uid,
                  int cid, int zan_count, String time, String f_time,
                  String type, int sc, String message_url) {
        super();
        this.userNmae = userNmae;
        this.headImg = headImg;
        this.id = id;
        this.gid = gid;
        this.memo = memo;
        // Keeps the caller's list reference as is, so later changes to that list show through
        // getImg.
        this.img = img;
        this.tid = tid;
        this.uid = uid;
        this.cid = cid;
        this.zan_count = zan_count;
        this.time = time;
        this.f_time = f_time;
        this.type = type;
        this.sc = sc;
        this.message_url = message_url;
    }

    /**
     * Static accessor for the serialVersionUID constant.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public int getCid() {
        return cid;
    }

    public String getF_time() {
        return f_time;
    }

    public int getGid() {
        return gid;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the stored list itself, so callers can change this object's images through it.
     */
    public List<String> getImg() {
        return img;
    }

    public String getMemo() {
        return memo;
    }

    public String getMessage_url() {
        return message_url;
    }

    public int getSc() {
        return sc;
    }

    public int getTid() {
        return tid;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    public String getUserNmae() {
        return userNmae;
    }

    public int getZan_count() {
        return zan_count;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setF_time(String f_time) {
        this.f_time = f_time;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stores the given reference without copying; a null argument leaves getImg returning null.
     */
    public void setImg(List<String> img) {
        this.img = img;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMessage_url(String message_url) {
        this.message_url = message_url;
    }

    public void setSc(int sc) {
        this.sc = sc;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUserNmae(String userNmae) {
        this.userNmae = userNmae;
    }

    public void setZan_count(int zan_count) {
        this.zan_count = zan_count;
    }

    /**
     * Prints fourteen of the private fields; gid and every public field are omitted, and img is
     * printed by the list's own toString.
     */
    @Override
    public String toString() {
        return "MTieZi [userNmae=" + userNmae + ", headImg=" + headImg
                + ", id=" + id + ", memo=" + memo + ", img=" + img
                + ", tid=" + tid + ", uid=" + uid + ", cid=" + cid
                + ", zan_count=" + zan_count + ", time=" + time + ", f_time="
                + f_time + ", type=" + type + ", sc=" + sc + ", message_url="
                + message_url + "]";
    }
}
