package com.ellelor.lnkfun.api.worker;

import a.b.c;
import a.b.e;
import a.b.o;
import a.b_2;

import com.ellelor.lnkfun.api.entity.GeRenJiGouCommentResponse;

/**
 * 个人评价
 */
public interface IGetGerenComments {

    /**
     * Sends a plain uid and page with no sign or data fields, unlike the signed requests.
     */
    @e
    @o(a = "/jgpxApi/ycomment")
    b_2<GeRenJiGouCommentResponse> getResponse(@c(a = "uid") int uid, @c(a = "page") int page);
}
