package com.ellelor.lnkfun.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.MainActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.zhanghu.ActivityAbout;
import com.ellelor.lnkfun.activity.zhanghu.ActivityTopUpDetail;
import com.ellelor.lnkfun.activity.zhanghu.ActivityUpdateUserinfo;
import com.ellelor.lnkfun.activity.zhanghu.ActivityUserInfo;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.wedgit.dialog.UserNoticeDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The start, the "me" tab and the screens behind it. */
@RunWith(RobolectricTestRunner.class)
public class AccountMeTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    /** Whether a TextView under root shows text containing the given words. */
    static boolean shows(View root, String words) {
        // isShown makes text in a hidden view or under a hidden ancestor not count, and contains
        // lets part of the text match.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(words)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), words)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static <T extends Activity> void showsAfterLoad(Class<T> screen, Intent intent, String words) {
        try (ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup()) {
            // The screen loads its data asynchronously, so the wait lasts until the words appear.
            Backend.await(screen.getSimpleName() + " shows " + words, () -> shows(c.get().getWindow().getDecorView(), words));
        }
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void firstStartAsksForConsentAndTheTabSwitchesOnRequest() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            // After the reset the app sees a first start, so the consent notice is up.
            Dialog notice = ShadowDialog.getLatestDialog();
            assertTrue(notice instanceof UserNoticeDialog && notice.isShowing());
            notice.findViewById(R.id.tv_positive).performClick();
            assertFalse(notice.isShowing());
            assertFalse(c.get().isFinishing());
            // Idling runs whatever this post hands to the main looper.
            EventBus.getDefault().post(new MQEventBus.ShowMainFragment(1));
            ShadowLooper.idleMainLooper();
            assertTrue(c.get().findViewById(R.id.tab_beitie).isSelected());
        }
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            // getLatestDialog may still return the first notice, already dismissed, so isShowing
            // is checked too. A second start must not show the notice again.
            assertFalse(ShadowDialog.getLatestDialog() instanceof UserNoticeDialog && ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void purchaseHistoryListsTheUsersRecords() {
        Accounts.loginAs("13800000002", "abcdef");
        // Matches the record the seed data holds for this user.
        showsAfterLoad(ActivityTopUpDetail.class, intent(ActivityTopUpDetail.class), "超级会员（已过期）");
    }

    @Test
    public void aboutShowsTheVersion() {
        // Only the prefix is checked, so the version number itself does not matter.
        showsAfterLoad(ActivityAbout.class, intent(ActivityAbout.class), "青石书法 V");
    }

    @Test
    public void decliningTheNoticeClosesTheApp() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            // The notice's negative button declines.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_negative).performClick();
            assertTrue(c.get().isFinishing());
        }
    }

    @Test
    public void profileNameIsEditedAndSavedThenLogout() {
        Accounts.loginAs("13800000001", "123456");
        try (ActivityController<ActivityUserInfo> c = Robolectric.buildActivity(ActivityUserInfo.class).setup()) {
            ActivityUserInfo a = c.get();
            Backend.await("profile", () -> "墨友甲".equals(((TextView) a.findViewById(R.id.user_nick_text)).getText().toString()));
            a.findViewById(R.id.user_nick).performClick();
            // The nickname editor is opened for a result, which is passed back by hand below.
            Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
            try (ActivityController<ActivityUpdateUserinfo> e = Robolectric.buildActivity(ActivityUpdateUserinfo.class, edit).setup()) {
                ((EditText) e.get().findViewById(R.id.update_edit)).setText("新昵称");
                e.get().findViewById(R.id.update_save).performClick();
                shadowOf(a).receiveResult(edit, shadowOf(e.get()).getResultCode(), shadowOf(e.get()).getResultIntent());
            }
            // The edited name reaches the stored user only through this save.
            a.findViewById(R.id.userinfo_save).performClick();
            Backend.await("saved", () -> "新昵称".equals(PhoneUtil.getUserData(a).getUserName()));
            a.findViewById(R.id.tv_logout).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
            // A uid of -1 is what the stored user reads once logged out.
            Backend.await("logout", () -> PhoneUtil.getUserData(a).getUid() == -1);
        }
    }

}
