package rich;

import android.content.Context;

import org.json.JSONObject;

import auth.AuthResult;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package rich): the events of
 * the authorization page.
 */
public interface AuthCallback {
    void onAuthLoginListener(Context context, AuthResult result);

    void onPressBackListener(Context context);

    void onLoginClickStart(Context context, JSONObject jsonObject);

    void onLoginClickComplete(Context context, JSONObject jsonObject);
}
