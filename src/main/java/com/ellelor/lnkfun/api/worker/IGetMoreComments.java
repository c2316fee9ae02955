/*
 * Form-posts sign and data to /commentsApi/more. The reply is a SubCommentResponse rather than the
 * CommentResponse used by the comment list services.
 */
package com.ellelor.lnkfun.api.worker;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

import com.ellelor.lnkfun.api.entity.SubCommentResponse;

public interface IGetMoreComments {

    String signKey = "COMMENTS_SIGN_KEY";

    @FormUrlEncoded
    @POST(value = "/commentsApi/more")
    Call<SubCommentResponse> getResponse(@Field(value = "sign") String sign, @Field(value = "data") String data);
}
