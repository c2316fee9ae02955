package com.ellelor.lnkfun.account;

import android.app.Dialog;
import android.content.Context;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.zhanghu.login.LoginInfo;
import com.ellelor.lnkfun.entity.zhanghu.login.LoginInfoEntity;
import com.ellelor.lnkfun.entity.zhanghu.login.User;
import com.ellelor.lnkfun.util.BeanConvertUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.wedgit.captchalib.SwipeCaptchaView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Test helper of the account tests: a logged-in user stored as the login screens store it, and the slider check. */
final class Accounts {

    /**
     * Static helpers only.
     */
    private Accounts() {
    }

    /** Logs in through the server's password login and stores the user and token as ActivityPasswordLogin does. */
    static User loginAs(String mobile, String password) {
        // The login reply carries the user under data.userinfo.
        JsonObject reply = new Gson().fromJson(Backend.test("/api/user/login", "mobile", mobile, "password", password), JsonObject.class);
        LoginInfo info = new Gson().fromJson(reply.getAsJsonObject("data"), LoginInfoEntity.class).userinfo;
        User user = BeanConvertUtil.loginInfo2User(info);
        Context app = RuntimeEnvironment.getApplication();
        // The user goes both to saved preferences and to MoquContext, since screens read the
        // current user and token from MoquContext.
        PhoneUtil.saveUserData(app, user);
        MoquContext.getInstance().setToken(info.token);
        MoquContext.getInstance().setAccountCreateTime(info.jointime);
        MoquContext.getInstance().setCurrentUser(user);
        return user;
    }

    /** Drags the slider of the open SwipeVerifyDialog along until the piece meets the gap. */
    static void passSwipeCheck() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        SwipeCaptchaView captcha = dialog.findViewById(R.id.img_bg);
        // Tries slider values 0 to 100 and stops at the first one that closes the dialog; if none
        // does, the loop ends without failing.
        for (int v = 0; v <= 100 && dialog.isShowing(); v++) {
            captcha.setCurrentSwipeValue(v);
            captcha.matchCaptcha();
        }
        // Runs the work posted after the match, such as the dismissal and the next step of the
        // login.
        ShadowLooper.idleMainLooper();
    }

    /** Text of the app's latest toast (its own toast layout), or null. */
    static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Toasts without a custom view give null instead of throwing.
        if (toast == null || toast.getView() == null) {
            return null;
        }
        return ((android.widget.TextView) toast.getView().findViewById(R.id.tv_msg)).getText().toString();
    }

    /** The SMS code the server sent to this number for this event. */
    static String smsCode(String mobile, String event) {
        // A test-only backend route that returns the code last sent for this number and event.
        JsonObject reply = new Gson().fromJson(Backend.test("/__test/sms", "mobile", mobile, "event", event), JsonObject.class);
        return reply.get("data").getAsString();
    }
}
