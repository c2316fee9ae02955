/*
 * Holds one comment record as eight string fields, Serializable so Java serialization can carry
 * it.
 */
package com.ellelor.lnkfun.entity.shequ;

import java.io.Serializable;

public class CommentOtherBean implements Serializable {

    public String	addtime;
    public String	avatar;
    public String	bhf;
    public String	content;
    public String	id;
    public String	join_id;
    public String	model;
    public String	nickname;

}
