/*
 * Form-posts sign and data to /communityApi/follow for a PostResponse. FOLLOW_SIGN_KEY appears on
 * no other interface here, unlike the FANS_SIGN_KEY group.
 */
package com.ellelor.lnkfun.api.worker;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

import com.ellelor.lnkfun.api.entity.PostResponse;

public interface IGetCommunityFollows {

    String signKey = "FOLLOW_SIGN_KEY";

    @FormUrlEncoded
    @POST(value = "/communityApi/follow")
    Call<PostResponse> getResponse(@Field(value = "sign") String sign, @Field(value = "data") String data);
}
