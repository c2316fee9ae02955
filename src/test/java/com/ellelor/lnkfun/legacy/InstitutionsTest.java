package com.ellelor.lnkfun.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.jigou.ActivityDynamicDetail;
import com.ellelor.lnkfun.activity.jigou.ActivityJiGoHome;
import com.ellelor.lnkfun.activity.jigou.ActivityJiGou;
import com.ellelor.lnkfun.activity.jigou.CourseActivity;
import com.ellelor.lnkfun.activity.jigou.JiGouFragmentActivity;
import com.ellelor.lnkfun.activity.zhanghu.ActivityMoney;
import com.ellelor.lnkfun.fragment.jigou.JiGouDynamicsFragment;
import com.ellelor.lnkfun.fragment.jigou.JiGouRankFragment;
import com.ellelor.lnkfun.fragment.jigou.TeacherRankFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Institutions home (news, institution and teacher ranking), one institution's page, comments and
 * faculty, its support entry, a news item.
 */
@RunWith(RobolectricTestRunner.class)
public class InstitutionsTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void homeRanksInstitutionsAndOpensOne() {
        try (ActivityController<ActivityJiGoHome> c = Robolectric.buildActivity(ActivityJiGoHome.class).setup()) {
            ListView list = homePage(c.get(), 1, JiGouRankFragment.class);
            Backend.await("institutions", () -> list.getAdapter().getCount() > list.getHeaderViewsCount());
            assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount());
            View row = rowAt(list, list.getHeaderViewsCount());
            assertEquals("西湖书法学堂", ((TextView) row.findViewById(R.id.jigou_item_name)).getText().toString());
            assertEquals("浙江 杭州", ((TextView) row.findViewById(R.id.jigou_item_addr)).getText().toString());

