/*
 * Holds one comment with author, text, like state and nested SonCommentEntity replies, and is
 * Serializable so Java serialization can write it.
 */
package com.ellelor.lnkfun.entity.shequ;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommentEntity implements Serializable{

    public  String id;
    public  String addtime;
    /** 回复内容 */
    public  String content;
    /** 是否点过赞 */
    public  boolean hasDoZan;
    /** 昵称 */
    public  String nickname;
    /** 是否是全部展开状态 */
    public  boolean showAll;
    /**
     * Gson reads this from the JSON key son and zanNum from zannum, so the Java names can change
     * without touching the wire names.
     */
    @SerializedName("son")
    public  List<SonCommentEntity> sonCommentList;
    /** 显示头像 */
    public  String avatar;
    /** 评论人id */
    public  String uid;
    @SerializedName("zannum")
    public  int zanNum;

}
