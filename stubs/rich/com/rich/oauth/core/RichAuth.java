package com.rich.oauth.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.TokenCallback;
import com.rich.oauth.util.JsonBuildUtil;

import app.auth.TokenResultForwarder;
import auth.RequestQueue;
import rich.SdkUtils;

/**
 * Stand-in for the carrier one-tap sign-in SDK (com.rich.oauth): there is no carrier gateway and
 * no SIM card here. The phone number "in the SIM card" is the Java system property
 * {@code rich.phone}. When it is set, preLogin succeeds and login hands back the token
 * {@code "rich-token-" + number} with operator "2" (mobile), without showing a page. When it is not
 * set, both fail with code 200010 as on a phone without a SIM card, so the app falls back to SMS
 * or password login. Answers arrive on the main thread, after the call returns.
 */
public class RichAuth {
    /** Name of the system property that holds the phone number of the SIM card. */
    public static final String PHONE_PROPERTY = "rich.phone";

    private static final int CODE_NO_SIM = 200010;

    private static volatile RichAuth instance;

    /** The TokenCallback of the running login. */
    public TokenCallback h;

    /** Operator code of the running login: "1" telecom, "2" mobile, "3" unicom. */
    public String n;

    /** The page config of the running login. */
    public UIConfigBuild o;

    private RequestQueue requestQueue;

    public static RichAuth getInstance() {
        if (instance == null) {
            synchronized (RichAuth.class) {
                if (instance == null) {
                    instance = new RichAuth();
                }
            }
        }
        return instance;
    }

    /**
     * Token for the number of the SIM card, or null when there is no SIM card.
     */
    public static String getSimToken() {
        String phone = System.getProperty(PHONE_PROPERTY);
        return TextUtils.isEmpty(phone) ? null : "rich-token-" + phone.trim();
    }

    public void preLogin(Context context, final PreLoginCallback callback) {
        SdkUtils.appContext = context.getApplicationContext();
        final boolean hasSim = getSimToken() != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (hasSim) {
                    callback.onPreLoginSuccess();
                } else {
                    callback.onPreLoginFailure(JsonBuildUtil.getJsonString(CODE_NO_SIM, "未检测到SIM卡"));
                }
            }
        });
    }

    public void login(Context context, TokenCallback callback, UIConfigBuild uiConfig) {
        SdkUtils.appContext = context.getApplicationContext();
        h = callback;
        o = uiConfig;
        n = "2";
        final String token = getSimToken();
        final TokenResultForwarder forwarder = new TokenResultForwarder(this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token != null) {
                    forwarder.getTokenSuccess(token);
                } else {
                    forwarder.getTokenFailure(JsonBuildUtil.getJsonString(CODE_NO_SIM, "未检测到SIM卡"));
                }
            }
        });
    }

    /**
     * No authorization page is ever shown, so there is nothing to close.
     */
    public void closeOauthPage() {
    }

    /**
     * "1" (China Mobile) when a SIM card is present, "0" (unknown) otherwise.
     */
    public String getOperatorType(Context context) {
        return getSimToken() != null ? "1" : "0";
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = SdkUtils.createRequestQueue(SdkUtils.appContext);
        }
        return requestQueue;
    }
}
