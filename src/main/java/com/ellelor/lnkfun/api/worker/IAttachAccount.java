package com.ellelor.lnkfun.api.worker;

import a.b.c;
import a.b.e;
import a.b.o;
import a.b_2;

import com.ellelor.lnkfun.api.entity.BaseResponse;

public interface IAttachAccount {

    /**
     * Names the key group this request's sign value is built with, shared with the other usersApi
     * calls.
     */
    String signKey = "USERS_SIGN_KEY";

    @e
    @o(a = "/usersApi/account")
    b_2<BaseResponse> getResponse(@c(a = "sign") String sign, @c(a = "data") String data);

}
