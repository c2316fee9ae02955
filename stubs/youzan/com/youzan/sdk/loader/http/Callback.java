package com.youzan.sdk.loader.http;

/**
 * Stand-in for the old Youzan shop SDK's HTTP callback, typed by the model it receives.
 */
public interface Callback<MODEL> {
}
