package com.ellelor.lnkfun.practice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityGhosting;
import com.ellelor.lnkfun.activity.zhanghu.ActivityMyMembers;
import com.ellelor.lnkfun.personal.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** C7: the ghost overlay is a paid tool; unpaid users go to membership, the ghost right opens the album. */
@RunWith(RobolectricTestRunner.class)
public class GhostingTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void unpaidGoesToMembershipPaidPicksAPicture() {
        Session.login("13800000001", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try (ActivityController<ActivityGhosting> c = Robolectric.buildActivity(ActivityGhosting.class).setup()) {
            ActivityGhosting a = c.get();
            a.findViewById(R.id.album).performClick();
            Intent[] next = new Intent[1];
            Backend.await("membership page", () -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
            assertEquals(ActivityMyMembers.class.getName(), next[0].getComponent().getClassName());

            Backend.test("/__test/grant", "mobile", "13800000001", "right", "ghost", "date", "2099-12-31 23:59:59");
            a.findViewById(R.id.album).performClick();
            Backend.await("album", () -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_PICK, next[0].getAction());
        }
    }
}
