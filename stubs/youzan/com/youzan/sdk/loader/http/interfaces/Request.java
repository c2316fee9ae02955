package com.youzan.sdk.loader.http.interfaces;

/**
 * Stand-in for the old Youzan shop SDK's HTTP request (named by HttpExecutor).
 */
public interface Request {
}
