/*
 * Wraps one page of CommentOtherBean records, and here total is documented as the total page
 * count.
 */
package com.ellelor.lnkfun.entity.shequ;

import java.util.List;

public class CommentOtherEntity {

    public int     count;
    public List<CommentOtherBean>	list;
    public int		num;
    /** 页 */
    public int		page;
    /** 总页 */
    public int		total;

}
