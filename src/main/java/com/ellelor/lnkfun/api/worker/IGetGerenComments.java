/*
 * Posts plain integer uid and page form fields to /jgpxApi/ycomment with no sign field. It parses
 * a GeRenJiGouCommentResponse, the same type IGetJiGouComments reads.
 */
package com.ellelor.lnkfun.api.worker;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

import com.ellelor.lnkfun.api.entity.GeRenJiGouCommentResponse;

/**
 * 个人评价
 */
public interface IGetGerenComments {

    @FormUrlEncoded
    @POST(value = "/jgpxApi/ycomment")
    Call<GeRenJiGouCommentResponse> getResponse(@Field(value = "uid") int uid, @Field(value = "page") int page);
}
