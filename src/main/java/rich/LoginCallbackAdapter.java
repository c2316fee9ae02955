/*
 * Bridges the SDK's login callbacks to one app-supplied LoginListener by implementing both
 * AuthCallback and ModelCallback. Each callback method passes its arguments to the listener method
 * with the matching meaning, sometimes under a slightly different name, such as
 * onGetAccessCodeSuccessResult going to onAccesscodeSuccessListener. The constructor also builds a
 * ModelHelper that is handed this adapter. Most forwards are skipped when the listener is null.
 */
package rich;

import android.content.Context;

import com.rich.oauth.callback.LoginListener;
import com.rich.oauth.callback.ModelCallback;

import org.json.JSONObject;

import auth.AuthResult;

public class LoginCallbackAdapter implements AuthCallback, ModelCallback {

    public ModelHelper helper;
    /**
     * Public and mutable, so assigning a different listener later redirects every callback that
     * follows.
     */
    public LoginListener listener;

    public LoginCallbackAdapter(LoginListener listener) {
        this.listener = listener;
        // Runs after the listener is assigned, so the helper receives an adapter whose forwarding
        // target is already set.
        helper = new ModelHelper(this);
    }

    @Override
    public void onSuccessResult(String data, int code) {
        if (listener != null) {
            listener.onLoginSuccessListener(data, code);
        }
    }

    @Override
    public void onFailureResult(String errorMsg, int code) {
        if (listener != null) {
            listener.onLoginFailureListener(errorMsg, code);
        }
    }

    @Override
    public void onPreLoginSuccessResult(String data, int code) {
        if (listener != null) {
            listener.onPreLoginSuccessListener(data, code);
        }
    }

    /**
     * The interface method says "Failures" while the listener side is the singular
     * onPreLoginFailureListener; arguments pass through unchanged.
     */
    @Override
    public void onPreLoginFailuresResult(String errorMsg, int code) {
        if (listener != null) {
            listener.onPreLoginFailureListener(errorMsg, code);
        }
    }

    /**
     * Access-code results go to the listener's onAccesscode methods, which differ only in casing
     * and suffix.
     */
    @Override
    public void onGetAccessCodeFailureResult(String errorMsg, int code) {
        if (listener != null) {
            listener.onAccesscodeFailureListener(errorMsg, code);
        }
    }

    @Override
    public void onGetAccessCodeSuccessResult(String data, int code) {
        if (listener != null) {
            listener.onAccesscodeSuccessListener(data, code);
        }
    }

    @Override
    public void onAuthLoginListener(Context context, AuthResult result) {
        if (null != listener) {
            listener.onAuthLoginListener(context, result);
        }
    }

    @Override
    public void onPressBackListener(Context context) {
        if (null != listener) {
            listener.onPressBackListener(context);
        }
    }

    @Override
    public void onLoginClickStart(Context context, JSONObject jsonObject) {
        listener.onLoginClickStart(context, jsonObject);
    }

    @Override
    public void onCheckBoxChecked(Context context, JSONObject data) {
        if (null != listener) {
            listener.onCheckboxChecked(context, data);
        }
    }

    @Override
    public void onCheckedChangeListener(boolean isChecked) {
        listener.onCheckboxCheckedChange(isChecked);
    }

    @Override
    public void onLoginClickComplete(Context context, JSONObject jsonObject) {
        listener.onLoginClickComplete(context, jsonObject);
    }
}
