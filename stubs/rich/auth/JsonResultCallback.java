package auth;

import org.json.JSONObject;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package auth): receives the
 * JSON answer of a pre-login, login or access-code task.
 */
public interface JsonResultCallback {
    void onResult(int code, JSONObject jsonObject);
}