            list.performItemClick(row, list.getHeaderViewsCount(), 0);
            Intent next = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(ActivityJiGou.class.getName(), next.getComponent().getClassName());
            assertEquals(21, next.getIntExtra("id", 0));
        }
    }

    @Test
    public void institutionShowsDetailsCommentsAndIntroduction() {
        try (ActivityController<ActivityJiGou> c = Robolectric.buildActivity(ActivityJiGou.class, institution(21)).setup()) {
            TextView name = c.get().findViewById(R.id.jghomep_nick);
            Backend.await("details", () -> "西湖书法学堂".equals(name.getText().toString()));
            assertEquals("浙江 杭州", ((TextView) c.get().findViewById(R.id.jghomep_addr)).getText().toString());
            assertEquals("少儿/成人", ((TextView) c.get().findViewById(R.id.jghomep_ren)).getText().toString());
            ListView list = c.get().findViewById(R.id.jghomep_listview);
            Backend.await("comments", () -> list.getAdapter().getCount() > list.getHeaderViewsCount());
            assertEquals("环境很好，老师耐心。", commentAt(list, 0));

            c.get().findViewById(R.id.jghomep_jj).performClick();
            Intent next = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(JiGouFragmentActivity.class.getName(), next.getComponent().getClassName());
            try (ActivityController<JiGouFragmentActivity> intro = Robolectric.buildActivity(JiGouFragmentActivity.class, next).setup()) {
                assertEquals("西湖边的书法学堂，专注楷书与行书教学二十年。",
                        ((TextView) intro.get().findViewById(R.id.jianjie_detail)).getText().toString());
            }
        }
    }

    @Test
    public void firstInstitutionReportsItsOwnIdAfterASecondOneWasOpened() {
        try (ActivityController<ActivityJiGou> first = Robolectric.buildActivity(ActivityJiGou.class, institution(21)).setup()) {
            first.pause().stop();
            try (ActivityController<ActivityJiGou> second = Robolectric.buildActivity(ActivityJiGou.class, institution(22)).setup()) {
                second.pause().stop().destroy();
            }
            first.restart().start().resume();
            first.get().findViewById(R.id.jghomep_report).performClick();
            assertEquals(21, shadowOf(first.get()).getNextStartedActivity().getIntExtra("jgid", 0));
        }
    }

    @Test
    public void postedCommentIsListedBack() {
        LegacyLogin.as("13800000001", "123456");
        try (ActivityController<ActivityJiGou> c = Robolectric.buildActivity(ActivityJiGou.class, institution(22)).setup()) {
            TextView name = c.get().findViewById(R.id.jghomep_nick);
            Backend.await("details", () -> "金陵墨香书院".equals(name.getText().toString()));
            c.get().findViewById(R.id.jghomep_comment).performClick();
            ((EditText) c.get().findViewById(R.id.zixun_comment)).setText("隶书课很扎实");
            c.get().findViewById(R.id.zixun_smile).performClick();
            ListView list = c.get().findViewById(R.id.jghomep_listview);
            Backend.await("posted comment", () -> list.getAdapter().getCount() > list.getHeaderViewsCount());
            assertEquals("隶书课很扎实", commentAt(list, 0));
        }
        // a fresh visit lists it too
        try (ActivityController<ActivityJiGou> c = Robolectric.buildActivity(ActivityJiGou.class, institution(22)).setup()) {
            ListView list = c.get().findViewById(R.id.jghomep_listview);
            Backend.await("comments", () -> list.getAdapter().getCount() > list.getHeaderViewsCount());
            assertEquals("隶书课很扎实", commentAt(list, 0));
        }
    }

    @Test
    public void supportEntryListsAdFreeOffers() {
        LegacyLogin.as("13800000001", "123456");
        Intent next;
        try (ActivityController<ActivityJiGou> c = Robolectric.buildActivity(ActivityJiGou.class, institution(21)).setup()) {
            c.get().findViewById(R.id.shaishai_dashang).performClick();
            next = shadowOf(c.get()).getNextStartedActivity();
        }
        assertEquals(ActivityMoney.class.getName(), next.getComponent().getClassName());
        try (ActivityController<ActivityMoney> c = Robolectric.buildActivity(ActivityMoney.class, next).setup()) {
            ListView list = c.get().findViewById(R.id.money_listview);
            Backend.await("offers", () -> list.getAdapter().getCount() > 0);
            assertEquals("免广告 一年  ¥12.00", list.getAdapter().getItem(0));
        }
    }

    @Test
    public void newsItemOpensWithItsText() {
        Intent next;
        try (ActivityController<ActivityJiGoHome> c = Robolectric.buildActivity(ActivityJiGoHome.class).setup()) {
            ListView list = homePage(c.get(), 0, JiGouDynamicsFragment.class);
            Backend.await("news", () -> list.getAdapter().getCount() > list.getHeaderViewsCount());
            View row = rowAt(list, list.getHeaderViewsCount());
            assertEquals("学堂春季学员作品展", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            list.performItemClick(row, list.getHeaderViewsCount(), 0);
            next = shadowOf(c.get()).getNextStartedActivity();
        }
        assertEquals(ActivityDynamicDetail.class.getName(), next.getComponent().getClassName());
        try (ActivityController<ActivityDynamicDetail> c = Robolectric.buildActivity(ActivityDynamicDetail.class, next).setup()) {
            assertEquals("西湖书法学堂", ((TextView) c.get().findViewById(R.id.zixun_title)).getText().toString());
            WebView web = c.get().findViewById(R.id.zixun_webview);
            Backend.await("news text", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("春季班学员作品展在学堂展厅举行。"));
        }
    }

    @Test
    public void teacherRankListsByCommentsAndSearchesByName() {
        try (ActivityController<ActivityJiGoHome> c = Robolectric.buildActivity(ActivityJiGoHome.class).setup()) {
            ListView list = homePage(c.get(), 2, TeacherRankFragment.class);
            Backend.await("teachers", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 2);
            assertEquals("王老师", teacherAt(list, 0));
            assertEquals("赵老师", teacherAt(list, 1));

            ((EditText) list.findViewById(R.id.jigou_edit)).setText("赵");
            list.findViewById(R.id.jigou_search).performClick();
            Backend.await("search", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 1);
            assertEquals("赵老师", teacherAt(list, 0));
        }
    }

    @Test
    public void facultyEntryOpensTheTeachersIntroduction() {
        Intent next;
        try (ActivityController<ActivityJiGou> c = Robolectric.buildActivity(ActivityJiGou.class, institution(21)).setup()) {
            AdapterView<?> teachers = c.get().findViewById(R.id.jghomep_teacher_list);
            Backend.await("faculty", () -> teachers.getAdapter() != null && teachers.getAdapter().getCount() > 0);
            teachers.performItemClick(teachers.getAdapter().getView(0, null, teachers), 0, 0);
            next = shadowOf(c.get()).getNextStartedActivity();
        }
        assertEquals(CourseActivity.class.getName(), next.getComponent().getClassName());
        try (ActivityController<CourseActivity> c = Robolectric.buildActivity(CourseActivity.class, next).setup()) {
            assertEquals("师资介绍", ((TextView) c.get().findViewById(R.id.mjztsy_title)).getText().toString());
            ViewPager pager = c.get().findViewById(R.id.mjztsy_viewpager);
            assertEquals("王老师", pager.getAdapter().getPageTitle(0).toString());
            TextView info = c.get().findViewById(R.id.teacher_info);
            Backend.await("introduction", () -> "中国书法家协会会员，从教十五年。".equals(info.getText().toString()));
        }
    }

    /** An empty answer for the banners still builds the home's pages. */
    @Test
    public void homeIsBuiltWhenTheBannersComeBackEmpty() throws Exception {
        try (HeldReply banners = new HeldReply();
             ActivityController<ActivityJiGoHome> c = Robolectric.buildActivity(ActivityJiGoHome.class).setup()) {
            banners.answer("");
            ViewPager pager = c.get().findViewById(R.id.vp);
            Backend.await("pages", () -> pager.getAdapter() != null);
        }
    }

    /** Leaving the home before its banners come back: the late answer builds no pages on the closed screen. */
    @Test
    public void homeLeftBeforeTheBannersComeBackBuildsNoPages() throws Exception {
        try (HeldReply banners = new HeldReply()) {
            ActivityController<ActivityJiGoHome> c = Robolectric.buildActivity(ActivityJiGoHome.class).setup();
            banners.answerAfterLeaving(c, Backend.test("/jgpxApi/banner"));
            assertNull(((ViewPager) c.get().findViewById(R.id.vp)).getAdapter());
        }
    }

    /** Leaving the home while its news reloads: the late answer is dropped. */
    @Test
    public void newsAnsweredAfterTheHomeWasLeftIsDropped() throws Exception {
        ActivityController<ActivityJiGoHome> c = Robolectric.buildActivity(ActivityJiGoHome.class).setup();
        ListView news = homePage(c.get(), 0, JiGouDynamicsFragment.class);
        Backend.await("news", () -> news.getAdapter().getCount() > news.getHeaderViewsCount());
        ListView institutions = homePage(c.get(), 1, JiGouRankFragment.class);
        Backend.await("institutions", () -> institutions.getAdapter().getCount() > institutions.getHeaderViewsCount());
        try (HeldReply reload = new HeldReply()) {
            ((ViewPager) c.get().findViewById(R.id.vp)).setCurrentItem(0);
            reload.answerAfterLeaving(c, "");
        }
    }

    /** An empty answer for an institution's news closes the progress and says so. */
    @Test
    public void emptyNewsAnswerIsShownAsAnError() throws Exception {
        // as ActivityJiGou opens its news entry
        Intent news = new Intent(RuntimeEnvironment.getApplication(), JiGouFragmentActivity.class)
                .putExtra("FRAGMENT_INDEX", 4).putExtra("durl", "http://api.sample-host.example/jgpxApi/dynamic__id-21");
        try (HeldReply list = new HeldReply();
             ActivityController<JiGouFragmentActivity> c = Robolectric.buildActivity(JiGouFragmentActivity.class, news).setup()) {
            list.answer("null");
            Backend.await("error shown", () -> "数据错误".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    private static Intent institution(int id) {
        // as ActivityJiGou.toActivityJiGou(ctx, url, id) builds it
        return new Intent(RuntimeEnvironment.getApplication(), ActivityJiGou.class).putExtra("url", "").putExtra("id", id);
    }

    /** The list of the institutions home's page index, once the pages are built and it is shown. */
    private static ListView homePage(FragmentActivity home, int index, Class<? extends Fragment> type) {
        ViewPager pager = home.findViewById(R.id.vp);
        Backend.await("pages", () -> pager.getAdapter() != null);
        pager.setCurrentItem(index);
        return listOf(home, type);
    }

    private static ListView listOf(FragmentActivity activity, Class<? extends Fragment> type) {
        final ListView[] list = {null};
        Backend.await(type.getSimpleName(), () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.lv);
                }
            }
            return list[0] != null;
        });
        return list[0];
    }

    private static View rowAt(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        assertNotNull(row);
        return row;
    }

    private static String teacherAt(ListView list, int index) {
        View row = rowAt(list, list.getHeaderViewsCount() + index);
        return ((TextView) row.findViewById(R.id.jigou_item_name)).getText().toString();
    }

    private static String commentAt(ListView list, int index) {
        View row = rowAt(list, list.getHeaderViewsCount() + index);
        return ((TextView) row.findViewById(R.id.tv_content)).getText().toString();
    }
}
