package com.ellelor.lnkfun.api.worker;

import a.b.c;
import a.b.e;
import a.b.o;
import a.b_2;

import com.ellelor.lnkfun.api.entity.GetTeachersResponse;

public interface IGetTeachers {

    /**
     * Uses the teacher key group, shared with refuse and the dynamics list.
     */
    String signKey = "TEACHER_SIGN_KEY";

    @e
    @o(a = "/jgpxApi/teacher")
    b_2<GetTeachersResponse> getResponse(@c(a = "sign") String sign, @c(a = "data") String data);

}
