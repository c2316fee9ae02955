package com.ellelor.lnkfun.api.worker;

import a.b.c;
import a.b.e;
import a.b.o;
import a.b_2;

import com.ellelor.lnkfun.api.entity.PostResponse;

public interface IGetCommunityFollows {

    /**
     * The community follow list has its own key group, separate from the fans key.
     */
    String signKey = "FOLLOW_SIGN_KEY";

    @e
    @o(a = "/communityApi/follow")
    b_2<PostResponse> getResponse(@c(a = "sign") String sign, @c(a = "data") String data);
}
