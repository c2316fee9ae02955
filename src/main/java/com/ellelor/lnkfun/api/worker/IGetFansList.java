package com.ellelor.lnkfun.api.worker;

import a.b.c;
import a.b.e;
import a.b.o;
import a.b_2;

import com.ellelor.lnkfun.api.entity.GetFansResponse;

public interface IGetFansList {

    /**
     * Same key group as the follow and unfollow requests.
     */
    String signKey = "FANS_SIGN_KEY";

    @e
    @o(a = "/fansApi/lists")
    b_2<GetFansResponse> getResponse(@c(a = "sign") String sign, @c(a = "data") String data);
}
