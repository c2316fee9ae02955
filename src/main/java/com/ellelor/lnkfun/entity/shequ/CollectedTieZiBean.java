/*
 * Describes one collected item with author, content, images and counters, and is Serializable so
 * Java serialization can write it.
 */
package com.ellelor.lnkfun.entity.shequ;

import java.io.Serializable;
import java.util.List;

public class CollectedTieZiBean implements Serializable {
    public String addtime;
    public String avatar;
    public int     collection_num;
    public int     comment_num;
    public String content;
    public long        id;   //区分是碑帖(id是0)还是帖子
    public long       communityid;
    public List<String> images;
    public String nickname;
    /** 分享网址 */
    public String share_url;
    public long        uid;
    public int     zan_num;
    /**
     * isSelected is a plain public flag that keeps selection state next to the data.
     */
    public boolean isSelected;
}
