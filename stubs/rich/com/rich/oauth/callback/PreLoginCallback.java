package com.rich.oauth.callback;

/**
 * Stand-in for the carrier one-tap sign-in SDK (com.rich.oauth): the answer of
 * RichAuth.preLogin, success when a number can be taken from the SIM card, failure otherwise.
 */
public interface PreLoginCallback {
    void onPreLoginSuccess();

    void onPreLoginFailure(String s);
}
