package com.ellelor.lnkfun.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.MainActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.personal.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab (tab 0 of the launcher): banner, daily theory, the menu order. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private MainActivity home;

    @Before
    public void setUp() {
        // Reset runs before the activity is built, so data stored by an earlier test does not show
        // on this screen.
        Backend.reset();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void bannerTapOpensItsWebPage() {
        ViewPager pager = home.findViewById(R.id.slide_show_pager);
        // Banners arrive asynchronously. Waiting for both keeps the adapter reads below from
        // racing the reply.
        Backend.await("the banners", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, home.findViewById(R.id.beitie_banner).getVisibility());
        // The page is made through the adapter as the pager would make it, so it can be clicked
        // without being scrolled into view.
        View banner = (View) pager.getAdapter().instantiateItem(pager, 0);
        banner.performClick();
        assertEquals(ActivityLogin.class.getName(), HomeKit.nextName(home));
        // Consumes the login intent, so the null check below proves the click started no other
        // screen.
        shadowOf(home).getNextStartedActivity();
        assertNull("without a login only the login screen opens", HomeKit.nextName(home));
        // After login the same banner view opens its web page instead of the login screen.
        Session.login("13800000001", "123456");
        banner.performClick();
        Activity web = HomeKit.next(home);
        assertEquals("https://www.app.example/activity/1", web.getIntent().getStringExtra("URL"));
    }

    @Test
    public void dailyTheoryCardAndItsList() {
        TextView title = home.findViewById(R.id.tv_author1);
        // The card is filled only after the reply, so the title text is polled.
        Backend.await("the daily theory", () -> "书谱".equals(title.getText().toString()));
        assertEquals("孙过庭", ((TextView) home.findViewById(R.id.tv_author2)).getText().toString());

        home.findViewById(R.id.tv_more_shu_lun).performClick();
        Activity list = HomeKit.next(home);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // At least two rows are needed before row 1 can be bound.
        Backend.await("the theory list", () -> HomeKit.count(rows) >= 2);
        assertNotNull(HomeKit.text(HomeKit.row(rows, 1), "笔势论"));
    }

    @Test
    public void reorderedMenuShowsOnTheHomeSlots() {
        TextView first = home.findViewById(R.id.tv_menu_one);
        // In the default order 繁简字 takes the first slot.
        assertEquals("繁简字", first.getText().toString());
        home.findViewById(R.id.menu_four).performClick();
        Activity all = HomeKit.next(home);
        RecyclerView grid = all.findViewById(R.id.recyclerView);
        assertTrue(HomeKit.count(grid) >= 5);
        // Before the move, 书论 sits at grid position 4.
        assertNotNull(HomeKit.text(HomeKit.row(grid, 4), "书论"));

        // Long-press dragging "书论" to the front, as the grid's drag helper reports it.
        RecyclerView.Adapter<?> adapter = grid.getAdapter();
        // One swap per slot passed (4→3, 3→2, 2→1, 1→0), as a drag reports it. 书论 ends at 0 and
        // the former 0–3 shift to 1–4, so 繁简字 lands in slot two.
        for (int i = 4; i > 0; i--) {
            ((com.ellelor.lnkfun.callback.ItemTouchHelperCallback.OnItemPositionChangeListener) adapter).onItemMove(i, i - 1);
        }
        all.findViewById(R.id.tv_save).performClick();
        // Saving closes the grid screen.
        assertTrue(all.isFinishing());
        Backend.await("the home slots", () -> "书论".equals(first.getText().toString()));
        assertEquals("繁简字", ((TextView) home.findViewById(R.id.tv_menu_two)).getText().toString());
    }

    @Test
    public void myRubbingsNeedALogin() {
        home.findViewById(R.id.tv_more_bei_tie).performClick();
        // Only the class-name suffix is checked. Without a login the tap must start the login
        // screen, and it throws if no screen was started.
        assertTrue(HomeKit.nextName(home).endsWith("Login"));
    }
}
