/*
 * Form-posts sign and data to /commentsApi/newlist for a CommentResponse. encoded = false is the
 * Retrofit default, so data is percent-encoded just as in the other services.
 */
package com.ellelor.lnkfun.api.worker;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

import com.ellelor.lnkfun.api.entity.CommentResponse;

/**
 * 获取最新评论列表
 */

public interface IGetNewComments {

    String signKey = "COMMENTS_SIGN_KEY";

    @FormUrlEncoded
    @POST(value = "/commentsApi/newlist")
    Call<CommentResponse> getResponse(@Field(value = "sign") String sign, @Field(value = "data", encoded = false) String data);

}
