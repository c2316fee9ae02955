/*
 * Form-posts sign and data to /usersApi/unread for a GetUnReadNumResponse. As in every service
 * here, the form names come from @Field, not from the Java parameter names.
 */
package com.ellelor.lnkfun.api.worker;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

import com.ellelor.lnkfun.api.entity.GetUnReadNumResponse;

public interface IGetUnReadNum {

    String signKey = "USERS_SIGN_KEY";

    @FormUrlEncoded
    @POST(value = "/usersApi/unread")
    Call<GetUnReadNumResponse> getResponse(@Field(value = "sign") String sign, @Field(value = "data") String data);

}
