/*
 * Models one rubbing entry: ids, calligrapher and font names and ids, several image paths,
 * counters, review status, and UI state such as isShow and position. Most fields are private with
 * getters and setters. Some, such as bietie_name, is_book, pSign, font, fontId, f, wholeId and
 * page, are public and read directly. getUsePicture, getOrder_id and resetTitle derive values from
 * the stored fields, and resetTitle also overwrites title.
 */
package com.ellelor.lnkfun.entity.zitie.mingjia;

import android.text.TextUtils;

import java.util.List;

public class BeiTie {

    /**
     * BID is a long, while UID and the calligrapher and calligraphy ids are ints.
     */
    private long BID;//碑帖id
    private int UID;//用户id
    public String bietie_name;
    private String title;//碑帖名字
    private int calligrapher_id;//书法家id
    private String calligrapher_name;//书法家名字
    private int calligraphy_id;//字体id
    public int is_book;
    public String pSign;
    public String shuxiedongtai;//书写动态
    public String video;//video
    private String bs;//h5url
    /**
     * The setter stores the caller's list itself, not a copy.
     */
    private List<String> figure;

    private String calligraphy_name;//字体名字
    private String calligraphy_font;//具体书写风格
    private String handle_picture;//处理图片
    private String picture_thumb;//缩略图
    private String picture;//大图
    private int hits;//点赞
    private String time;//上传时间
    /**
     * Held as a String, so the codes listed here are compared as text such as "2", not as numbers.
     */
    private String status;//状态：0代表失败；1代表成功；2代表正在审核；3代表手动处理；4代表新上传碑帖
    /**
     * Stored as a float. getOrder_id rounds it, while getOrderIdFloat returns it unchanged.
     */
    private float order_id;//序号
    private String mark;
    private String comment_count;//评论数量
    private String comment_time;//评论时间
    private int color;//书法家字体颜色
    private String share;//share
    //是否需要选中，单选
    private boolean isShow;
    public int is_collection;//0未收藏；1收藏;-1无权访问

    private int position;

    public String font;
    public int fontId;

    public String f;
    public String wholeId;
    public int page;


    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public long getBID() {
        return BID;
    }

    public void setBID(long BID) {
        this.BID = BID;
    }

    public int getUID() {
        return UID;
    }

    public void setUID(int UID) {
        this.UID = UID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCalligrapher_id() {
        return calligrapher_id;
    }

    public void setCalligrapher_id(int calligrapher_id) {
        this.calligrapher_id = calligrapher_id;
    }

    public String getCalligrapher_name() {
        return calligrapher_name;
    }

    public void setCalligrapher_name(String calligrapher_name) {
        this.calligrapher_name = calligrapher_name;
    }

    public int getCalligraphy_id() {
        return calligraphy_id;
    }

    public void setCalligraphy_id(int calligraphy_id) {
        this.calligraphy_id = calligraphy_id;
    }

    public String getCalligraphy_name() {
        return calligraphy_name;
    }

    public void setCalligraphy_name(String calligraphy_name) {
        this.calligraphy_name = calligraphy_name;
    }

    public String getCalligraphy_font() {
        return calligraphy_font;
    }

    public void setCalligraphy_font(String calligraphy_font) {
        this.calligraphy_font = calligraphy_font;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getHandle_picture() {
        return handle_picture;
    }

    public void setHandle_picture(String handle_picture) {
        this.handle_picture = handle_picture;
    }

    public String getPicture_thumb() {
        return picture_thumb;
    }

    public void setPicture_thumb(String picture_thumb) {
        this.picture_thumb = picture_thumb;
    }


    /**
     * Uses picture, and falls back to picture_thumb when picture is null or empty. For example,
     * picture "" and picture_thumb "t.jpg" give "t.jpg". Returns null when both are unset.
     */
    public String getUsePicture() {
        if (TextUtils.isEmpty(this.picture)) {
            return picture_thumb;
        } else {
            return picture;
        }
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public float getOrderIdFloat() {
        return order_id;
    }

    /**
     * Math.round rounds half up: 2.5 gives 3, 2.4 gives 2 and -2.5 gives -2.
     */
    public int getOrder_id() {
        return Math.round(order_id);
    }

    public void setOrder_id(float order_id) {
        this.order_id = order_id;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }


    public String getComment_time() {
        return comment_time;
    }

    public void setComment_time(String comment_time) {
        this.comment_time = comment_time;
    }


    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getBs() {
        return bs;
    }

    public void setBs(String bs) {
        this.bs = bs;
    }

    public List<String> getFigure() {
        return figure;
    }

    public void setFigure(List<String> figure) {
        this.figure = figure;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    /**
     * Prints ids, image paths, counters, status, color, share, position and figure. The
     * calligrapher and calligraphy name fields and the public fields are not included.
     */
    @Override
    public String toString() {
        return "BeiTie [BID=" + BID + ", UID=" + UID + ", title=" + title + ", calligrapher_id=" + calligrapher_id + ", calligraphy_id=" + calligraphy_id + ", picture=" + picture + ", handle_picture=" + handle_picture + ", picture_thumb=" + picture_thumb + ", hits=" + hits + ", time=" + time + ", status=" + status + ", order_id=" + order_id + ", mark=" + mark + ", comment_count=" + comment_count + ", comment_time=" + comment_time + ", color=" + color + ", share=" + share + ", position=" + position + ", figure=" + figure + "]";
    }

    /**
     * Cuts title down to its final character and stores that back, so a second call finds length 1
     * and returns it as is; for example, "兰亭序" becomes "序". Null, empty and one-character titles
     * are returned unchanged.
     */
    public String resetTitle() {
        if (!TextUtils.isEmpty(title) && title.length() > 1) {
            return this.title = this.title.substring(this.title.length() - 1);
        } else {
            return this.title;
        }
    }

}
