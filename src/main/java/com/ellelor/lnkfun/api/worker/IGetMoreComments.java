package com.ellelor.lnkfun.api.worker;

import a.b.c;
import a.b.e;
import a.b.o;
import a.b_2;

import com.ellelor.lnkfun.api.entity.SubCommentResponse;

public interface IGetMoreComments {

    /**
     * Uses the comments key group. The reply arrives as a SubCommentResponse list.
     */
    String signKey = "COMMENTS_SIGN_KEY";

    @e
    @o(a = "/commentsApi/more")
    b_2<SubCommentResponse> getResponse(@c(a = "sign") String sign, @c(a = "data") String data);
}
