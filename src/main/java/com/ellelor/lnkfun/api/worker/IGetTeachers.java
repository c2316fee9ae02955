/*
 * Form-posts sign and data to /jgpxApi/teacher and parses a GetTeachersResponse. It carries the
 * same TEACHER_SIGN_KEY as IDisconnectJiGou and IGetDynamics.
 */
package com.ellelor.lnkfun.api.worker;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

import com.ellelor.lnkfun.api.entity.GetTeachersResponse;

public interface IGetTeachers {

    String signKey = "TEACHER_SIGN_KEY";

    @FormUrlEncoded
    @POST(value = "/jgpxApi/teacher")
    Call<GetTeachersResponse> getResponse(@Field(value = "sign") String sign, @Field(value = "data") String data);

}
