/*
 * Form-posts sign and data to /commentsApi/otherme and parses a CommentToResponse. It differs from
 * IGetCommentsToOther only in the path: otherme versus meother.
 */
package com.ellelor.lnkfun.api.worker;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

import com.ellelor.lnkfun.api.entity.CommentToResponse;

public interface IGetCommentsToMe {

    String signKey = "COMMENTS_SIGN_KEY";

    @FormUrlEncoded
    @POST(value = "/commentsApi/otherme")
    Call<CommentToResponse> getResponse(@Field(value = "sign") String sign, @Field(value = "data") String data);
}
