package com.rich.oauth.callback;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the carrier one-tap sign-in SDK (com.rich.oauth): the results of pre-login, login
 * and access-code requests (JSON text plus an operator code) and the protocol check box events.
 */
public interface ModelCallback {
    void onSuccessResult(String data, int code);

    void onFailureResult(String errorMsg, int code);

    void onPreLoginSuccessResult(String data, int code);

    void onPreLoginFailuresResult(String errorMsg, int code);

    void onGetAccessCodeSuccessResult(String data, int code);

    void onGetAccessCodeFailureResult(String errorMsg, int code);

    void onCheckBoxChecked(Context context, JSONObject data);

    void onCheckedChangeListener(boolean isChecked);
}
