package com.ellelor.lnkfun.api.worker;

import a.b.c;
import a.b.e;
import a.b.o;
import a.b_2;

import com.ellelor.lnkfun.api.entity.LikeCommentResponse;

public interface ILikeComment {
    /**
     * Uses the comments key group, with its own LikeCommentResponse reply type.
     */
    String signKey = "COMMENTS_SIGN_KEY";

    @e
    @o(a = "/commentsApi/like")
    b_2<LikeCommentResponse> getResponse(@c(a = "sign") String sign, @c(a = "data") String data);
}
