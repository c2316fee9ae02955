/*
 * Models a comment that can hold nested replies: each Comment keeps ids for itself, its target,
 * its parent and the replied-to user, along with text and author fields and a son list of child
 * Comment objects. A tree forms by placing children in son, while com_son separately records
 * whether children exist, with 0 meaning none, and nothing here keeps the two in step. The full
 * constructor sets every field in one call, while the empty one leaves all of them at defaults for
 * the setters.
 */
package com.ellelor.lnkfun.entity.shequ;

import java.util.List;

/**
 * 评论
 */

public class Comment {

    private int COMID; // 评论id
    private int WID; // 被评id文章或者碑帖
    private int CID; // 文章或者碑帖评论type
    /**
     * TID and FID are strings while the other ids are ints, so compare them as text, not as
     * numbers.
     */
    private String TID; // 父评论id
    private int UID; // 评论人id
    private String FID; // 被回复评论人id
    private String creat_name; // 评论人名字
    private String creat_time; // 评论时间
    private String com_content; // 评论内容
    private int com_son; // 是否有子评论,0为没有
    private String reply_name; // 被回复评论人名字
    private int gid;//用户主页展示评论所需要的id，可能是动态id也可能是评论id
    private String head_image_thumb;//评论人头像
    /**
     * son stays null when the empty constructor is used, so code walking the tree should check it
     * before iterating.
     */
    private List<Comment> son; // 子评论结合

    /**
     * Arguments follow the field order, with gid and head_image_thumb before son; swapping
     * same-typed ints such as COMID, WID, CID or UID still compiles.
     */
    public Comment(int COMID, int WID, int CID, String TID, int UID,
                   String FID, String creat_name, String creat_time, String com_content,
                   int com_son, String reply_name,int gid,String head_image_thumb, List<Comment> son) {
        super();
        this.COMID = COMID;
        this.WID = WID;
        this.CID = CID;
        this.TID = TID;
        this.UID = UID;
        this.FID = FID;
        this.creat_name = creat_name;
        this.creat_time = creat_time;
        this.com_content = com_content;
        this.com_son = com_son;
        this.reply_name = reply_name;
        this.gid = gid;
        this.head_image_thumb = head_image_thumb;
        this.son = son;
    }

    public int getCID() {
        return CID;
    }

    public int getCOMID() {
        return COMID;
    }

    public String getCom_content() {
        return com_content;
    }

    public int getCom_son() {
        return com_son;
    }

    public String getCreat_name() {
        return creat_name;
    }

    public String getCreat_time() {
        return creat_time;
    }

    public String getFID() {
        return FID;
    }

    public int getGid() {
        return gid;
    }

    public String getHead_image_thumb() {
        return head_image_thumb;
    }

    public String getReply_name() {
        return reply_name;
    }

    public List<Comment> getSon() {
        return son;
    }

    public String getTID() {
        return TID;
    }

    public int getUID() {
        return UID;
    }

    public int getWID() {
        return WID;
    }

    /**
     * Each setter's parameter is spelled differently from its field, so the assignment needs no
     * this qualifier.
     */
    public void setCID(int cID) {
        CID = cID;
    }

    public void setCOMID(int cOMID) {
        COMID = cOMID;
    }

    public void setCom_content(String com_content) {
        this.com_content = com_content;
    }

    public void setCom_son(int com_son) {
        this.com_son = com_son;
    }

    public void setCreat_name(String creat_name) {
        this.creat_name = creat_name;
    }

    public void setCreat_time(String creat_time) {
        this.creat_time = creat_time;
    }

    public void setFID(String fID) {
        FID = fID;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setHead_image_thumb(String head_image_thumb) {
        this.head_image_thumb = head_image_thumb;
    }

    public void setReply_name(String reply_name) {
        this.reply_name = reply_name;
    }

    public void setSon(List<Comment> son) {
        this.son = son;
    }

    public void setTID(String tID) {
        TID = tID;
    }

    public void setUID(int uID) {
        UID = uID;
    }

    public void setWID(int wID) {
        WID = wID;
    }

    @Override
    public String toString() {
        // Prints every field except gid and recurses into the children through son's toString, so
        // the output covers the whole subtree.
        return "Comment [COMID=" + COMID + ", WID=" + WID + ", CID=" + CID
                + ", TID=" + TID + ", UID=" + UID + ", FID=" + FID
                + ", creat_name=" + creat_name + ", creat_time=" + creat_time
                + ", com_content=" + com_content + ", com_son=" + com_son
                + ", reply_name=" + reply_name + ", head_image_thumb=" + head_image_thumb
                + ", son=" + son + "]";
    }

    /**
     * Leaves the ints at 0, so com_son reads as having no children, and leaves the object fields
     * null.
     */
    public Comment(){}
}
