package com.ellelor.lnkfun.api.worker;

import a.b.c;
import a.b.e;
import a.b.o;
import a.b_2;

import com.ellelor.lnkfun.api.entity.GetMessageResponse;

public interface IGetMessages {

    /**
     * Uses the users key group, which is shared with account and unread.
     */
    String signKey = "USERS_SIGN_KEY";

    @e
    @o(a = "/usersApi/mynews")
    b_2<GetMessageResponse> getResponse(@c(a = "sign") String sign, @c(a = "data") String data);

}
