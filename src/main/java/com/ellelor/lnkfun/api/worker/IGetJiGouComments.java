package com.ellelor.lnkfun.api.worker;

import a.b.c;
import a.b.e;
import a.b.o;
import a.b_2;

import com.ellelor.lnkfun.api.entity.GeRenJiGouCommentResponse;

/**
 * 机构评价
 */
public interface IGetJiGouComments {

    /**
     * Sends a plain jgid and page with no sign or data fields, unlike the signed requests.
     */
    @e
    @o(a = "/jgpxApi/jgcomment")
    b_2<GeRenJiGouCommentResponse> getResponse(@c(a = "jgid") int jgid, @c(a = "page") int page);
}
