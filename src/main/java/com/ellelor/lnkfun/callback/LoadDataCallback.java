/*
 * Signals success or failure of a data load, with no payload.
 */
package com.ellelor.lnkfun.callback;

public interface LoadDataCallback {
    void onSuccessful();

    void onFailure();
}
