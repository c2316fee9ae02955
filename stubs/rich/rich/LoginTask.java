package rich;

import auth.AuthParams;
import auth.JsonResultCallback;
import auth.RequestHandle;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package rich): the login
 * request. It answers from the SIM card (see AuthSession) instead of asking the carrier.
 */
public class LoginTask implements Runnable {
    private final JsonResultCallback callback;

    public LoginTask(AuthSession session, AuthParams config, RequestHandle request, RequestHandle params,
            String appId, String appSecret, JsonResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onResult(200, AuthSession.simAnswer());
    }
}
