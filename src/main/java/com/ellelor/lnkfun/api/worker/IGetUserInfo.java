package com.ellelor.lnkfun.api.worker;

import a.b.c;
import a.b.e;
import a.b.o;
import a.b_2;

import com.ellelor.lnkfun.api.entity.GetUserInfoResponse;

public interface IGetUserInfo {
    /**
     * Three plain int fields, uid, user_id and user, are sent with no sign.
     */
    @e
    @o(a = "/cardApi/getCard")
    b_2<GetUserInfoResponse> getResponse(@c(a = "uid") int uid, @c(a = "user_id") int id, @c(a = "user") int use);
}
