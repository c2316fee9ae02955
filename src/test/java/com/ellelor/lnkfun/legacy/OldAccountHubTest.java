package com.ellelor.lnkfun.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityMJZTSY;
import com.ellelor.lnkfun.activity.betite.ActivityShowJZ;
import com.ellelor.lnkfun.activity.zhanghu.AccountFragmentActivity;
import com.ellelor.lnkfun.activity.zhanghu.ActivityMyBeitie;
import com.ellelor.lnkfun.activity.zhanghu.ActivityMyBeitieBrowse;
import com.ellelor.lnkfun.activity.zhanghu.ActivityMyCache;
import com.ellelor.lnkfun.entity.zitie.jizi.JZText;
import com.ellelor.lnkfun.activity.betite.ActivityZhiTie;
import com.ellelor.lnkfun.fragment.zhanghu.FragmentMyFans;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * Purchased rubbings are listed for download, and a downloaded one opens its pages; a user who
 * bought none sees the empty note; my
 * comments (to me / by me), my fans, my collected posts, bookmarks, messages and saved jizi works list
 * what the backend holds for the user; the offline cache shows the free storage.
 */
@RunWith(RobolectricTestRunner.class)
public class OldAccountHubTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void purchasedRubbingsAreListed() {
        LegacyLogin.as("13800000002", "abcdef");
        try (ActivityController<ActivityMyBeitie> c = Robolectric.buildActivity(ActivityMyBeitie.class).setup()) {
            ListView list = c.get().findViewById(R.id.mycache_listview);
            Backend.await("purchased rubbings", () -> list.getAdapter().getCount() > 0);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            assertEquals("1、颜勤礼碑（全本）", ((TextView) list.getChildAt(0).findViewById(R.id.cache_item_title)).getText().toString());
            assertEquals(View.GONE, c.get().findViewById(R.id.tv_empty).getVisibility());
        }
    }

    @Test
    public void boughtRubbingIsDownloadedAndBrowsed() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 20, 20);
        LegacyLogin.as("13800000002", "abcdef");
        try (ActivityController<ActivityMyBeitie> c = Robolectric.buildActivity(ActivityMyBeitie.class).setup()) {
            ListView list = c.get().findViewById(R.id.mycache_listview);
            Backend.await("purchased rubbings", () -> list.getAdapter().getCount() > 0);
            View row = firstRow(list);
            assertEquals("下载", text(row, R.id.btn_cache));
            row.findViewById(R.id.btn_cache).performClick();
            // A frame while the download runs (its start retitles the button) measures the screen again.
            c.get().getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            Backend.await("downloaded", () -> text(row, R.id.cache_item_progress).equals("已下载"));
            assertEquals("跳转", text(row, R.id.btn_cache));

            row.findViewById(R.id.btn_cache).performClick();
            Intent browse = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(ActivityMyBeitieBrowse.class.getName(), browse.getComponent().getClassName());
            try (ActivityController<ActivityMyBeitieBrowse> b = Robolectric.buildActivity(ActivityMyBeitieBrowse.class, browse).setup()) {
                assertEquals("颜勤礼碑", text(b.get().getWindow().getDecorView(), R.id.browse_title));
                ListView pages = b.get().findViewById(R.id.browse_listview);
                assertEquals(3, pages.getAdapter().getCount());
                assertEquals(View.GONE, b.get().findViewById(R.id.browse_empty).getVisibility());
            }
        }
    }

    @Test
    public void userWithoutPurchasesSeesEmptyNote() {
        LegacyLogin.as("13800000001", "123456");
        try (ActivityController<ActivityMyBeitie> c = Robolectric.buildActivity(ActivityMyBeitie.class).setup()) {
            Backend.await("empty note", () -> c.get().findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void myCommentsListCommentsToMeAndMine() {
        LegacyLogin.as("13800000001", "123456");
        try (ActivityController<AccountFragmentActivity> c = hub(3)) {
            AccountFragmentActivity a = c.get();
            assertEquals("我的评论", ((TextView) a.findViewById(R.id.mycomments_title)).getText().toString());
            ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs_my_comment)).getChildAt(0);
            assertEquals("别人评论我", ((TextView) tabs.getChildAt(0)).getText().toString());
            assertEquals("我评论别人", ((TextView) tabs.getChildAt(1)).getText().toString());

            View toMe = row(a, 0);
            assertEquals("书友乙", text(toMe, R.id.mycomments_item_nick));
            assertEquals("下周一开课", text(toMe, R.id.tv_content_words));
            assertEquals("什么时候开课？", text(toMe, R.id.tv_comment));

            ((ViewPager) a.findViewById(R.id.vp_my_comment)).setCurrentItem(1);
            View mine = row(a, 1);
            assertEquals("墨友甲", text(mine, R.id.mycomments_item_nick));
            assertEquals("什么时候开课？", text(mine, R.id.tv_content_words));
            assertEquals("点击查看帖子", text(mine, R.id.tv_comment));
        }
    }

    @Test
    public void collectedPostsAreListedUnderMyPosts() {
        LegacyLogin.as("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMJZTSY.class)
                .putExtra("type", 4).putExtra("name", "我的帖子");
        try (ActivityController<ActivityMJZTSY> c = Robolectric.buildActivity(ActivityMJZTSY.class, intent).setup()) {
            ViewPager pager = c.get().findViewById(R.id.mjztsy_viewpager);
            assertEquals("收藏的帖子", pager.getAdapter().getPageTitle(1).toString());
            pager.setCurrentItem(1);
            ListView list = page(c.get(), R.id.mjztsy_viewpager, 1).findViewById(R.id.shaishai_listview);
            Backend.await("collected posts", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
            View row = firstRow(list);
            assertEquals("书友乙", text(row, R.id.mycollection_item_nick));
            assertEquals("今天临了《多宝塔》", text(row, R.id.mycollection_item_text));
        }
    }

    @Test
    public void myFansAreListedWithTheirCount() {
        LegacyLogin.as("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountFragmentActivity.class)
                .putExtra("FRAGMENT_INDEX", 100).putExtra("uid", 1001).putExtra("src", FragmentMyFans.SRC_HOME);
        try (ActivityController<AccountFragmentActivity> c = Robolectric.buildActivity(AccountFragmentActivity.class, intent).setup()) {
            TextView title = c.get().findViewById(R.id.tv_title);
            Backend.await("fan count", () -> title.getText().toString().equals("我的粉丝(1)"));
            ListView list = c.get().findViewById(R.id.mytiezi_listview);
            assertEquals("书友乙", text(firstRow(list), R.id.tv_nick_name));
        }
    }

    @Test
    public void bookmarkOpensItsRubbingPageAndIsDeleted() {
        LegacyLogin.as("13800000001", "123456");
        try (ActivityController<AccountFragmentActivity> c = hub(4)) {
            assertEquals("我的书签", text(c.get().getWindow().getDecorView(), R.id.mycache_title));
            ListView list = c.get().findViewById(R.id.mycache_listview);
            Backend.await("bookmarks", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
            View row = firstRow(list);
            assertEquals("碑帖->颜真卿->颜勤礼碑", text(row, R.id.bookmark_item_title));

            list.performItemClick(row, 0, 0);
            Backend.await("rubbing page", () -> shadowOf(c.get()).peekNextStartedActivity() != null);
            Intent page = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(ActivityZhiTie.class.getName(), page.getComponent().getClassName());
            assertEquals("颜勤礼碑", page.getStringExtra("title"));
            assertEquals(2, page.getIntExtra("position", -1));
            assertEquals(3, page.getStringArrayListExtra("urls").size());

            ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
            Backend.await("bookmark deleted", () -> list.getAdapter().getCount() == 0);
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void messagesShowEachKindAndABindingRequestIsAccepted() {
        LegacyLogin.as("13800000001", "123456");
        try (ActivityController<AccountFragmentActivity> c = hub(5)) {
            ListView list = c.get().findViewById(R.id.lv_msg_list);
            Backend.await("messages", () -> list.getAdapter().getCount() == 3);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            assertEquals("系统消息：新一期楷书班下周开课", text(list.getChildAt(0), R.id.tv_content));
            assertEquals("意见反馈：字帖放大后模糊", text(list.getChildAt(1), R.id.tv_reply));
            View binding = list.getChildAt(2);
            assertEquals("墨香书院请求绑定您的账号", text(binding, R.id.tv_content));

            binding.findViewById(R.id.tv_accept).performClick();
            Backend.await("answered", () -> !binding.findViewById(R.id.tv_accept).isEnabled());
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.attach_account_succ),
                    ShadowToast.getTextOfLatestToast());
        }
        assertTrue(Backend.test("/usersApi/mynews", "uid", "1001").contains("\"is_account\":1"));
    }

    /** Leaving the messages before the binding answer comes back: the late answer is dropped. */
    @Test
    public void bindingAnsweredAfterTheMessagesWereLeftIsDropped() throws Exception {
        LegacyLogin.as("13800000001", "123456");
        ActivityController<AccountFragmentActivity> c = hub(5);
        ListView list = c.get().findViewById(R.id.lv_msg_list);
        Backend.await("messages", () -> list.getAdapter().getCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        try (HeldReply answer = new HeldReply()) {
            list.getChildAt(2).findViewById(R.id.tv_accept).performClick();
            answer.answerAfterLeaving(c, "{\"code\":0,\"msg\":\"ok\"}");
        }
    }

    @Test
    public void savedJiziWorksAreListedOpenedAndDeleted() {
        LegacyLogin.as("13800000001", "123456");
        try (ActivityController<AccountFragmentActivity> c = hub(6)) {
            assertEquals("我的集字", text(c.get().getWindow().getDecorView(), R.id.mycache_title));
            ListView list = c.get().findViewById(R.id.mycache_listview);
            Backend.await("jizi works", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
            View row = firstRow(list);
            assertEquals("春眠不觉晓", text(row, R.id.myjizi_item_content));

            list.performItemClick(row, 0, 0);
            Intent work = shadowOf(c.get()).getNextStartedActivity();
            try (ActivityController<ActivityShowJZ> shown = Robolectric.buildActivity(ActivityShowJZ.class, work).setup()) {
                GridView grid = shown.get().findViewById(R.id.showjz_gridview);
                Backend.await("work's glyphs", () -> grid.getAdapter() != null);
                assertEquals("https://cdn.example/images/jz-9005.png", ((JZText) grid.getAdapter().getItem(4)).getPicture());
            }

            ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
            Backend.await("work deleted", () -> list.getAdapter().getCount() == 1);
            assertEquals("海内存知己", text(firstRow(list), R.id.myjizi_item_content));
        }
    }

    @Test
    public void offlineCacheShowsFreeStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 20, 20);
        try (ActivityController<ActivityMyCache> c = Robolectric.buildActivity(ActivityMyCache.class).setup()) {
            assertEquals("离线缓存", ((TextView) c.get().findViewById(R.id.mycache_title)).getText().toString());
            assertTrue(((TextView) c.get().findViewById(R.id.mycache_progressText)).getText().toString().startsWith("手机剩余存储空间"));
            assertEquals(80, ((ProgressBar) c.get().findViewById(R.id.mycache_progressBar)).getProgress());
            // the list of cached videos, none here
            assertEquals(0, ((ListView) c.get().findViewById(R.id.mycache_listview)).getAdapter().getCount());
        }
    }

    private static ActivityController<AccountFragmentActivity> hub(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountFragmentActivity.class)
                .putExtra("FRAGMENT_INDEX", index);
        return Robolectric.buildActivity(AccountFragmentActivity.class, intent).setup();
    }

    /** The first row of the comment list on page index of the my-comments pager, once loaded. */
    private static View row(FragmentActivity a, int index) {
        ListView list = page(a, R.id.vp_my_comment, index).findViewById(R.id.lv_list);
        Backend.await("comments of page " + index, () -> list.getAdapter().getCount() > 0);
        return firstRow(list);
    }

    private static View page(FragmentActivity a, int pagerId, int index) {
        String tag = "android:switcher:" + pagerId + ":" + index;
        Backend.await("page " + index, () -> tagged(a.getSupportFragmentManager(), tag) != null);
        return tagged(a.getSupportFragmentManager(), tag).getView();
    }

    /** The fragment of that tag in this manager or in a child manager of its fragments. */
    private static Fragment tagged(FragmentManager manager, String tag) {
        Fragment found = manager.findFragmentByTag(tag);
        for (Fragment f : manager.getFragments()) {
            if (found == null && f.isAdded()) found = tagged(f.getChildFragmentManager(), tag);
        }
        return found;
    }

    private static View firstRow(ListView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
