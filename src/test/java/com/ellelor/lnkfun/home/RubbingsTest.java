package com.ellelor.lnkfun.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.MainActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.zitie.mingjia.Summary;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rubbings tab (tab 1): calligraphers, my rubbings and removing one, the update plan. */
@RunWith(RobolectricTestRunner.class)
public class RubbingsTest {

    private MainActivity main;
    private String token;

    @Before
    public void setUp() {
        Backend.reset();
        // Logged in before MainActivity is built, so the screen starts with a current user.
        token = HomeKit.login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The calligrapher list exists only once tab 1's view is made, so the await checks for
        // non-null.
        main.findViewById(R.id.tab_beitie).performClick();
        Backend.await("the rubbings tab", () -> main.findViewById(R.id.recyclerView_calligrapher) != null);
    }

    /** The calligrapher list, and 王羲之's page with his rubbings as tabs. */
    private Activity calligrapherPage() {
        RecyclerView list = main.findViewById(R.id.recyclerView_calligrapher);
        // Waits for all five calligraphers before binding row 1, which is 王羲之.
        Backend.await("the calligraphers", () -> HomeKit.count(list) == 5);
        // The row is bound but detached; the click still reaches its listener.
        HomeKit.row(list, 1).performClick();
        Activity page = HomeKit.next(main);
        TextView author = page.findViewById(R.id.tv_author);
        Backend.await("the calligrapher", () -> "王羲之".equals(author.getText().toString()));
        return page;
    }

    /** His rubbings as tabs; 详情 opens his detail page. */
    @Test
    public void calligrapherPageListsHisRubbings() {
        Activity page = calligrapherPage();
        TabLayout tabs = page.findViewById(R.id.tab_layout);
        // One tab per rubbing; exactly one is expected for him.
        Backend.await("the rubbings", () -> tabs.getTabCount() == 1);
        assertEquals("兰亭序", tabs.getTabAt(0).getText().toString());
        page.findViewById(R.id.fl_detail).performClick();
        assertEquals("https://www.app.example/calligrapher/101", HomeKit.next(page).getIntent().getStringExtra("URL"));
    }

    @Test
    public void addedRubbingShowsInMyRubbings() {
        Activity page = calligrapherPage();
        // Waits until the button both exists and reads "加入", meaning the rubbing is not yet in my
        // rubbings.
        Backend.await("the my-rubbings state", () -> page.findViewById(R.id.tv_add_bei_tie) != null
                && ((TextView) page.findViewById(R.id.tv_add_bei_tie)).getText().toString().contains("加入"));
        TextView add = page.findViewById(R.id.tv_add_bei_tie);
        add.performClick();
        // The label flips to "移除" once the add is stored.
        Backend.await("added", () -> add.getText().toString().contains("移除"));
        Backend.test("/api/beitie/checkmybeitie", "token", token, "id", "2");
        main.findViewById(R.id.ll_my).performClick();
        Activity mine = HomeKit.next(main);
        TabLayout tabs = mine.findViewById(R.id.tab_layout);
        // Two tabs: the rubbing just added plus one the account already holds.
        Backend.await("my rubbings", () -> tabs.getTabCount() == 2);
        assertEquals("兰亭序", tabs.getTabAt(0).getText().toString());
        // Pager pages are created after the tabs, so this waits for one to show.
        Backend.await("the rubbing page", () -> shown(mine) != null);
        // Removing the shown rubbing drops a tab; the page then shown is 多宝塔碑.
        shown(mine).getView().findViewById(R.id.tv_add_bei_tie).performClick();
        Backend.await("removed", () -> tabs.getTabCount() == 1);
        // Each page carries its Summary in the "summary" argument.
        assertEquals("多宝塔碑", ((Summary) shown(mine).getArguments().getSerializable("summary")).getName());
        shown(mine).getView().findViewById(R.id.tv_add_bei_tie).performClick();
        // Removing the last one leaves no tabs and shows the empty view.
        Backend.await("removed", () -> tabs.getTabCount() == 0);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void noRubbingsShowsTheEmptyView() {
        main.findViewById(R.id.ll_my).performClick();
        Activity mine = HomeKit.next(main);
        Backend.await("the empty view", () -> mine.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }

    /** The page the pager shows. */
    private static Fragment shown(Activity mine) {
        for (Fragment f : ((FragmentActivity) mine).getSupportFragmentManager().getFragments()) {
            // isVisible also matches the pager's neighbouring pages; the user-visible hint singles
            // out the current one.
            if (f.isVisible() && f.getUserVisibleHint()) return f;
        }
        return null;
    }

    @Test
    public void updatePlanVote() {
        main.findViewById(R.id.ll_plan).performClick();
        // Runs pending main-looper work, so the plan tab's views exist before they are looked up.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ListView plans = main.findViewById(R.id.btgx_head_listview);
        Backend.await("the plan", () -> plans.getAdapter() != null && plans.getAdapter().getCount() == 3);
        // Builds row 0 straight from the adapter to reach its vote button.
        TextView vote = plans.getAdapter().getView(0, null, plans).findViewById(R.id.jd_item_vote);
        vote.performClick();
        // The vote is stored asynchronously, so the server's plan is polled until the count reads
        // 13.
        Backend.await("the vote", () -> Backend.test("/api/updateplan", "token", token).contains("\"vote_num\":13"));
    }
}
