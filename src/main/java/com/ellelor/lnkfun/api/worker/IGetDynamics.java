/*
 * Form-posts sign and data to /jgpxApi/dynamics_list and parses a GetDynamicsResponse. It shares
 * TEACHER_SIGN_KEY with the other signed /jgpxApi services.
 */
package com.ellelor.lnkfun.api.worker;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

import com.ellelor.lnkfun.api.entity.GetDynamicsResponse;

public interface IGetDynamics {

    String signKey = "TEACHER_SIGN_KEY";

    @FormUrlEncoded
    @POST(value = "/jgpxApi/dynamics_list")
    Call<GetDynamicsResponse> getResponse(@Field(value = "sign") String sign, @Field(value = "data") String data);
}
