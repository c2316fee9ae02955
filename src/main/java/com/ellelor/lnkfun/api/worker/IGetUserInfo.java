/*
 * Posts three int form fields to /cardApi/getCard. The names sent are uid, user_id and user, taken
 * from @Field, while the Java parameters are named uid, id and use.
 */
package com.ellelor.lnkfun.api.worker;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

import com.ellelor.lnkfun.api.entity.GetUserInfoResponse;

public interface IGetUserInfo {
    @FormUrlEncoded
    @POST(value = "/cardApi/getCard")
    Call<GetUserInfoResponse> getResponse(@Field(value = "uid") int uid, @Field(value = "user_id") int id, @Field(value = "user") int use);
}
