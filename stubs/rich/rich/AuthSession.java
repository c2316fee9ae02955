package rich;

import android.content.Context;
import android.text.TextUtils;

import com.rich.oauth.core.RichAuth;

import org.json.JSONException;
import org.json.JSONObject;

import auth.AuthParams;
import auth.JsonResultCallback;
import auth.PageStateListener;
import auth.RequestHandle;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package rich): one session
 * per application context. Its tasks answer from the SIM card of RichAuth (system property
 * rich.phone): resultCode 103000 with the token, or 200010 (no SIM card).
 */
public class AuthSession {
    private static AuthSession session;

    public final Context context;
    public final AuthParams config = new AuthParams();
    public PageStateListener pageStateListener;
    public LoginPageConfig pageConfig;

    private AuthSession(Context context) {
        this.context = context;
    }

    public static synchronized AuthSession getSession(Context context) {
        if (session == null || session.context != context) {
            session = new AuthSession(context);
        }
        return session;
    }

    public RequestHandle buildRequest(JsonResultCallback callback) {
        return new RequestHandle();
    }

    static JSONObject simAnswer() {
        JSONObject json = new JSONObject();
        String token = RichAuth.getSimToken();
        try {
            if (!TextUtils.isEmpty(token)) {
                json.put("resultCode", 103000);
                json.put("token", token);
            } else {
                json.put("resultCode", 200010);
                json.put("resultDesc", "未检测到SIM卡");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
