package com.ellelor.lnkfun.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.MainActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.zhanghu.ActivityPasswordLogin;
import com.ellelor.lnkfun.activity.zhanghu.ActivitySelectPhoneArea;
import com.ellelor.lnkfun.activity.zhanghu.ActivitySmsLogin;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.zhanghu.login.User;
import com.ellelor.lnkfun.util.PhoneUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** One-tap, SMS and password login, register and reset, forced re-login. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    @Before
    public void setUp() {
        // Each test starts from the seed data, since tests log in, register and change passwords.
        Backend.reset();
    }

    @After
    public void tearDown() {
        // Cleared so that the number set by a one-tap test does not reach the next test in the
        // same JVM.
        System.clearProperty("rich.phone");
    }

    private static User storedUser() {
        return PhoneUtil.getUserData(RuntimeEnvironment.getApplication());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void oneTapLoginWithTheSimNumberLogsIn() {
        // The SIM number for the one-tap login; the stored user must carry this same number.
        System.setProperty("rich.phone", "13800000009");
        try (ActivityController<ActivityLogin> c = Robolectric.buildActivity(ActivityLogin.class).setup()) {
            Backend.await("one-tap login", () -> MoquContext.getInstance().isLogin());
            assertEquals("13800000009", storedUser().getPhone());
            // A successful one-tap login closes the login screen.
            assertTrue(c.get().isFinishing());
        }
    }

    @Test
    public void refusedSimNumberBringsBackRetryAndOtherWays() {
        // Too short for a number the carrier vouches for: the server refuses the one-tap check.
        System.setProperty("rich.phone", "1380");
        try (ActivityController<ActivityLogin> c = Robolectric.buildActivity(ActivityLogin.class).setup()) {
            ActivityLogin a = c.get();
            // Waits on the retry button, which is shown once the refusal has been handled.
            Backend.await("retry shown", () -> a.findViewById(R.id.tv_retry).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, a.findViewById(R.id.ll_sms_login).getVisibility());
            assertFalse(MoquContext.getInstance().isLogin());
            assertFalse(a.isFinishing());
        }
    }

    @Test
    public void smsLoginAfterTheSliderCheck() {
        try (ActivityController<ActivitySmsLogin> c = Robolectric.buildActivity(ActivitySmsLogin.class).setup()) {
            ActivitySmsLogin a = c.get();
            type(a, R.id.ed_phone_number, "13800000002");
            a.findViewById(R.id.btn_get_verify_code).performClick();
            // The code request goes out only after the slider check. The server's test path then
            // reports whether a code was sent.
            Accounts.passSwipeCheck();
            Backend.await("sms code", () -> Backend.test("/__test/sms", "mobile", "13800000002", "event", "mobilelogin").contains("\"flag\":true"));
            // The code is read from the server for this number and event, and the event must match
            // the one the request used.
            type(a, R.id.ed_verify_code, Accounts.smsCode("13800000002", "mobilelogin"));
            a.findViewById(R.id.ll_checkbox).performClick();
            a.findViewById(R.id.img_login).performClick();
            Backend.await("sms login", () -> MoquContext.getInstance().isLogin());
            assertEquals("书友乙", storedUser().getUserName());
        }
    }

    @Test
    public void pickedAreaCodeShowsOnTheSmsLoginScreen() {
        try (ActivityController<ActivitySmsLogin> c = Robolectric.buildActivity(ActivitySmsLogin.class).setup()) {
            ActivitySmsLogin a = c.get();
            a.findViewById(R.id.tv_phone_area).performClick();
            org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(10, request.requestCode);
            try (ActivityController<ActivitySelectPhoneArea> s = Robolectric.buildActivity(ActivitySelectPhoneArea.class, request.intent).setup()) {
                ActivitySelectPhoneArea areas = s.get();
                RecyclerView list = areas.findViewById(R.id.recyclerView);
                // Measuring and laying out makes the RecyclerView bind its rows, so they can be
                // searched as children. 1080x1920 leaves room for the rows down to Japan's.
                list.measure(0, 0);
                list.layout(0, 0, 1080, 1920);
                android.view.View japan = null;
                for (int i = 0; i < list.getChildCount(); i++) {
                    if ("日本".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText())) {
                        japan = list.getChildAt(i);
                    }
                }
                // A NullPointerException here means Japan's row was not among the bound rows.
                japan.performClick();
                assertTrue(areas.isFinishing());
                // The result is passed back by hand, because Robolectric does not deliver it
                // between the two controllers.
                shadowOf(a).receiveResult(request.intent, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
            }
            // "+81" is Japan's area code.
            assertEquals("+81", ((TextView) a.findViewById(R.id.tv_phone_area)).getText().toString());
        }
    }

    @Test
    public void passwordLoginStoresTheUserAndToken() {
        try (ActivityController<ActivityPasswordLogin> c = Robolectric.buildActivity(ActivityPasswordLogin.class).setup()) {
            ActivityPasswordLogin a = c.get();
            type(a, R.id.login_account_edit, "13800000001");
            type(a, R.id.login_password_edit, "123456");
            a.findViewById(R.id.ll_checkbox).performClick();
            a.findViewById(R.id.tv_login).performClick();
            Backend.await("password login", () -> MoquContext.getInstance().isLogin());
        }
        // Checked after the screen is destroyed: the token and the user outlive it.
        assertFalse(MoquContext.getInstance().getToken().isEmpty());
        assertEquals("墨友甲", storedUser().getUserName());
    }

    @Test
    public void wrongPasswordDoesNotLogIn() {
        try (ActivityController<ActivityPasswordLogin> c = Robolectric.buildActivity(ActivityPasswordLogin.class).setup()) {
            ActivityPasswordLogin a = c.get();
            type(a, R.id.login_account_edit, "13800000001");
            type(a, R.id.login_password_edit, "654321");
            a.findViewById(R.id.ll_checkbox).performClick();
            a.findViewById(R.id.tv_login).performClick();
            // A refusal only shows a toast, so the wait is on its text.
            Backend.await("refusal", () -> "账号或密码错误".equals(Accounts.lastToast()));
            assertFalse(MoquContext.getInstance().isLogin());
            assertFalse(a.isFinishing());
        }
    }

    @Test
    public void registerThenResetThePassword() {
        try (ActivityController<ActivityPasswordLogin> c = Robolectric.buildActivity(ActivityPasswordLogin.class).setup()) {
            ActivityPasswordLogin a = c.get();
            // The register form is on the same screen.
            a.findViewById(R.id.tv_register).performClick();
            type(a, R.id.register_account_edit, "13900000001");
            a.findViewById(R.id.register_btn_get).performClick();
            Accounts.passSwipeCheck();
            Backend.await("sms code", () -> Backend.test("/__test/sms", "mobile", "13900000001", "event", "register").contains("\"flag\":true"));
            type(a, R.id.register_verifation_edit, Accounts.smsCode("13900000001", "register"));
            type(a, R.id.register_password_edit, "abc123");
            a.findViewById(R.id.ll_register_checkbox).performClick();
            a.findViewById(R.id.btn_register).performClick();
            Backend.await("register", () -> MoquContext.getInstance().isLogin());
            assertEquals("13900000001", storedUser().getPhone());
        }
        // A second screen, after the first is closed. The new account stays registered, since the
        // reset runs only in setUp.
        try (ActivityController<ActivityPasswordLogin> c = Robolectric.buildActivity(ActivityPasswordLogin.class).setup()) {
            ActivityPasswordLogin a = c.get();
            a.findViewById(R.id.tv_forget).performClick();
            type(a, R.id.retrieve_account_edit, "13900000001");
            a.findViewById(R.id.retrieve_btn_get).performClick();
            Accounts.passSwipeCheck();
            Backend.await("sms code", () -> Backend.test("/__test/sms", "mobile", "13900000001", "event", "resetpwd").contains("\"flag\":true"));
            type(a, R.id.retrieve_verifation_edit, Accounts.smsCode("13900000001", "resetpwd"));
            type(a, R.id.retrieve_password_edit, "xyz789");
            a.findViewById(R.id.btn_retrieve).performClick();
            // A direct login through the server's API with the new password shows that the reset
            // was stored.
            Backend.await("reset", () -> Backend.test("/api/user/login", "mobile", "13900000001", "password", "xyz789").contains("\"flag\":true"));
        }
    }

    @Test
    public void expiredTokenOpensTheLoginScreen() {
        // A stored session whose token the server does not know, so the app's requests are refused
        // and the user is logged out.
        User user = new User();
        user.setUid(1003);
        user.setUserName("旧会话");
        PhoneUtil.saveUserData(RuntimeEnvironment.getApplication(), user);
        MoquContext.getInstance().setCurrentUser(user);
        MoquContext.getInstance().setToken("expired-token-1003");
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            Intent[] started = new Intent[1];
            // getNextStartedActivity takes each started intent off the queue, so the wait goes on
            // until one of them is the login screen.
            Backend.await("login screen", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                    && ActivityLogin.class.getName().equals(started[0].getComponent().getClassName()));
            assertFalse(MoquContext.getInstance().isLogin());
            // A uid of -1 is what the stored user reads after logout.
            assertEquals(-1, storedUser().getUid());
        }
    }
}
