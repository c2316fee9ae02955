/*
 * Unlike the signed services, this sends raw jgid and page integers to /jgpxApi/jgcomment.
 * Retrofit writes each int into the form as its decimal text.
 */
package com.ellelor.lnkfun.api.worker;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

import com.ellelor.lnkfun.api.entity.GeRenJiGouCommentResponse;

/**
 * 机构评价
 */
public interface IGetJiGouComments {

    @FormUrlEncoded
    @POST(value = "/jgpxApi/jgcomment")
    Call<GeRenJiGouCommentResponse> getResponse(@Field(value = "jgid") int jgid, @Field(value = "page") int page);
}
