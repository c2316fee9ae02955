package com.rich.oauth.callback;

/**
 * Stand-in for the carrier one-tap sign-in SDK (com.rich.oauth): receives the result of a token
 * request as JSON text.
 */
public interface TokenResultCallback {
    void getTokenSuccess(String json);

    void getTokenFailure(String json);
}
