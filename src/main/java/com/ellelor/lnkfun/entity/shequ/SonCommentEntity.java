/*
 * One nested reply inside CommentEntity, with id, author fields, text and re_nickname;
 * Serializable.
 */
package com.ellelor.lnkfun.entity.shequ;

import java.io.Serializable;

public class SonCommentEntity implements Serializable{

    public String	id;
    /** 显示头像 */
    public String	avatar;
    public String	uid;
    public String	nickname;
    /** 回复内容 */
    public String	content;
    public String	re_nickname;

}
