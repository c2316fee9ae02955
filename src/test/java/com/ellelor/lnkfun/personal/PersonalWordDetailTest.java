package com.ellelor.lnkfun.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityBookmark;
import com.ellelor.lnkfun.activity.personal.ActivityPersonalLib;
import com.ellelor.lnkfun.activity.personal.ActivityPersonalWordDetail;
import com.ellelor.lnkfun.practice.WritingVideoTest;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PersonalWordDetailTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    /** My library's grid lists its words; tapping the first opens it like a rubbing page, its bookmark and collection are kept, the bookmarks reopen it with both marks and a tap removes the bookmark. */
    @Test
    public void wordOfMyLibraryOpensLikeARubbing() {
        String token = Session.login("13800000001", "123456");
        try (ActivityController<ActivityPersonalLib> lib = Robolectric.buildActivity(ActivityPersonalLib.class).setup()) {
            Backend.await("word grid", () -> {
                RecyclerView grid = lib.get().findViewById(R.id.mjztsy_gridview);
                return grid != null && grid.getChildCount() == 2;
            });
            RecyclerView grid = lib.get().findViewById(R.id.mjztsy_gridview);
            grid.getChildAt(0).performClick();
            Intent detail = shadowOf(lib.get()).getNextStartedActivity();
            assertEquals(ActivityPersonalWordDetail.class.getName(), detail.getComponent().getClassName());
            try (ActivityController<ActivityPersonalWordDetail> c = Robolectric.buildActivity(ActivityPersonalWordDetail.class, detail).setup()) {
                TextView name = c.get().findViewById(R.id.tv_name);
                Backend.await("word detail", () -> "永".equals(name.getText().toString()));
                assertEquals("永/我的楷书", ((TextView) c.get().findViewById(R.id.zitie_title)).getText().toString());
                c.get().findViewById(R.id.ll_item_bookmark).performClick();
                Backend.await("the bookmark", () -> "添加书签成功".equals(Session.lastToast()));
                assertTrue(Backend.test("/api/user/beitieBookMark", "token", token, "bietieid", "801").contains("\"title\":\"永\""));
                c.get().findViewById(R.id.ll_item_collect).performClick();
                Backend.await("the collection", () -> "收藏成功".equals(Session.lastToast()));
                assertTrue(Backend.test("/api/beitieword/mycollection", "token", token).contains("\"title\":\"永\""));
            }

            lib.get().findViewById(R.id.tv_open_bookmark).performClick();
            Intent open = shadowOf(lib.get()).getNextStartedActivity();
            try (ActivityController<ActivityBookmark> c = Robolectric.buildActivity(ActivityBookmark.class, open).setup()) {
                RecyclerView marks = c.get().findViewById(R.id.recyclerView);
                Backend.await("the bookmarks", () -> marks.getAdapter().getItemCount() == 1);
                WritingVideoTest.row(marks, 0).performClick();
                detail = shadowOf(c.get()).getNextStartedActivity();
            }
            assertEquals(ActivityPersonalWordDetail.class.getName(), detail.getComponent().getClassName());
            try (ActivityController<ActivityPersonalWordDetail> c = Robolectric.buildActivity(ActivityPersonalWordDetail.class, detail).setup()) {
                TextView name = c.get().findViewById(R.id.tv_name);
                Backend.await("the bookmarked word", () -> "永".equals(name.getText().toString()));
                assertEquals(R.drawable.icon_bookmark_selected, shadowOf(((ImageView) c.get().findViewById(R.id.iv_bookmark)).getDrawable()).getCreatedFromResId());
                assertEquals(R.drawable.icon_collected, shadowOf(((ImageView) c.get().findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId());
                c.get().findViewById(R.id.ll_item_bookmark).performClick();
                Backend.await("the bookmark removed", () -> "取消书签成功".equals(Session.lastToast()));
            }
        }
    }

    /** The detail of a word left before it came back leaves the toolbar to the word shown. */
    @Test
    public void lateDetailOfALeftWordKeepsTheShownOne() {
        Session.login("13800000001", "123456");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String t = "https://cdn.example/images/pw-%d.png";
        ActivityPersonalWordDetail.actionStart(from, "我的楷书", "801", "", 0, 1001, Arrays.asList("page1 bid=811", "page1 bid=812"),
                Arrays.asList("1永", "2和"), Arrays.asList(String.format(t, 811), String.format(t, 812)));
        try (ActivityController<ActivityPersonalWordDetail> c = Robolectric.buildActivity(ActivityPersonalWordDetail.class,
                shadowOf(from).getNextStartedActivity()).setup()) {
            TextView name = c.get().findViewById(R.id.tv_name);
            Backend.await("word detail", () -> "永".equals(name.getText().toString()));
            ViewPager pager = c.get().findViewById(R.id.zhitie_viewpager);
            pager.setCurrentItem(1, false);
            Backend.settle(); // the reply waits on the main looper
            pager.setCurrentItem(0, false);
            ShadowLooper.idleMainLooper();
            assertEquals("永", name.getText().toString());
        }
    }
}
