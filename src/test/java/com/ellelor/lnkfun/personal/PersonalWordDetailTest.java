package com.ellelor.lnkfun.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.personal.ActivityPersonalLib;
import com.ellelor.lnkfun.activity.personal.ActivityPersonalWordDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PersonalWordDetailTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    /** F3: my library's grid lists its words; tapping the first opens it like a rubbing page. */
    @Test
    public void wordOfMyLibraryOpensLikeARubbing() {
        Session.login("13800000001", "123456");
        Intent[] detail = new Intent[1];
        try (ActivityController<ActivityPersonalLib> c = Robolectric.buildActivity(ActivityPersonalLib.class).setup()) {
            Backend.await("word grid", () -> {
                RecyclerView grid = c.get().findViewById(R.id.mjztsy_gridview);
                return grid != null && grid.getChildCount() == 2;
            });
            RecyclerView grid = c.get().findViewById(R.id.mjztsy_gridview);
            grid.getChildAt(0).performClick();
            detail[0] = shadowOf(c.get()).getNextStartedActivity();
        }
        assertEquals(ActivityPersonalWordDetail.class.getName(), detail[0].getComponent().getClassName());
        try (ActivityController<ActivityPersonalWordDetail> c = Robolectric.buildActivity(ActivityPersonalWordDetail.class, detail[0]).setup()) {
            TextView name = c.get().findViewById(R.id.tv_name);
            Backend.await("word detail", () -> "永".equals(name.getText().toString()));
            assertEquals("永/我的楷书", ((TextView) c.get().findViewById(R.id.zitie_title)).getText().toString());
        }
    }
}
