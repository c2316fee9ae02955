package com.ellelor.lnkfun.api.worker;

import a.b.c;
import a.b.e;
import a.b.o;
import a.b_2;

import com.ellelor.lnkfun.api.entity.CommentToResponse;

public interface IGetCommentsToMe {

    /**
     * Uses the shared comments key group, which is also used by the other commentsApi requests.
     */
    String signKey = "COMMENTS_SIGN_KEY";

    @e
    @o(a = "/commentsApi/otherme")
    b_2<CommentToResponse> getResponse(@c(a = "sign") String sign, @c(a = "data") String data);
}
