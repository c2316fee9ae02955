/*
 * Generic callback that reports either a result value or the exception that stopped it.
 */
package com.ellelor.lnkfun.http.callback;

public interface ResultCallback<T> {
    void onSuccess(T t);
    void onFailure(Exception e);
}
