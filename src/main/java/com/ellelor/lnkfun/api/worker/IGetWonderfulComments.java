package com.ellelor.lnkfun.api.worker;

import a.b.c;
import a.b.e;
import a.b.o;
import a.b_2;

import com.ellelor.lnkfun.api.entity.CommentResponse;

public interface IGetWonderfulComments {

    /**
     * Uses the same comments key group and response type as "/commentsApi/newlist".
     */
    String signKey = "COMMENTS_SIGN_KEY";

    @e
    @o(a = "/commentsApi/bestlist")
    b_2<CommentResponse> getResponse(@c(a = "sign") String sign, @c(a = "data") String data);
}
