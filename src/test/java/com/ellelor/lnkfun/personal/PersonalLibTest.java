package com.ellelor.lnkfun.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.personal.ActivityAddPersonalLibName;
import com.ellelor.lnkfun.activity.personal.ActivityPersonalLib;
import com.ellelor.lnkfun.activity.zhanghu.ActivityMyMembers;
import com.ellelor.lnkfun.practice.WritingVideoTest;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PersonalLibTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    /** A new library is named, given a font and made; the server then lists it, with that font, among the user's libraries. */
    @Test
    public void newLibraryIsStored() {
        // The token is returned so the library list can be read back from the server.
        String token = Session.login("13800000002", "abcdef");
        try (ActivityController<ActivityAddPersonalLibName> c = Robolectric.buildActivity(ActivityAddPersonalLibName.class).setup()) {
            assertEquals("新建字库", ((android.widget.TextView) c.get().findViewById(R.id.tv_title)).getText().toString());
            ((EditText) c.get().findViewById(R.id.edit_name)).setText("我的行书");
            RecyclerView fonts = c.get().findViewById(R.id.recyclerView);
            // The fonts load from the server. Row 1 is 行书, which the final check expects as
            // font_id "2".
            Backend.await("the fonts", () -> fonts.getAdapter().getItemCount() == 2);
            WritingVideoTest.row(fonts, 1).performClick(); // 行书
            c.get().findViewById(R.id.tv_confirm).performClick();
            // The screen finishing is the sign that the library was created.
            Backend.await("library created", () -> c.get().isFinishing());
        }
        // Name, font id and font are matched as one contiguous JSON run, so a change in field
        // order or spacing fails this check.
        assertTrue(Backend.test("/api/userBeitie/index", "page", "1", "token", token).contains("\"name\":\"我的行书\",\"font_id\":\"2\",\"font\":\"行书\""));
    }

    /** An empty name is refused with a hint and nothing is sent. */
    @Test
    public void emptyNameIsRefused() {
        Session.login("13800000002", "abcdef");
        try (ActivityController<ActivityAddPersonalLibName> c = Robolectric.buildActivity(ActivityAddPersonalLibName.class).setup()) {
            c.get().findViewById(R.id.tv_confirm).performClick();
            // Read through Session.lastToast, which takes the text from the toast's tv_msg view.
            assertEquals("请输入字库名称", Session.lastToast());
            assertTrue(!c.get().isFinishing());
        }
    }

    /** A plain user who already has a library is sent to membership instead of making a second. */
    @Test
    public void secondLibraryNeedsMembership() {
        Session.login("13800000001", "123456");
        try (ActivityController<ActivityPersonalLib> c = Robolectric.buildActivity(ActivityPersonalLib.class).setup()) {
            TabLayout tabs = c.get().findViewById(R.id.tab_layout);
            // Waits until the existing library shows as the only tab, so the new-library tap comes
            // after the list has loaded.
            Backend.await("library list", () -> tabs.getTabCount() == 1);
            c.get().findViewById(R.id.tv_new_lib).performClick();
            Backend.await("membership gate", () -> "超级会员可以创建2个及以上字库".equals(Session.lastToast()));
            // The membership screen is only recorded as started, not run.
            assertEquals(ActivityMyMembers.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
