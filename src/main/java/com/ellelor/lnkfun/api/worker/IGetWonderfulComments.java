/*
 * Form-posts sign and data to /commentsApi/bestlist and parses the same CommentResponse type that
 * IGetNewComments reads from /commentsApi/newlist.
 */
package com.ellelor.lnkfun.api.worker;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

import com.ellelor.lnkfun.api.entity.CommentResponse;

public interface IGetWonderfulComments {

    String signKey = "COMMENTS_SIGN_KEY";

    @FormUrlEncoded
    @POST(value = "/commentsApi/bestlist")
    Call<CommentResponse> getResponse(@Field(value = "sign") String sign, @Field(value = "data") String data);
}
