package com.ellelor.lnkfun.api.worker;

import a.b.c;
import a.b.e;
import a.b.o;
import a.b_2;

import com.ellelor.lnkfun.api.entity.CommentResponse;

/**
 * 获取最新评论列表
 */

public interface IGetNewComments {

    /**
     * Unlike its sibling requests, data is marked b = false on the field annotation below.
     */
    String signKey = "COMMENTS_SIGN_KEY";

    @e
    @o(a = "/commentsApi/newlist")
    b_2<CommentResponse> getResponse(@c(a = "sign") String sign, @c(a = "data", b = false) String data);

}
