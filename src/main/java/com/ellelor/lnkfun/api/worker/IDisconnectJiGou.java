package com.ellelor.lnkfun.api.worker;

import a.b.c;
import a.b.e;
import a.b.o;
import a.b_2;

import com.ellelor.lnkfun.api.entity.BaseResponse;

/**
 * 脱线机构
 */
public interface IDisconnectJiGou {

    /**
     * Names the key group this request's sign value is built with, shared with the other jgpxApi
     * calls.
     */
    String signKey = "TEACHER_SIGN_KEY";

    @e
    @o(a = "/jgpxApi/refuse")
    b_2<BaseResponse> getResponse(@c(a = "sign") String sign, @c(a = "data") String data);

}
