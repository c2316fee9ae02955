/*
 * For each request passing through the OkHttp chain, builds a copy that carries device id,
 * platform, SDK level, app version name and uuid headers. It adds a token header when the app
 * context reports a login, then proceeds down the chain with the rebuilt request.
 */
package com.ellelor.lnkfun.http;

import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.PhoneUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommonHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        LogUtil.d("-----CommonHeaderInterceptor-----");
        Request originalRequest = chain.request();
        Request.Builder builder = originalRequest.newBuilder();
        // header() replaces every existing value of the same name, so values that callRequest
        // added with addHeader collapse to the single value set here.
        builder.header("deviceId", PhoneUtil.getDeviceId(MoquContext.getInstance()));
        builder.header("platform", "android");
        builder.header("osVersion", Build.VERSION.SDK_INT+"");
        builder.header("version", AppUtils.getAppVersionName());
        builder.header("uuid", PhoneUtil.getUUid());
        if (MoquContext.getInstance().isLogin()) {
            builder.header("token", MoquContext.getInstance().getToken());
        }
        Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }
}
