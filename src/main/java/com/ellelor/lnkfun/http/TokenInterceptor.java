package com.ellelor.lnkfun.http;

import com.ellelor.lnkfun.common.MoquContext;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the token of the session current at sending time: the "token" header is set while the
 * user is logged in and removed otherwise, so a request queued before a logout carries no stale
 * token.
 */
public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (MoquContext.getInstance().isLogin()) {
            // header replaces any token header the caller set, so only the current session's token
            // is sent.
            builder.header("token", MoquContext.getInstance().getToken());
        } else {
            builder.removeHeader("token");
        }
        return chain.proceed(builder.build());
    }
}
