package com.ellelor.lnkfun.legacy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityReply;
import com.ellelor.lnkfun.activity.betite.ActivityDownloadInstruction;
import com.ellelor.lnkfun.activity.betite.ActivityMJZTSY;
import com.ellelor.lnkfun.activity.betite.ActivityYZ;
import com.ellelor.lnkfun.activity.betite.ActivityYiZi;
import com.ellelor.lnkfun.activity.betite.ActivityZiXun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The old famous-rubbings, article and activity pages, an article with its comments, and the daily character. */
@RunWith(RobolectricTestRunner.class)
public class OldArticlesTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void famousRubbingsShowTheCalligraphersWorksAndInstruction() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMJZTSY.class)
                .putExtra("type", 0).putExtra("name", "颜真卿").putExtra("cid", 1);
        try (ActivityController<ActivityMJZTSY> c = Robolectric.buildActivity(ActivityMJZTSY.class, intent).setup()) {
            ViewPager pager = c.get().findViewById(R.id.mjztsy_viewpager);
            Backend.await("works", () -> pager.getAdapter() != null);
            assertEquals("颜真卿", ((TextView) c.get().findViewById(R.id.mjztsy_title)).getText().toString());
            LinearLayout tabs = (LinearLayout) ((ViewGroup) c.get().findViewById(R.id.mjztsy_pagersliding)).getChildAt(0);
            assertEquals(2, tabs.getChildCount());
            assertEquals("多宝塔碑", ((TextView) tabs.getChildAt(0)).getText().toString());
            assertEquals("颜勤礼碑", ((TextView) tabs.getChildAt(1)).getText().toString());
            View first = c.get().getSupportFragmentManager().getFragments().get(0).getView();
            assertEquals("颜真卿四十四岁所书，端庄秀丽。", ((TextView) first.findViewById(R.id.mjztsy_summary)).getText().toString());
            assertEquals(2, ((GridView) first.findViewById(R.id.mjztsy_gridview)).getAdapter().getCount());

            c.get().findViewById(R.id.mjztsy_instruction).performClick();
            Intent next = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(ActivityDownloadInstruction.class.getName(), next.getComponent().getClassName());
            try (ActivityController<ActivityDownloadInstruction> d = Robolectric.buildActivity(ActivityDownloadInstruction.class, next).setup()) {
                WebView web = d.get().findViewById(R.id.webView);
                assertEquals("<p>字帖图片可长按保存，仅供个人临习使用。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
            }
        }
    }

    @Test
    public void activityListShowsPostsAndPenOpensContribution() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMJZTSY.class)
                .putExtra("type", 3).putExtra("name", "参与活动");
        try (ActivityController<ActivityMJZTSY> c = Robolectric.buildActivity(ActivityMJZTSY.class, intent).setup()) {
            ViewPager pager = c.get().findViewById(R.id.mjztsy_viewpager);
            Backend.await("activity tabs", () -> pager.getAdapter() != null);
            LinearLayout tabs = (LinearLayout) ((ViewGroup) c.get().findViewById(R.id.mjztsy_pagersliding)).getChildAt(0);
            assertEquals("临帖打卡", ((TextView) tabs.getChildAt(0)).getText().toString());
            ListView list = c.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.huodong_listview);
            Backend.await("activity posts", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
            assertEquals(2, list.getAdapter().getCount());

            View pen = c.get().findViewById(R.id.mjztsy_pen);
            assertEquals(View.VISIBLE, pen.getVisibility());
            pen.performClick();
            Intent next = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(ActivityReply.class.getName(), next.getComponent().getClassName());
            assertEquals(701, next.getIntExtra("cid", 0));
            try (ActivityController<ActivityReply> d = Robolectric.buildActivity(ActivityReply.class, next).setup()) {
                assertEquals("参与活动", ((TextView) d.get().findViewById(R.id.reply_title)).getText().toString());
            }
        }
    }

    @Test
    public void recreatedWorkPageStillShowsItsIntroduction() {
        View page = recreatedFirstPage(new Intent(RuntimeEnvironment.getApplication(), ActivityMJZTSY.class)
                .putExtra("type", 0).putExtra("name", "颜真卿").putExtra("cid", 1));
        assertEquals("颜真卿四十四岁所书，端庄秀丽。", ((TextView) page.findViewById(R.id.mjztsy_summary)).getText().toString());
    }

    @Test
    public void recreatedActivityPageStillShowsItsCategory() {
        View page = recreatedFirstPage(new Intent(RuntimeEnvironment.getApplication(), ActivityMJZTSY.class)
                .putExtra("type", 3).putExtra("name", "参与活动"));
        assertEquals("临帖打卡", ((TextView) page.findViewById(R.id.huodong_text_title)).getText().toString());
    }

    /** Opens the screen, recreates it as the system does after a rotation, and hands back its first page. */
    private View recreatedFirstPage(Intent intent) {
        try (ActivityController<ActivityMJZTSY> c = Robolectric.buildActivity(ActivityMJZTSY.class, intent).setup()) {
            ViewPager pager = c.get().findViewById(R.id.mjztsy_viewpager);
            Backend.await("tabs", () -> pager.getAdapter() != null);
            c.recreate();
            return c.get().getSupportFragmentManager().getFragments().get(0).getView();
        }
    }

    @Test
    public void articlePageListsCommentsAndStoresANewOne() {
        LegacyLogin.as("13800000001", "123456");
        Intent article = openFirstArticle();
        try (ActivityController<ActivityZiXun> c = Robolectric.buildActivity(ActivityZiXun.class, article).setup()) {
            ListView list = c.get().findViewById(R.id.zixun_listview);
            WebView web = c.get().findViewById(R.id.zixun_webview);
            Backend.await("article and comments", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                    && list.getAdapter().getCount() > 1);
            assertEquals("<p>执笔法有擫、押、钩、格、抵五字。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
            assertEquals("五指齐力，受益匪浅。", commentText(list, 1));

            ((TextView) c.get().findViewById(R.id.zixun_comment)).setText("学会了押和钩");
            c.get().findViewById(R.id.zixun_smile).performClick();
            Backend.await("posted comment", () -> list.getAdapter().getCount() > 2);
            assertEquals("学会了押和钩", commentText(list, 1));
            assertEquals("五指齐力，受益匪浅。", commentText(list, 2));
        }
    }

    @Test
    public void dailyCharacterListOpensTheTappedCharacter() {
        try (ActivityController<ActivityYiZi> c = Robolectric.buildActivity(ActivityYiZi.class).setup()) {
            ListView list = c.get().findViewById(R.id.yizi_listview);
            Backend.await("daily characters", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
            layout(list);
            assertEquals("永", ((TextView) list.getChildAt(1).findViewById(R.id.item_title)).getText().toString());
            assertEquals("和", ((TextView) list.getChildAt(2).findViewById(R.id.item_title)).getText().toString());
            list.performItemClick(list.getChildAt(2), 2, list.getAdapter().getItemId(2));
            Intent next = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(ActivityYZ.class.getName(), next.getComponent().getClassName());

            try (ActivityController<ActivityYZ> d = Robolectric.buildActivity(ActivityYZ.class, next).setup()) {
                assertEquals("和", ((TextView) d.get().findViewById(R.id.yz_title)).getText().toString());
                ViewPager pager = d.get().findViewById(R.id.yz_viewpager);
                assertEquals(1, pager.getCurrentItem());
                FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) pager.getAdapter();
                assertEquals(2, adapter.getCount());
                Fragment page = (Fragment) adapter.instantiateItem(pager, 1);
                ListView pageList = page.getView().findViewById(R.id.zixun_listview);
                layout(pageList);
                WebView web = pageList.findViewById(R.id.zixun_webview);
                Backend.await("character page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
                assertEquals("<p>“和”字左窄右宽，禾旁让右。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
            }
        }
    }

    @Test
    public void shareOnARecreatedCharacterPageWaitsForItsData() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("http://api.moqu.example/wordApi/detail__id-811",
                "http://api.moqu.example/wordApi/detail__id-812"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityYZ.class).putExtra("title", "永")
                .putExtra("TID", "word").putExtra("position", 0).putStringArrayListExtra("urls", urls);
        try (ActivityController<ActivityYZ> c = Robolectric.buildActivity(ActivityYZ.class, intent).setup().recreate()) {
            ViewPager pager = c.get().findViewById(R.id.yz_viewpager);
            Fragment page = (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, 0);
            // after recreation the page asks for its character again; share before it arrives does nothing
            page.getView().findViewById(R.id.zixun_share).performClick();
            ListView list = page.getView().findViewById(R.id.zixun_listview);
            layout(list);
            WebView web = list.findViewById(R.id.zixun_webview);
            Backend.await("character page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            assertEquals("<p>“永”字包含点、横、竖、钩、提、撇、短撇、捺八种笔画。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        }
    }

    /** Opens the 墨趣字帖 page as ActivityMJZTSY.actionStart does, and taps the first article of the first tab. */
    private Intent openFirstArticle() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityMJZTSY.actionStart(host, 1, "墨趣字帖");
        Intent start = shadowOf(host).getNextStartedActivity();
        try (ActivityController<ActivityMJZTSY> c = Robolectric.buildActivity(ActivityMJZTSY.class, start).setup()) {
            ViewPager pager = c.get().findViewById(R.id.mjztsy_viewpager);
            Backend.await("article tabs", () -> pager.getAdapter() != null);
            LinearLayout tabs = (LinearLayout) ((ViewGroup) c.get().findViewById(R.id.mjztsy_pagersliding)).getChildAt(0);
            assertEquals("书法常识", ((TextView) tabs.getChildAt(0)).getText().toString());
            assertEquals("名家故事", ((TextView) tabs.getChildAt(1)).getText().toString());
            ListView list = c.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.zixun_listview);
            Backend.await("articles", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
            layout(list);
            assertEquals(1, list.getAdapter().getCount());
            assertEquals("执笔的五种方法", ((TextView) list.getChildAt(0).findViewById(R.id.item_title)).getText().toString());
            list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
            Intent article = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(ActivityZiXun.class.getName(), article.getComponent().getClassName());
            assertEquals("http://api.app.example/bookApi/detail__id-611", article.getStringExtra("url"));
            return article;
        }
    }

    private static String commentText(ListView list, int position) {
        layout(list);
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_content)).getText().toString();
    }

    private static void layout(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
    }
}
