package com.ellelor.lnkfun.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityZiXun;
import com.ellelor.lnkfun.activity.shequ.DaRenActivity;
import com.ellelor.lnkfun.activity.shipin.ActivityPlayVideo;
import com.ellelor.lnkfun.db.SQLiteDAOImpl;
import com.ellelor.lnkfun.fragment.FragmentShequ;
import com.ellelor.lnkfun.fragment.FragmentShipin;
import com.ellelor.lnkfun.fragment.shequ.DaRenFragment;
import com.ellelor.lnkfun.fragment.shequ.ShaiShaiFragment;
import com.ellelor.lnkfun.fragment.shipin.ShiPinListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The old community tab and its experts; the old video tab and its player. */
@RunWith(RobolectricTestRunner.class)
public class OldCommunityVideoTest {

    @Before
    public void setUp() {
        // The backend is reset before each test, so comments and other stored changes do not carry
        // over between tests.
        Backend.reset();
    }

    /** The old tabs have no place in MainActivity; a plain FragmentActivity hosts them. */
    private static FragmentActivity host(Fragment tab) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the tab synchronously, so its views exist as soon as this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return host;
    }

    /** Lays the window out, as a frame would, so the pager builds its pages. */
    private static void layout(FragmentActivity host) {
        View window = host.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        // Runs the tasks that layout posted, such as the pager building its pages.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /**
     * A null arg matches any fragment of the type. Otherwise the argument must equal value, type
     * included: Integer 1 for "type", and the String "401" for "labelId".
     */
    private static <F extends Fragment> F find(androidx.fragment.app.FragmentManager fm, Class<F> type, String arg, Object value) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && (arg == null || value.equals(f.getArguments().get(arg)))) return type.cast(f);
        }
        // A missing fragment fails the test instead of returning null.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The texts a row of the list shows, as its adapter draws it. */
    private static String row(AdapterView<?> list, int position) {
        ListAdapter a = (ListAdapter) list.getAdapter();
        StringBuilder sb = new StringBuilder();
        texts(a.getView(position, null, list), sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /**
     * Returns 0 for a list that is not found yet or has no adapter, so await can poll it before
     * loading finishes.
     */
    private static int rows(AdapterView<?> list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void communityTabShowsPostsAndTheExperts() {
        FragmentActivity host = host(new FragmentShequ());
        ViewPager pager = host.findViewById(R.id.shequ_viewpager);
        Backend.await("community pages", () -> pager.getAdapter() != null);
        // There are four pages, with the experts at index 3.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("达人", pager.getAdapter().getPageTitle(3).toString());
        // logged out: opens on 创作 (type 1) with its posts from the backend
        assertEquals(1, pager.getCurrentItem());
        // The pager builds its pages only after a layout pass.
        layout(host);
        ShaiShaiFragment works = find(host.getSupportFragmentManager(), ShaiShaiFragment.class, "type", 1);
        ListView posts = works.getView().findViewById(R.id.shaishai_listview);
        // Posts begin after the header views, so the first post is at getHeaderViewsCount().
        Backend.await("posts", () -> posts.getAdapter().getCount() > posts.getHeaderViewsCount());
        assertTrue(row(posts, posts.getHeaderViewsCount()), row(posts, posts.getHeaderViewsCount()).contains("小楷《心经》"));

        pager.setCurrentItem(3, false);
        layout(host);
        DaRenFragment experts = find(host.getSupportFragmentManager(), DaRenFragment.class, null, null);
        ListView list = experts.getView().findViewById(R.id.shaishai_listview);
        // Three rows: the experts are at positions 1 and 2, behind one other row.
        Backend.await("experts", () -> rows(list) == 3);
        assertEquals("书法达人", ((TextView) experts.getView().findViewById(R.id.huodong_text_title)).getText().toString());
        assertTrue(row(list, 1), row(list, 1).contains("墨友甲"));
        assertTrue(row(list, 2), row(list, 2).contains("书友乙"));

        // Position 2 is 书友乙, whose uid is 1002.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent open = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(DaRenActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1002", open.getStringExtra("uid"));
        DaRenActivity profile = Robolectric.buildActivity(DaRenActivity.class, open).setup().get();
        TextView nick = profile.findViewById(R.id.mytiezi_nick);
        Backend.await("profile", () -> "书友乙".equals(nick.getText().toString()));

        // the header opens the ranking's introduction for these experts
        experts.getView().findViewById(R.id.huodong_titleBar).performClick();
        open = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityZiXun.class.getName(), open.getComponent().getClassName());
        // DRs holds the experts' uids in list order, joined with a comma: "1001,1002".
        assertEquals("1001,1002", open.getStringExtra("DRs"));
        try (ActivityController<ActivityZiXun> intro = Robolectric.buildActivity(ActivityZiXun.class, open).setup()) {
            WebView web = intro.get().findViewById(R.id.zixun_webview);
            Backend.await("introduction", () -> Shadows.shadowOf(web).getLastLoadDataWithBaseURL() != null);
            assertEquals("社区里的书法达人", Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data);
        }
    }

    @Test
    public void videoTabListsAlbumsOfEachLabel() {
        FragmentShipin tab = new FragmentShipin();
        FragmentActivity host = host(tab);
        ViewPager pager = host.findViewById(R.id.shipin_viewpager);
        Backend.await("video labels", () -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("楷书", pager.getAdapter().getPageTitle(0).toString());
        // Label pages are children of the video tab, so they are looked up in its child fragment
        // manager.
        ShiPinListFragment kai = find(tab.getChildFragmentManager(), ShiPinListFragment.class, "labelId", "401");
        AdapterView<?> grid = kai.getView().findViewById(R.id.shipinlist_gridview);
        Backend.await("albums", () -> rows(grid) == 2);
        assertTrue(row(grid, 0), row(grid, 0).contains("颜勤礼碑逐字讲解"));
        assertTrue(row(grid, 1), row(grid, 1).contains("九成宫笔法"));

        grid.performItemClick(null, 0, 0);
        Intent open = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityPlayVideo.class.getName(), open.getComponent().getClassName());
        // Album 411 opens the player with the album's label 401 passed as CID.
        assertEquals(411, open.getIntExtra("aid", 0));
        assertEquals(401, open.getIntExtra("CID", 0));
    }

    /** The player as the album grid opens it. */
    private static ActivityController<ActivityPlayVideo> player() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ActivityPlayVideo.class);
        intent.putExtra("aid", 411);
        intent.putExtra("CID", 401);
        intent.putExtra("TID", "video");
        intent.putExtra("title", "颜勤礼碑逐字讲解");
        return Robolectric.buildActivity(ActivityPlayVideo.class, intent).setup();
    }

    @Test
    public void playerListsAndCachesTheEpisodesAndShowsComments() {
        try (ActivityController<ActivityPlayVideo> c = player()) {
            ActivityPlayVideo play = c.get();
            AdapterView<?> episodes = play.findViewById(R.id.video_horizonListview);
            Backend.await("episodes", () -> rows(episodes) == 2);
            assertTrue(row(episodes, 1), row(episodes, 1).contains("第二讲 竖画"));
            // The label counts the episodes: two episodes give "更新至2集".
            assertEquals("更新至2集", ((TextView) play.findViewById(R.id.video_tips2)).getText().toString());
            assertEquals("第一讲 横画", ((TextView) play.findViewById(R.id.video_videoTitle)).getText().toString());

            // A new DAO on the player's context reads the same database the player filled.
            SQLiteDAOImpl cache = new SQLiteDAOImpl(play);
            assertEquals("第二讲 竖画", cache.findShiPinByIndex("2").getTitle());
            assertEquals(1, cache.findShiPinByName("竖画").size());

            ListView comments = play.findViewById(R.id.video_listview);
            Backend.await("comments", () -> rows(comments) > 0);
            assertTrue(row(comments, 0), row(comments, 0).contains("讲得清楚"));

            // "2" in the episode search jumps to the second episode from the cache
            ((EditText) play.findViewById(R.id.video_search_edit)).setText("2");
            play.findViewById(R.id.video_search_btn).performClick();
            // The search narrows the episode list down to the matching single episode.
            Backend.await("jump", () -> rows(episodes) == 1);
            assertTrue(row(episodes, 0), row(episodes, 0).contains("第二讲 竖画"));
        }
    }

    @Test
    public void commentAfterPickingTheSecondEpisodeIsStoredUnderIt() {
        LegacyLogin.as("13800000001", "123456");
        try (ActivityController<ActivityPlayVideo> c = player()) {
            ActivityPlayVideo play = c.get();
            AdapterView<?> episodes = play.findViewById(R.id.video_horizonListview);
            ListView comments = play.findViewById(R.id.video_listview);
            // Both lists must finish loading before the pick, so a late load cannot undo the
            // selection.
            Backend.await("comments", () -> rows(episodes) == 2 && rows(comments) == 1);
            episodes.performItemClick(null, 1, 1);
            assertEquals("第二讲 竖画", ((TextView) play.findViewById(R.id.video_videoTitle)).getText().toString());
            ((EditText) play.findViewById(R.id.zixun_comment)).setText("竖画要写得挺直。");
            play.findViewById(R.id.zixun_smile).performClick();
            Backend.await("comment listed", () -> rows(comments) > 0 && row(comments, 0).contains("竖画要写得挺直。"));
            // The comment must be stored under the second episode, mid 4112, not under the first.
            assertTrue(Backend.test("/commentsApi/newlist", "model", "5", "cid", "401", "mid", "4112")
                    .contains("竖画要写得挺直。"));
        }
    }

    @Test
    public void commentOnVideoIsStoredAndListed() {
        LegacyLogin.as("13800000001", "123456");
        try (ActivityController<ActivityPlayVideo> c = player()) {
            ActivityPlayVideo play = c.get();
            ListView comments = play.findViewById(R.id.video_listview);
            Backend.await("comments", () -> rows(comments) == 1);
            ((EditText) play.findViewById(R.id.zixun_comment)).setText("加微信看全集");
            play.findViewById(R.id.zixun_smile).performClick();
            // Text with a banned phrase is refused with a toast and not posted, so the list still
            // holds one comment.
            assertEquals("您的评论中包含敏感词汇，请修正评论", ShadowToast.getTextOfLatestToast());
            ((EditText) play.findViewById(R.id.zixun_comment)).setText("收藏了，明天接着看竖画。");
            play.findViewById(R.id.zixun_smile).performClick();
            Backend.await("comment listed", () -> rows(comments) == 2);
            assertTrue(row(comments, 0), row(comments, 0).contains("收藏了，明天接着看竖画。"));
            // Without a pick, the comment goes to the first episode, mid 4111.
            assertTrue(Backend.test("/commentsApi/newlist", "model", "5", "cid", "401", "mid", "4111")
                    .contains("收藏了，明天接着看竖画。"));
        }
    }
}
