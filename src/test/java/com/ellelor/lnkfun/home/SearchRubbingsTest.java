package com.ellelor.lnkfun.home;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivitySearchCalligrapher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Searching rubbings by name, as the rubbings tab's search field opens it. */
@RunWith(RobolectricTestRunner.class)
public class SearchRubbingsTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void searchFindsARubbing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySearchCalligrapher.class);
        // Set as the rubbings tab's search field sets it when opening this screen.
        intent.putExtra("search_calligraphy", true);
        Activity search = Robolectric.buildActivity(ActivitySearchCalligrapher.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("兰亭");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // Exactly one result for "兰亭"; text() matches by containment, so the 兰亭序 row is found.
        Backend.await("the results", () -> HomeKit.count(list) == 1);
        assertNotNull(HomeKit.text(HomeKit.row(list, 0), "兰亭序"));
    }
}
