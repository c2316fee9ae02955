package com.rich.oauth.callback;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the carrier one-tap sign-in SDK (com.rich.oauth): the listener handed to
 * RichAuth.login; it gets the token with the operator type, or a failure JSON, and the events of
 * the authorization page.
 */
public interface TokenCallback {
    void onTokenSuccessResult(String token, String operatorType);

    void onTokenFailureResult(String json);

    void onCheckboxChecked(Context context, JSONObject jsonObject);

    void onPressBackListener(Context context);

    void onAuthLoginListener(Context context);

    void onLoginClickStart(Context context, JSONObject jsonObject);

    void onLoginClickComplete(Context context, JSONObject jsonObject);

    void onCheckboxCheckedChange(boolean checked);
}
