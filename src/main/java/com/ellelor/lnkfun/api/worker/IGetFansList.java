/*
 * Form-posts sign and data to /fansApi/lists and parses a GetFansResponse. Of the three /fansApi
 * services, it alone returns a type other than BaseResponse.
 */
package com.ellelor.lnkfun.api.worker;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

import com.ellelor.lnkfun.api.entity.GetFansResponse;

public interface IGetFansList {

    String signKey = "FANS_SIGN_KEY";

    @FormUrlEncoded
    @POST(value = "/fansApi/lists")
    Call<GetFansResponse> getResponse(@Field(value = "sign") String sign, @Field(value = "data") String data);
}
