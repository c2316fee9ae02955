/*
 * Chainable contract: intercept takes an Interceptor and returns an executor, and with binds a
 * typed Callback into a Request.
 */
package com.youzan.sdk.loader.http.interfaces;

import androidx.annotation.Keep;

import com.youzan.sdk.loader.http.Callback;

@Keep
public interface HttpExecutor {
    <MODEL> Request with(Callback<MODEL> callback) throws NullPointerException;

    HttpExecutor intercept(Interceptor interceptor) throws NullPointerException;
}
