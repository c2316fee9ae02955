package com.ellelor.lnkfun.personal;

import android.widget.TextView;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.zhanghu.login.LoginInfo;
import com.ellelor.lnkfun.entity.zhanghu.login.User;
import com.ellelor.lnkfun.util.BeanConvertUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Test helper: stores a user as the app does after its login, and reads the app's toasts. */
public final class Session {

    /**
     * Static helpers only; never instantiated.
     */
    private Session() {
    }

    /** Logs in on the server's login path and stores the user and token as ActivityPasswordLogin does. */
    public static String login(String mobile, String password) {
        // The user is read from data.userinfo in the server's reply. Its token is what later
        // server queries need.
        String json = Backend.test("/api/user/login", "mobile", mobile, "password", password);
        LoginInfo info = new Gson().fromJson(JsonParser.parseString(json).getAsJsonObject()
                .getAsJsonObject("data").get("userinfo"), LoginInfo.class);
        User user = BeanConvertUtil.loginInfo2User(info);
        // The user is stored both in saved data and on MoquContext, so screens that read either
        // place see the login.
        PhoneUtil.saveUserData(RuntimeEnvironment.getApplication(), user);
        MoquContext.getInstance().setToken(info.token);
        MoquContext.getInstance().setCurrentUser(user);
        return info.token;
    }

    public static String lastToast() {
        // Returns null when no toast has been shown yet. The app's toasts use their own view, so
        // the text is read from tv_msg.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString();
    }
}
