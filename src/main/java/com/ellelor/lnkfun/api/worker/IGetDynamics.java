package com.ellelor.lnkfun.api.worker;

import a.b.c;
import a.b.e;
import a.b.o;
import a.b_2;

import com.ellelor.lnkfun.api.entity.GetDynamicsResponse;

public interface IGetDynamics {

    /**
     * Uses the teacher key group, which is shared with refuse and the teacher list.
     */
    String signKey = "TEACHER_SIGN_KEY";

    @e
    @o(a = "/jgpxApi/dynamics_list")
    b_2<GetDynamicsResponse> getResponse(@c(a = "sign") String sign, @c(a = "data") String data);
}
