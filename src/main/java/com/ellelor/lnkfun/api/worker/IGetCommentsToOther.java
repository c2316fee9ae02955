package com.ellelor.lnkfun.api.worker;

import a.b.c;
import a.b.e;
import a.b.o;
import a.b_2;

import com.ellelor.lnkfun.api.entity.CommentToResponse;

public interface IGetCommentsToOther {

    /**
     * Uses the same comments key group as "/commentsApi/otherme".
     */
    String signKey = "COMMENTS_SIGN_KEY";

    @e
    @o(a = "/commentsApi/meother")
    b_2<CommentToResponse> getResponse(@c(a = "sign") String sign, @c(a = "data") String data);
}
