/*
 * Describes one post by a user with text, images, and read, like, comment and collection counts;
 * Serializable for Java serialization.
 */
package com.ellelor.lnkfun.entity.shequ;

import java.io.Serializable;
import java.util.List;

public class UserTieZiBean  implements Serializable {

    public String	addtime;
    public String	avatar;
    public int collection_num;
    public int comment_num;
    public String	content;
    public long			id;
    public List<String> images;
    public String	nickname;
    public int read_num;
    /** 点赞数 */
    public int zan_num;

}
