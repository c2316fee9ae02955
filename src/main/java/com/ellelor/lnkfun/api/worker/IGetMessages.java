/*
 * Form-posts sign and data to /usersApi/mynews and parses a GetMessageResponse. Like
 * IAttachAccount and IGetUnReadNum, it carries USERS_SIGN_KEY.
 */
package com.ellelor.lnkfun.api.worker;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

import com.ellelor.lnkfun.api.entity.GetMessageResponse;

public interface IGetMessages {

    String signKey = "USERS_SIGN_KEY";

    @FormUrlEncoded
    @POST(value = "/usersApi/mynews")
    Call<GetMessageResponse> getResponse(@Field(value = "sign") String sign, @Field(value = "data") String data);

}
