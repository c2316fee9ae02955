package com.ellelor.lnkfun.api.worker;

import a.b.c;
import a.b.e;
import a.b.o;
import a.b_2;

import com.ellelor.lnkfun.api.entity.BaseResponse;

public interface ISubmitComment {

    /**
     * Uses the comments key group. The reply is only the BaseResponse fields.
     */
    String signKey = "COMMENTS_SIGN_KEY";

    @e
    @o(a = "/commentsApi/release")
    b_2<BaseResponse> getResponse(@c(a = "sign") String sign, @c(a = "data") String data);
}
