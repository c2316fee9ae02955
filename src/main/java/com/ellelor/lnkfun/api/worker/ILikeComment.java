/*
 * Form-posts sign and data to /commentsApi/like and parses a LikeCommentResponse, the only
 * comments service here with that response type.
 */
package com.ellelor.lnkfun.api.worker;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

import com.ellelor.lnkfun.api.entity.LikeCommentResponse;

public interface ILikeComment {
    String signKey = "COMMENTS_SIGN_KEY";

    @FormUrlEncoded
    @POST(value = "/commentsApi/like")
    Call<LikeCommentResponse> getResponse(@Field(value = "sign") String sign, @Field(value = "data") String data);
}
