package com.ellelor.lnkfun.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.MainActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityReply;
import com.ellelor.lnkfun.activity.WebActivity;
import com.ellelor.lnkfun.activity.shequ.ShaiShaiActivity;
import com.ellelor.lnkfun.activity.zhanghu.ActivityAbout;
import com.ellelor.lnkfun.activity.zhanghu.ActivityMyFans;
import com.ellelor.lnkfun.activity.zhanghu.ActivityMyMembers;
import com.ellelor.lnkfun.activity.zhanghu.MessageCenterActivity;
import com.ellelor.lnkfun.activity.zhanghu.MyCollectionActivity;
import com.ellelor.lnkfun.activity.zhanghu.MyCommentActivity;
import com.ellelor.lnkfun.activity.zhanghu.MyTieZiActivity;
import com.ellelor.lnkfun.common.MoquContext;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The badge, the name on the me tab and the account screens that wait for other areas' screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {

    /**
     * Each test changes server data (deletes a post, adds follows, comments and feedback), so the
     * store is reset before every test.
     */
    @Before
    public void setUp() {
        Backend.reset();
    }

    /**
     * Opens the screen, waits until the words appear anywhere in its window, then closes the
     * controller.
     */
    private static <T extends Activity> void showsAfterLoad(Class<T> screen, Intent intent, String words) {
        try (ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup()) {
            // The lists load from the backend asynchronously, so the check is polled rather than
            // asserted once after setup.
            Backend.await(screen.getSimpleName() + " shows " + words, () -> AccountMeTest.shows(c.get().getWindow().getDecorView(), words));
        }
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void meTabShowsTheLoggedInName() {
        Accounts.loginAs("13800000001", "123456");
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            c.get().findViewById(R.id.tab_me).performClick();
            // Runs the work the tab click posted, so the me page has filled in the nickname before
            // it is read.
            ShadowLooper.idleMainLooper();
            assertEquals("墨友甲", ((TextView) c.get().findViewById(R.id.tv_nick)).getText().toString());
        }
    }

    @Test
    public void meTabShowsTheUnreadBadgeAndOpensAbout() {
        Accounts.loginAs("13800000001", "123456");
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity a = c.get();
            a.findViewById(R.id.tab_me).performClick();
            ShadowLooper.idleMainLooper();
            // The badge view may not exist until the me page is built, hence the null check before
            // reading its visibility.
            Backend.await("badge", () -> a.findViewById(R.id.tv_message_count) != null
                    && a.findViewById(R.id.tv_message_count).getVisibility() == View.VISIBLE);
            // The seeded unread count of this user is one.
            assertEquals("1", ((TextView) a.findViewById(R.id.tv_message_count)).getText().toString());
            a.findViewById(R.id.ll_item_about).performClick();
            assertEquals(ActivityAbout.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            // One tap on the keep-screen-on row must leave the setting off.
            a.findViewById(R.id.ll_item_screen_on).performClick();
            assertFalse(com.ellelor.lnkfun.manager.BeiTieHistoryManager.getManager().getScreenOn());
        }
    }

    @Test
    public void privacyRowOpensThePolicyPageWithItsTitle() {
        // No login here: the policy row must work for a logged-out user.
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity a = c.get();
            a.findViewById(R.id.tab_me).performClick();
            ShadowLooper.idleMainLooper();
            a.findViewById(R.id.ll_item_policy).performClick();
            Intent intent = shadowOf(a).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
            try (ActivityController<WebActivity> w = Robolectric.buildActivity(WebActivity.class, intent).setup()) {
                android.webkit.WebView page = w.get().findViewById(R.id.webView);
                String url = "http://www.app-host.example/index/customize/index/id/1";
                assertEquals(url, shadowOf(page).getLastLoadedUrl());
                // The row gives no title, so the bar shows the page's own once it has loaded.
                shadowOf(page).getWebViewClient().onPageFinished(page, url);
                assertEquals(page.getTitle(), ((TextView) w.get().findViewById(R.id.tv_title)).getText().toString());
                // Guards against both titles being empty, which would pass the equality above
                // trivially.
                assertFalse(page.getTitle().isEmpty());
            }
        }
    }

    @Test
    public void membershipStaysUnpaid() {
        Accounts.loginAs("13800000002", "abcdef");
        try (ActivityController<ActivityMyMembers> c = Robolectric.buildActivity(ActivityMyMembers.class).setup()) {
            ActivityMyMembers a = c.get();
            Backend.await("identity", () -> "未开通".equals(((TextView) a.findViewById(R.id.tv_super_member_date)).getText().toString()));
            a.findViewById(R.id.tv_buy_super_member).performClick();
            Dialog buy = ShadowDialog.getLatestDialog();
            // The buy dialog fills its prices from the backend, so wait for them before tapping
            // the payment options.
            Backend.await("prices", () -> AccountMeTest.shows(buy.getWindow().getDecorView(), "98.00"));
            buy.findViewById(R.id.ll_alipay).performClick();
            buy.findViewById(R.id.checkbox).performClick();
            buy.findViewById(R.id.tv_confirm_buy).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(MoquContext.getInstance().isSuperMember());
            assertEquals("未开通", ((TextView) a.findViewById(R.id.tv_super_member_date)).getText().toString());
        }
    }

    @Test
    public void fansListShowsTheFollower() {
        Accounts.loginAs("13800000001", "123456");
        // The "type" extra selects the fans list, not the follow list.
        showsAfterLoad(ActivityMyFans.class, intent(ActivityMyFans.class).putExtra("type", "type_my_fans"), "书友乙");
    }

    @Test
    public void myCommentsListTheComment() {
        Accounts.loginAs("13800000002", "abcdef");
        showsAfterLoad(MyCommentActivity.class, intent(MyCommentActivity.class), "写得真好");
    }

    /** Taps a row of 我的 on the launcher's me tab and returns the screen it starts. */
    private static Intent fromMe(int row) {
        // Only the returned Intent is used after the launcher is closed.
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            c.get().findViewById(R.id.tab_me).performClick();
            ShadowLooper.idleMainLooper();
            c.get().findViewById(row).performClick();
            return shadowOf(c.get()).getNextStartedActivity();
        }
    }

    @Test
    public void myPostOpensFromItsPictureAndIsDeletedThere() {
        Accounts.loginAs("13800000001", "123456");
        String token = MoquContext.getInstance().getToken();
        // Opened with the intent the me tab started, so the screen gets the same extras as in the
        // app.
        try (ActivityController<MyTieZiActivity> c = Robolectric.buildActivity(MyTieZiActivity.class, fromMe(R.id.ll_item_tiezi)).setup()) {
            View list = c.get().getWindow().getDecorView();
            Backend.await("post listed", () -> AccountMeTest.shows(list, "今日临兰亭序"));
            ListView posts = list.findViewById(R.id.mytiezi_listview);
            // Finds the row of the post among the list's children; relies on the await above
            // having shown the post.
            int at = 0;
            while (!AccountMeTest.shows(posts.getChildAt(at), "今日临兰亭序")) {
                at++;
            }
            GridView pictures = posts.getChildAt(at).findViewById(R.id.mytiezi_item_img);
            // Tapping the post's first picture opens the post screen, where the delete button is.
            pictures.performItemClick(pictures.getChildAt(0), 0, 0);
            Intent open = shadowOf(c.get()).getNextStartedActivity();
            try (ActivityController<ShaiShaiActivity> p = Robolectric.buildActivity(ShaiShaiActivity.class, open).setup()) {
                p.get().findViewById(R.id.shaishai_delete).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
                // The post screen finishes once the delete has gone through.
                Backend.await("deleted", () -> p.get().isFinishing());
            }
            // The server no longer lists the post, and the open list drops it without being
            // reopened.
            assertFalse(Backend.test("/api/community/mycommunity", "token", token).contains("今日临兰亭序"));
            Backend.await("gone from the list", () -> !AccountMeTest.shows(list, "今日临兰亭序"));
        }
    }

    @Test
    public void myCollectionsListTheCollectedCharacter() {
        Accounts.loginAs("13800000001", "123456");
        showsAfterLoad(MyCollectionActivity.class, intent(MyCollectionActivity.class), "和");
    }

    /** Opens 我的 → 消息中心 and hands it over once its first page (系统) lists the seeded notice. */
    private static void messageCentre(java.util.function.Consumer<MessageCenterActivity> then) {
        try (ActivityController<MessageCenterActivity> m = Robolectric.buildActivity(MessageCenterActivity.class, fromMe(R.id.ll_item_message)).setup()) {
            // The first page (系统) must have loaded before other tabs are tapped.
            Backend.await("system notice", () -> AccountMeTest.shows(m.get().getWindow().getDecorView(), "欢迎使用墨趣书法"));
            then.accept(m.get());
        }
    }

    /** Taps the tab of a message page and waits until that page shows the words; returns the page. */
    private static View page(MessageCenterActivity m, int tab, String words) {
        ((TabLayout) m.findViewById(R.id.tab_layout)).getTabAt(tab).view.performClick();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // finds the page of this tab.
        View page = m.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab).getView();
        Backend.await("page " + tab + " shows " + words, () -> AccountMeTest.shows(page, words));
        return page;
    }

    @Test
    public void messageCentreListsEachPageAndAnswersAComment() {
        // 书友乙's app likes 墨友甲's post, follows 墨友甲 afresh and comments on the post.
        String other = JsonParser.parseString(Backend.test("/api/user/login", "mobile", "13800000002", "password", "abcdef"))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("userinfo").get("token").getAsString();
        // The other user's token is used only in direct backend calls; the app itself is logged in
        // as 墨友甲 below.
        Backend.test("/api/community/checkzan", "token", other, "id", "21");
        // Cancelling first makes the next call a new follow even if the seed already has one, so a
        // follow notice is produced.
        Backend.test("/api/user/cancelfan", "token", other, "id", "1001");
        Backend.test("/api/user/checkfan", "token", other, "id", "1001");
        // pid 0 makes this a top-level comment on the post, which the comment page can answer.
        Backend.test("/api/comment/release", "token", other, "type", "1", "model", "2", "join_id", "21", "pid", "0", "content", "请教起笔");
        Accounts.loginAs("13800000001", "123456");
        messageCentre(m -> {
            // Tab 1 lists likes, tab 3 follows and tab 2 comments.
            page(m, 1, "赞了你的帖子");
            page(m, 3, "书友乙");
            page(m, 2, "请教起笔").findViewById(R.id.tv_reply).performClick();
            Dialog reply = ShadowDialog.getLatestDialog();
            ((EditText) reply.findViewById(R.id.et_input)).setText("先藏锋");
            reply.findViewById(R.id.tv_send).performClick();
            // The stored reply names the commenter being answered.
            Backend.await("reply stored", () -> Backend.test("/api/comment", "model", "2", "join_id", "21")
                    .contains("\"re_nickname\":\"书友乙\""));
        });
    }

    @Test
    public void feedbackIsSentAndListedOnTheFeedbackPage() {
        Accounts.loginAs("13800000001", "123456");
        // "fromType" puts the reply screen in feedback mode.
        Intent feedback = intent(ActivityReply.class).putExtra("fromType", "type_feedback").putExtra("title", "意见反馈");
        try (ActivityController<ActivityReply> c = Robolectric.buildActivity(ActivityReply.class, feedback).setup()) {
            ((EditText) c.get().findViewById(R.id.reply_edit)).setText("希望增加更多碑帖");
            c.get().findViewById(R.id.reply_send).performClick();
            Backend.await("sent", () -> c.get().isFinishing());
        }
        // The stored feedback carries the device model from Build.MODEL.
        assertTrue(Backend.test("/api/notice/feedback", "token", MoquContext.getInstance().getToken())
                .contains("\"mobilexh\":\"" + android.os.Build.MODEL + "\""));
        // Tab 4 of the message centre lists the user's own feedback.
        messageCentre(m -> page(m, 4, "希望增加更多碑帖"));
    }

    @Test
    public void feedbackWhosePictureFailsToUploadClosesTheDialog() {
        Accounts.loginAs("13800000001", "123456");
        // The picture path does not exist, so its upload fails before any feedback is sent.
        Intent feedback = intent(ActivityReply.class).putExtra("fromType", "type_feedback").putExtra("title", "意见反馈")
                .putStringArrayListExtra("imgPathList", new ArrayList<>(List.of("/sdcard/no-such-picture.jpg")));
        try (ActivityController<ActivityReply> c = Robolectric.buildActivity(ActivityReply.class, feedback).setup()) {
            ((EditText) c.get().findViewById(R.id.reply_edit)).setText("图片传不上去");
            c.get().findViewById(R.id.reply_send).performClick();
            // On a failed upload the progress dialog is dismissed, the screen stays open and no
            // feedback is stored.
            Backend.await("upload failure", () -> "图片上传失败".equals(Accounts.lastToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(c.get().isFinishing());
        }
        assertFalse(Backend.test("/api/notice/feedback", "token", MoquContext.getInstance().getToken()).contains("图片传不上去"));
    }
}
