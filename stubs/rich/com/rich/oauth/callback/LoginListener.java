package com.rich.oauth.callback;

import android.content.Context;

import org.json.JSONObject;

import auth.AuthResult;

/**
 * Stand-in for the carrier one-tap sign-in SDK (com.rich.oauth): the app-facing listener that
 * rich.LoginCallbackAdapter forwards every result and page event to.
 */
public interface LoginListener {
    void onLoginSuccessListener(String data, int code);

    void onLoginFailureListener(String errorMsg, int code);

    void onPreLoginSuccessListener(String data, int code);

    void onPreLoginFailureListener(String errorMsg, int code);

    void onAccesscodeFailureListener(String errorMsg, int code);

    void onAccesscodeSuccessListener(String data, int code);

    void onAuthLoginListener(Context context, AuthResult result);

    void onPressBackListener(Context context);

    void onLoginClickStart(Context context, JSONObject jsonObject);

    void onCheckboxChecked(Context context, JSONObject data);

    void onCheckboxCheckedChange(boolean isChecked);

    void onLoginClickComplete(Context context, JSONObject jsonObject);
}
