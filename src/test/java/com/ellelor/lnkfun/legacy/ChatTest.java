package com.ellelor.lnkfun.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.chat.ActivityChat;
import com.ellelor.lnkfun.activity.chat.ActivityChatSettings;
import com.ellelor.lnkfun.activity.chat.ActivityRongyun;
import com.ellelor.lnkfun.activity.chat.ActivityRongyunSettings;
import com.ellelor.lnkfun.activity.chat.ActivityValidationMessage;
import com.ellelor.lnkfun.entity.zhanghu.login.User;
import com.ellelor.lnkfun.util.PhoneUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The chat screen (ActivityRongyun): friends, a private chat opened through RongIM's URI,
 * the conversations page, friend requests and the two settings screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() {
        Backend.reset();
        // The chat "me" page shows the avatar through Universal Image Loader, which MyApplication does not set up.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        LegacyLogin.as("13800000001", "123456");
    }

    /** The contacts page lists the friends; a friend opens the chat, where a sent message is listed and then shows on the conversations page. */
    @Test
    public void friendOpensChatAndTheSentMessageIsListed() {
        try (ActivityController<ActivityRongyun> c = Robolectric.buildActivity(ActivityRongyun.class).setup()) {
            c.get().findViewById(R.id.layout_friends).performClick();
            ListView friends = awaitRows(c.get(), R.id.list_view);
            assertEquals("书友乙", ((TextView) friends.getChildAt(0).findViewById(R.id.friend_name)).getText().toString());

            friends.performItemClick(friends.getChildAt(0), 0, 0);
            Intent open = shadowOf(c.get()).getNextStartedActivity();
            c.pause().stop();
            try (ActivityController<ActivityChat> chat = Robolectric.buildActivity(ActivityChat.class, open).setup()) {
                assertEquals("书友乙", ((TextView) chat.get().findViewById(R.id.tv_title)).getText().toString());
                View window = chat.get().getWindow().getDecorView();
                ((EditText) window.findViewWithTag("rc_edit_text")).setText("明天一起临兰亭");
                window.findViewWithTag("rc_send_toggle").performClick();
                ShadowLooper.idleMainLooper();
                ListView messages = window.findViewWithTag("rc_list");
                assertEquals(1, messages.getAdapter().getCount());
                assertEquals("明天一起临兰亭", text(messages, 0, android.R.id.text1));
                assertEquals("", ((EditText) window.findViewWithTag("rc_edit_text")).getText().toString());
            }

            c.restart().resume();
            c.get().findViewById(R.id.layout_buttons).performClick();
            ShadowLooper.idleMainLooper();
            ListView conversations = c.get().getWindow().getDecorView().findViewWithTag("rc_list");
            assertEquals("书友乙", text(conversations, 0, android.R.id.text1));
            assertEquals("明天一起临兰亭", text(conversations, 0, android.R.id.text2));
        }
    }

    /** "Me" → validation messages lists the request; accepting it makes the requester a friend and opens a chat with them. */
    @Test
    public void acceptedFriendRequestBecomesAFriend() {
        try (ActivityController<ActivityRongyun> c = Robolectric.buildActivity(ActivityRongyun.class).setup()) {
            c.get().findViewById(R.id.layout_me).performClick();
            ShadowLooper.idleMainLooper();
            c.get().findViewById(R.id.tv_yanzheng).performClick();
            Intent intent = shadowOf(c.get()).getNextStartedActivity();
            try (ActivityController<ActivityValidationMessage> v = Robolectric.buildActivity(ActivityValidationMessage.class, intent).setup()) {
                ListView requests = awaitRows(v.get(), R.id.list_view);
                assertEquals(1, requests.getAdapter().getCount());
                assertEquals("旧会话", ((TextView) requests.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

                requests.getChildAt(0).findViewById(R.id.btn_yes).performClick();
                Backend.await("accepted", () -> v.get().isFinishing());
                assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
                Uri chat = shadowOf(v.get()).getNextStartedActivity().getData();
                assertEquals("1003", chat.getQueryParameter("targetId"));
                assertEquals("旧会话", chat.getQueryParameter("title"));
            }

            c.get().findViewById(R.id.layout_friends).performClick();
            Backend.await("two friends", () -> ((ListView) c.get().findViewById(R.id.list_view)).getAdapter().getCount() == 2);
            ListView friends = awaitRows(c.get(), R.id.list_view);
            assertEquals("旧会话", ((TextView) friends.getChildAt(1).findViewById(R.id.friend_name)).getText().toString());
        }
    }

    /** "Me" → chat settings: turning receiving off is stored (CHATCONFIG), quiet hours on are kept; both show on reopening. */
    @Test
    public void chatSettingsAreKept() {
        Intent intent;
        try (ActivityController<ActivityRongyun> c = Robolectric.buildActivity(ActivityRongyun.class).setup()) {
            c.get().findViewById(R.id.layout_me).performClick();
            ShadowLooper.idleMainLooper();
            c.get().findViewById(R.id.tv_settings).performClick();
            intent = shadowOf(c.get()).getNextStartedActivity();
        }
        try (ActivityController<ActivityRongyunSettings> s = Robolectric.buildActivity(ActivityRongyunSettings.class, intent).setup()) {
            ShadowLooper.idleMainLooper();
            CheckBox receive = s.get().findViewById(R.id.cb_login);
            assertTrue(receive.isChecked());
            receive.performClick();
            s.get().findViewById(R.id.cb_miandarao).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences(ActivityRongyunSettings.CHATCONFIG, Context.MODE_PRIVATE)
                .getBoolean(ActivityRongyunSettings.LOGIN, true));
        try (ActivityController<ActivityRongyunSettings> s = Robolectric.buildActivity(ActivityRongyunSettings.class, intent).setup()) {
            ShadowLooper.idleMainLooper();
            assertFalse(((CheckBox) s.get().findViewById(R.id.cb_login)).isChecked());
            assertTrue(((CheckBox) s.get().findViewById(R.id.cb_miandarao)).isChecked());
            assertEquals(View.VISIBLE, s.get().findViewById(R.id.layout_time).getVisibility());
            assertEquals("开始时间：23:00", ((TextView) s.get().findViewById(R.id.tv_start)).getText().toString());
            assertEquals("结束时间：08:00", ((TextView) s.get().findViewById(R.id.tv_end)).getText().toString());
        }
    }

    /** Receiving turned back on asks for a chat token; a refused one is asked for again a few times, not without end. */
    @Test
    public void refusedChatTokenIsNotAskedForWithoutEnd() {
        // an account that the server no longer has
        User gone = PhoneUtil.getUserData(RuntimeEnvironment.getApplication());
        gone.setUid(999);
        PhoneUtil.saveUserData(RuntimeEnvironment.getApplication(), gone);
        int before = nextThreadNumber();
        try (ActivityController<ActivityRongyunSettings> s = Robolectric.buildActivity(ActivityRongyunSettings.class).setup()) {
            CheckBox receive = s.get().findViewById(R.id.cb_login);
            receive.performClick();
            receive.performClick();
            long end = System.currentTimeMillis() + 1500;
            Backend.await("token requests", () -> System.currentTimeMillis() > end);
        }
        // each request runs on a thread of its own
        assertTrue(nextThreadNumber() - before < 20);
    }

    private static int nextThreadNumber() {
        return Integer.parseInt(new Thread().getName().substring("Thread-".length()));
    }

    /** A chat's "more" → chat settings: pinning the conversation is kept and shows on reopening. */
    @Test
    public void pinnedConversationStaysPinned() {
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.ellelor.lnkfun/conversation/private?targetId=1002&title=书友乙"));
        Intent settings;
        try (ActivityController<ActivityChat> chat = Robolectric.buildActivity(ActivityChat.class, open).setup()) {
            chat.get().findViewById(R.id.ib_more).performClick();
            settings = shadowOf(chat.get()).getNextStartedActivity();
        }
        try (ActivityController<ActivityChatSettings> s = Robolectric.buildActivity(ActivityChatSettings.class, settings).setup()) {
            ShadowLooper.idleMainLooper();
            CheckBox top = s.get().findViewById(R.id.cb_top);
            assertFalse(top.isChecked());
            top.performClick();
            ShadowLooper.idleMainLooper();
        }
        try (ActivityController<ActivityChatSettings> s = Robolectric.buildActivity(ActivityChatSettings.class, settings).setup()) {
            ShadowLooper.idleMainLooper();
            assertTrue(((CheckBox) s.get().findViewById(R.id.cb_top)).isChecked());
        }
    }

    private static ListView awaitRows(Activity activity, int id) {
        final ListView[] list = {null};
        Backend.await("rows", () -> {
            list[0] = activity.findViewById(id);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
        });
        list[0].measure(0, 0);
        list[0].layout(0, 0, 1080, 1920);
        return list[0];
    }

    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }
}
