/*
 * Form-posts sign and data to /jgpxApi/refuse and reads a BaseResponse. TEACHER_SIGN_KEY is shared
 * by every /jgpxApi service here that declares a signKey.
 */
package com.ellelor.lnkfun.api.worker;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

import com.ellelor.lnkfun.api.entity.BaseResponse;

/**
 * 脱线机构
 */
public interface IDisconnectJiGou {

    String signKey = "TEACHER_SIGN_KEY";

    @FormUrlEncoded
    @POST(value = "/jgpxApi/refuse")
    Call<BaseResponse> getResponse(@Field(value = "sign") String sign, @Field(value = "data") String data);

}
