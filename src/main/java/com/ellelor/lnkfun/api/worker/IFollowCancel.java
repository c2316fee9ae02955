/*
 * Same shape as IFollow, but the POST goes to /fansApi/del; both fields are form-encoded and the
 * reply is parsed as a BaseResponse.
 */
package com.ellelor.lnkfun.api.worker;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

import com.ellelor.lnkfun.api.entity.BaseResponse;

public interface IFollowCancel {

    String signKey = "FANS_SIGN_KEY";

    @FormUrlEncoded
    @POST(value = "/fansApi/del")
    Call<BaseResponse> getResponse(@Field(value = "sign") String sign, @Field(value = "data") String data);

}
