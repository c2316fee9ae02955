package com.ellelor.lnkfun.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.search.Result;
import com.ellelor.lnkfun.activity.search.Search;
import com.ellelor.lnkfun.activity.search.SearchSFJ;
import com.ellelor.lnkfun.activity.search.SearchType;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.manager.BuyInfoManager;
import com.ellelor.lnkfun.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The old jizi search finds a character's glyphs; with it the screen's banner: the screen asks
 * the ad aggregator, gets "no ad" and stays usable, and an ad-free member's screen asks for none;
 * the calligrapher and category pickers hand back what was picked.
 */
@RunWith(RobolectricTestRunner.class)
public class OldJiziSearchTest {

    @Before
    public void setUp() {
        Backend.reset();
        // The shared context's cache is cleared too, so data cached by an earlier test is not
        // reused.
        MoquContext.getInstance().clearCache();
    }

    @Test
    public void searchFindsGlyphsWithBannerRequested() {
        try (ActivityController<Search> c = Robolectric.buildActivity(Search.class).setup()) {
            Search search = c.get();
            FrameLayout ad = search.findViewById(R.id.search_ad);
            // The banner view is added during creation, before any answer from the ad aggregator.
            assertTrue("banner requested", ad.getChildCount() > 0);
            // Lets the "no ad" answer arrive; the search must still work afterwards.
            ShadowLooper.idleMainLooper();
            ((EditText) search.findViewById(R.id.search_edit)).setText("永");
            search.findViewById(R.id.search_img).performClick();
            Intent next = Shadows.shadowOf(search).getNextStartedActivity();
            assertEquals(Result.class.getName(), next.getComponent().getClassName());
            assertEquals("永", next.getStringExtra("font"));
            try (ActivityController<Result> r = Robolectric.buildActivity(Result.class, next).setup()) {
                ListView list = r.get().findViewById(R.id.search_result_listview);
                Backend.await("glyphs", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
            }
        }
    }

    @Test
    public void searchRejectsMoreThanOneCharacter() {
        try (ActivityController<Search> c = Robolectric.buildActivity(Search.class).setup()) {
            ((EditText) c.get().findViewById(R.id.search_edit)).setText("永和");
            c.get().findViewById(R.id.search_img).performClick();
            // Two characters start no result screen.
            assertEquals(null, Shadows.shadowOf(c.get()).getNextStartedActivity());
        }
    }

    @Test
    public void adFreeMemberGetsNoBanner() {
        LegacyLogin.as("13800000001", "123456");
        // Grants the ad-free right with an end date far in the future.
        Backend.test("/__test/grant", "mobile", "13800000001", "right", "adv", "date", "2099-12-31 23:59:59");
        // The permission is fetched asynchronously and its end date is stored under a key that
        // carries the user's id.
        BuyInfoManager.getInstance().getVipAdvPermission();
        Backend.await("ad-free date", () -> !SPUtil.getInstance().getString("adv_end_date1001").isEmpty());
        try (ActivityController<Search> c = Robolectric.buildActivity(Search.class).setup()) {
            FrameLayout ad = c.get().findViewById(R.id.search_ad);
            assertEquals(0, ad.getChildCount());
            assertEquals(View.GONE, ad.getVisibility());
        }
    }

    @Test
    public void pickersReturnTheChosenCalligrapherAndCategory() {
        int picked;
        try (ActivityController<SearchSFJ> c = Robolectric.buildActivity(SearchSFJ.class).setup()) {
            GridView grid = c.get().findViewById(R.id.search_sfj_gridview);
            Backend.await("calligraphers", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
            // A measure spec of 0 is UNSPECIFIED in both directions, so the grid lays out every
            // item.
            grid.measure(0, 0);
            grid.layout(0, 0, 1080, 1920);
            View liu = grid.getChildAt(1);
            assertEquals("柳公权", ((TextView) liu.findViewById(R.id.sfj_item_text)).getText().toString());
            grid.performItemClick(liu, 1, 1);
            c.get().findViewById(R.id.search_sfj_ok).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
            picked = shadowOf(c.get()).getResultIntent().getIntExtra("index", 0);
            // Tapping position 1 returns index 2, one more than the position.
            assertEquals(2, picked);
            assertEquals("唐-柳公权", shadowOf(c.get()).getResultIntent().getStringExtra("name"));
            assertTrue(c.get().isFinishing());
        }
        // The picked calligrapher's index selects the categories as "aid".
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), SearchType.class).putExtra("aid", picked);
        try (ActivityController<SearchType> c = Robolectric.buildActivity(SearchType.class, pick).setup()) {
            ListView list = c.get().findViewById(R.id.search_type_listview);
            Backend.await("categories", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            list.getChildAt(1).findViewById(R.id.type_item_check).performClick();
            c.get().findViewById(R.id.search_type_ok).performClick();
            Intent result = shadowOf(c.get()).getResultIntent();
            assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
            assertEquals(java.util.Collections.singletonList("神策军碑"), result.getStringArrayListExtra("type"));
            // Only the checked second row is returned: its name, and its id in cids.
            assertEquals("504", result.getStringExtra("cids"));
        }
    }
}
