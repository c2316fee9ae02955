package com.ellelor.lnkfun.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.lesson.LessonWebActivity;
import com.ellelor.lnkfun.activity.lesson.MyLessonActivity;
import com.ellelor.lnkfun.activity.lesson.TeacherLessonActivity;
import com.ellelor.lnkfun.manager.LessonTypeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The lesson area lists paid and open lessons, collects one, filters by category and opens a
 * lesson's page; "my lessons" lists the open lessons the user collected.
 */
@RunWith(RobolectricTestRunner.class)
public class OldLessonsTest {

    @Before
    public void setUp() {
        // Resets the backend, so a lesson collected in one test stays out of the next test's
        // lists.
        Backend.reset();
    }

    @Test
    public void lessonAreaCollectsFiltersAndOpensALesson() {
        LegacyLogin.as("13800000001", "123456");
        // the course categories the app asks for at its start, kept for the area's filter
        Backend.await("course categories", () -> LessonTypeManager.getInstance().getCourseTypeList() != null);
        try (ActivityController<TeacherLessonActivity> c = Robolectric.buildActivity(TeacherLessonActivity.class).setup()) {
            TeacherLessonActivity a = c.get();
            assertEquals("书法学堂", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());

            // Tab 0 holds the single paid lesson.
            ListView paid = lessons(a, 0, 1);
            View fee = row(paid, "欧楷精讲（付费）");
            assertFalse(fee.findViewById(R.id.fee_collect).isSelected());
            fee.findViewById(R.id.fee_collect).performClick();
            // The row is found again because the list rebuilds its rows after collecting, so the
            // old view may be stale.
            Backend.await("collected", () -> row(paid, "欧楷精讲（付费）").findViewById(R.id.fee_collect).isSelected());
            // The toast uses its own layout, so its text is read from tv_msg.
            assertEquals("收藏成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString());
            assertTrue(Backend.test("/courseApi/collectlist", "uid", "1001").contains("欧楷精讲（付费）"));

            ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
            ListView open = lessons(a, 1, 2);
            page(a, 1).findViewById(R.id.lesson_type).performClick();
            // The filter shows its categories as a list inside a popup window. Position 1 picks
            // 行书.
            ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            assertEquals(5, types.getAdapter().getCount());
            types.performItemClick(null, 1, 1);
            Backend.await("行书 lessons", () -> count(open) == 1);

            row(open, "行书入门：兰亭序临习").performClick();
            Intent web = shadowOf(a).getNextStartedActivity();
            assertEquals(LessonWebActivity.class.getName(), web.getComponent().getClassName());
            try (ActivityController<LessonWebActivity> w = Robolectric.buildActivity(LessonWebActivity.class, web).setup()) {
                // The title is cut to 9 characters plus "...". 行书入门：兰亭序临习 has 10 characters and
                // shows as 行书入门：兰亭序临....
                assertEquals("行书入门：兰亭序临...", ((TextView) w.get().findViewById(R.id.tv_title)).getText().toString());
                tv.ixtavik.plyer.WebView page = w.get().findViewById(R.id.webView);
                assertEquals("http://www.calligraphy-app.example/lesson/202.html", page.getUrl());
            }
        }
    }

    @Test
    public void myLessonsListsCollectedOpenLesson() {
        LegacyLogin.as("13800000001", "123456");
        try (ActivityController<MyLessonActivity> c = Robolectric.buildActivity(MyLessonActivity.class).setup()) {
            assertEquals("收藏课程", ((TextView) c.get().findViewById(R.id.tv_title)).getText().toString());
            // The array lets the lambda store the list. The list is looked up on each poll because
            // it may appear only after loading.
            final ListView[] list = {null};
            Backend.await("collected lessons", () -> {
                list[0] = c.get().findViewById(R.id.listView);
                return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
            });
            list[0].measure(0, 0);
            list[0].layout(0, 0, 1080, 1920);
            TextView title = list[0].getChildAt(0).findViewById(R.id.introduce_content);
            assertEquals("楷书入门：永字八法", title.getText().toString());
        }
    }

    /** The lesson list on tab index, once it holds the expected number of lessons. */
    private static ListView lessons(FragmentActivity a, int index, int expected) {
        ListView list = page(a, index).findViewById(R.id.listView);
        Backend.await("lessons of tab " + index, () -> count(list) == expected);
        return list;
    }

    private static View page(FragmentActivity a, int index) {
        Backend.await("tab " + index, () -> a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index) != null);
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index).getView();
    }

    private static int count(ListView list) {
        // The list has header or footer views, so only the wrapped adapter's count gives the
        // number of lessons.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The shown row whose lesson title is title. */
    private static View row(ListView list, String title) {
        // Only rows laid out within 1920 px are searched; a lesson below that fails as missing.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.introduce_content);
            if (t != null && title.equals(t.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }
}
