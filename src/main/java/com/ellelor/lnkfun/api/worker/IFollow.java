package com.ellelor.lnkfun.api.worker;

import a.b.c;
import a.b.e;
import a.b.o;
import a.b_2;

import com.ellelor.lnkfun.api.entity.BaseResponse;

public interface IFollow {

    /**
     * Same key group as the unfollow and fans-list requests.
     */
    String signKey = "FANS_SIGN_KEY";

    @e
    @o(a = "/fansApi/add")
    b_2<BaseResponse> getResponse(@c(a = "sign") String sign, @c(a = "data") String data);

}
