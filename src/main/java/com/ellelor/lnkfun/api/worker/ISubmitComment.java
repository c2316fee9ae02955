/*
 * Form-posts sign and data to /commentsApi/release and reads a BaseResponse. Nothing is sent until
 * the returned Call is executed or enqueued.
 */
package com.ellelor.lnkfun.api.worker;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

import com.ellelor.lnkfun.api.entity.BaseResponse;

public interface ISubmitComment {

    String signKey = "COMMENTS_SIGN_KEY";

    @FormUrlEncoded
    @POST(value = "/commentsApi/release")
    Call<BaseResponse> getResponse(@Field(value = "sign") String sign, @Field(value = "data") String data);
}
