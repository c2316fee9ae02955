/*
 * Posts the same sign and data form to /commentsApi/meother and expects the same CommentToResponse
 * body as IGetCommentsToMe.
 */
package com.ellelor.lnkfun.api.worker;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

import com.ellelor.lnkfun.api.entity.CommentToResponse;

public interface IGetCommentsToOther {

    String signKey = "COMMENTS_SIGN_KEY";

    @FormUrlEncoded
    @POST(value = "/commentsApi/meother")
    Call<CommentToResponse> getResponse(@Field(value = "sign") String sign, @Field(value = "data") String data);
}
