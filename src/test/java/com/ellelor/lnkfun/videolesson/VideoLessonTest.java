package com.ellelor.lnkfun.videolesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ellelor.lnkfun.community.CommunityTest.login;
import static com.ellelor.lnkfun.community.CommunityTest.next;
import static com.ellelor.lnkfun.community.CommunityTest.shows;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.MainActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityYouzanWeb;
import com.ellelor.lnkfun.activity.shipin.ActivityTeacherDetail;
import com.ellelor.lnkfun.activity.shipin.VideoCourseBuyActivity;
import com.ellelor.lnkfun.activity.shipin.VideoCourseDetailActivity;
import com.ellelor.lnkfun.activity.shipin.VideoDetailActivity;
import com.ellelor.lnkfun.common.MoquContext;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Video lessons against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoLessonTest {

    /**
     * Every test starts from a reset backend and a logged-out session; tests that need a user call
     * login themselves.
     */
    @Before
    public void setUp() {
        Backend.reset();
        // Clears the shared context's user and token so that one test's login does not carry into
        // the next.
        MoquContext.getInstance().setCurrentUser(null);
        MoquContext.getInstance().setToken("");
    }

    /**
     * Builds MainActivity through setup (create to resume) and taps the video-lesson tab. Idling
     * the main looper runs what the click queued before callers look up the tab's views.
     */
    static Activity videoTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_video_lesson).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void coursesOfEachFontAndRecentLessons() {
        login("13800000001", "123456");
        // Sent before the tab opens, so the tab's first load already finds this entry for the
        // recent list.
        Backend.test("/api/video/addmy", "token", MoquContext.getInstance().getToken(), "class_id", "62",
                "video_id", "6201", "hour", "01:10");
        Activity main = videoTab();
        View courses = main.findViewById(R.id.mRecyclerView);
        // Lists load asynchronously, so the first check waits. Once one course shows, the other
        // rows of the same list can be asserted directly.
        Backend.await("course list", () -> shows(courses, "王老师·楷书基础笔画"));
        assertTrue(shows(courses, "李老师·楷书结构"));
        assertFalse("other font", shows(courses, "李老师·行书入门"));
        Backend.await("recent lesson", () -> shows(main.findViewById(R.id.recyclerView_recent), "李老师·行书入门"));

        RecyclerView fonts = main.findViewById(R.id.rl_font);
        // Position 1 is 行书 and position 2 is 隶书, as the awaited labels say.
        // findViewHolderForAdapterPosition gives null for a row that is not laid out.
        fonts.findViewHolderForAdapterPosition(1).itemView.performClick();
        Backend.await("行书 courses", () -> shows(courses, "李老师·行书入门") && !shows(courses, "王老师·楷书基础笔画"));
        fonts.findViewHolderForAdapterPosition(2).itemView.performClick();
        Backend.await("隶书 has none", () -> !shows(courses, "李老师·行书入门"));
    }

    @Test
    public void teacherListOpensTheTeachersPage() {
        Activity main = videoTab();
        main.findViewById(R.id.ll_teacher).performClick();
        ShadowLooper.idleMainLooper();
        // After the teacher tap, the teacher list shows inside container_video on the same
        // activity.
        View root = main.findViewById(R.id.container_video);
        Backend.await("teacher list", () -> shows(root, "李老师"));
        RecyclerView list = main.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity teacher = next(main, ActivityTeacherDetail.class);
        Backend.await("teacher page", () -> shows(teacher.getWindow().getDecorView(), "李老师"));
        Backend.await("teacher's courses", () -> shows(teacher.getWindow().getDecorView(), "李老师·行书入门"));
    }

    @Test
    public void freeLessonPlaysAndPaidLessonAsksToBuy() {
        // Lesson 6101 plays without a login. The next lesson needs buying, so its buy panel
        // replaces the player frame.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("video_id", "6101");
        VideoDetailActivity a = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        SuperPlayerView player = a.findViewById(R.id.superVodPlayerView);
        Backend.await("free lesson playing", () -> player.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING);
        assertEquals("第1课 横", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());

        a.findViewById(R.id.ll_next).performClick();
        Backend.await("paid lesson", () -> "第2课 竖".equals(((TextView) a.findViewById(R.id.tv_title)).getText().toString()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_buy_tips).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.fl_player).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_buy).getVisibility());
    }

    @Test
    public void courseDetailCollectAndBuyingStaysUnpaidUntilGranted() {
        login("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCourseDetailActivity.class).putExtra("key", "61");
        VideoCourseDetailActivity detail = Robolectric.buildActivity(VideoCourseDetailActivity.class, intent).setup().get();
        Backend.await("course title", () -> shows(detail.getWindow().getDecorView(), "楷书基础笔画"));
        detail.findViewById(R.id.iv_collection).performClick();
        // Checked on the backend rather than in the UI: the user's collected-course list must
        // contain the title.
        Backend.await("collected", () -> Backend.test("/api/video/myscclass", "token",
                MoquContext.getInstance().getToken()).contains("楷书基础笔画"));

        VideoCourseBuyActivity.toStart(detail, "61");
        VideoCourseBuyActivity buy = next(detail, VideoCourseBuyActivity.class);
        Backend.await("course to buy", () -> shows(buy.getWindow().getDecorView(), "王老师/楷书基础笔画"));
        assertEquals("￥99", ((TextView) buy.findViewById(R.id.tv_price)).getText().toString());
        // Tapping pay grants nothing by itself. Lesson 6102 must still report buy 0 until the
        // grant below.
        buy.findViewById(R.id.tv_pay).performClick();
        ShadowLooper.idleMainLooper();
        String lesson = Backend.test("/api/video/videoinfo", "token", MoquContext.getInstance().getToken(), "video_id", "6102");
        assertTrue("still unpaid", lesson.contains("\"buy\":0"));

        // The test-only grant takes the place of a finished payment. The far-off expiry keeps the
        // right valid for the whole test.
        Backend.test("/__test/grant", "mobile", "13800000001", "right", "class_61", "date", "2099-12-31 23:59:59");
        Intent play = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("video_id", "6102");
        VideoDetailActivity a = Robolectric.buildActivity(VideoDetailActivity.class, play).setup().get();
        SuperPlayerView player = a.findViewById(R.id.superVodPlayerView);
        Backend.await("bought lesson playing", () -> player.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING);
        assertEquals(View.GONE, a.findViewById(R.id.ll_buy).getVisibility());

        // With vip granted, the same course shows the member price ￥79 instead of ￥99.
        Backend.test("/__test/grant", "mobile", "13800000001", "right", "vip", "date", "2099-12-31 23:59:59");
        VideoCourseBuyActivity.toStart(detail, "61");
        VideoCourseBuyActivity member = next(detail, VideoCourseBuyActivity.class);
        Backend.await("member price", () -> shows(member.getWindow().getDecorView(), "￥79"));
    }

    /** Collect, teacher and detail tapped while the course detail is still on its way do nothing; the detail then shows. */
    @Test
    public void tapsBeforeTheCourseDetailArrivesAreIgnored() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCourseDetailActivity.class).putExtra("key", "61");
        // Only create() runs, so the three taps land while the course detail has not yet arrived.
        ActivityController<VideoCourseDetailActivity> c = Robolectric.buildActivity(VideoCourseDetailActivity.class, intent).create();
        VideoCourseDetailActivity detail = c.get();
        detail.findViewById(R.id.iv_collection).performClick();
        detail.findViewById(R.id.rl_author_info).performClick();
        detail.findViewById(R.id.tv_detail).performClick();
        c.start().postCreate(null).resume().visible();
        Backend.await("course title", () -> shows(detail.getWindow().getDecorView(), "楷书基础笔画"));
        // The detail tab ends up selected and no activity was started, so the early taps had no
        // effect.
        assertTrue(detail.findViewById(R.id.tv_detail).isSelected());
        assertNull(Shadows.shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void myBoughtCourses() {
        login("13800000001", "123456");
        // Only class 63 is granted, so its course must show and course 61 (王老师·楷书基础笔画) must not.
        Backend.test("/__test/grant", "mobile", "13800000001", "right", "class_63", "date", "2099-12-31 23:59:59");
        Activity main = videoTab();
        main.findViewById(R.id.ll_my_lesson).performClick();
        ShadowLooper.idleMainLooper();
        View root = main.findViewById(R.id.container_video);
        Backend.await("bought course", () -> shows(root, "李老师·楷书结构"));
        assertFalse(shows(root, "王老师·楷书基础笔画"));
    }

    @Test
    public void otherLessonsOpenTheShopPage() {
        Activity main = videoTab();
        main.findViewById(R.id.ll_other_lesson).performClick();
        // The page starts asynchronously. Peeking leaves the intent queued, so
        // getNextStartedActivity below can still take it.
        Backend.await("page opened", () -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityYouzanWeb.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://wx.shop.example/video/lessons", intent.getStringExtra("URL"));
        ActivityYouzanWeb web = Robolectric.buildActivity(ActivityYouzanWeb.class, intent).setup().get();
        assertEquals("视频", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
    }
}
