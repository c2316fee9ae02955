/*
 * Describes one post in a feed with author, text, images and counters, and is Serializable so Java
 * serialization can write it.
 */
package com.ellelor.lnkfun.entity.shequ;

import java.io.Serializable;
import java.util.List;

public class TieZiListBean implements Serializable{
    public String  addtime;
    public String  avatar;
    public  int     collection_num;
    public  int     comment_num;
    public  String  content;
    public long           id;
    public List<String> images;
    public  int     is_fans;
    public  String  nickname;
    public  int     read_num;
    /** 分享网址 */
    public  String  share_url;
    public long           uid;
    /** 点赞数 */
    public  int			zan_num;

    /**
     * Treats only an is_fans value of 1 as following; 0, 2 or any other value returns false.
     */
    public boolean isFollow() {
        return is_fans==1;
    }
}
