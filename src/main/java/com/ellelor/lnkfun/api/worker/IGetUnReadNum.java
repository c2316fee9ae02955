package com.ellelor.lnkfun.api.worker;

import a.b.c;
import a.b.e;
import a.b.o;
import a.b_2;

import com.ellelor.lnkfun.api.entity.GetUnReadNumResponse;

public interface IGetUnReadNum {

    /**
     * Uses the users key group, shared with account and mynews.
     */
    String signKey = "USERS_SIGN_KEY";

    @e
    @o(a = "/usersApi/unread")
    b_2<GetUnReadNumResponse> getResponse(@c(a = "sign") String sign, @c(a = "data") String data);

}
