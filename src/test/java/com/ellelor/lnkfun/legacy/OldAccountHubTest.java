package com.ellelor.lnkfun.legacy;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.zhanghu.ActivityMyBeitie;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** K8: purchased rubbings are listed for download; a user who bought none sees the empty note. */
@RunWith(RobolectricTestRunner.class)
public class OldAccountHubTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void purchasedRubbingsAreListed() {
        LegacyLogin.as("13800000002", "abcdef");
        try (ActivityController<ActivityMyBeitie> c = Robolectric.buildActivity(ActivityMyBeitie.class).setup()) {
            ListView list = c.get().findViewById(R.id.mycache_listview);
            Backend.await("purchased rubbings", () -> list.getAdapter().getCount() > 0);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            assertEquals("1、颜勤礼碑（全本）", ((TextView) list.getChildAt(0).findViewById(R.id.cache_item_title)).getText().toString());
            assertEquals(View.GONE, c.get().findViewById(R.id.tv_empty).getVisibility());
        }
    }

    @Test
    public void userWithoutPurchasesSeesEmptyNote() {
        LegacyLogin.as("13800000001", "123456");
        try (ActivityController<ActivityMyBeitie> c = Robolectric.buildActivity(ActivityMyBeitie.class).setup()) {
            Backend.await("empty note", () -> c.get().findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        }
    }
}
