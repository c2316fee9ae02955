package com.ellelor.lnkfun.practice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityDictionarySearchNew;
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

/** The ghost overlay is a paid tool; unpaid users go to membership, the ghost right opens the album or takes a character from the app. */
@RunWith(RobolectricTestRunner.class)
public class GhostingTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void unpaidGoesToMembershipPaidPicksAPicture() {
        Session.login("13800000001", "123456");
        // Storage permissions are granted before setup(), so the screen holds them from its first
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try (ActivityController<ActivityGhosting> c = Robolectric.buildActivity(ActivityGhosting.class).setup()) {
            ActivityGhosting a = c.get();
            a.findViewById(R.id.album).performClick();
            Intent[] next = new Intent[1];
            // A one-slot array lets the lambda keep the intent it polled, since a lambda cannot
            // assign a local variable.
            Backend.await("membership page", () -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
            assertEquals(ActivityMyMembers.class.getName(), next[0].getComponent().getClassName());

            // The ghost right is granted only after the first click, so that click runs as an
            // unpaid user and the same screen then serves the paid path.
            Backend.test("/__test/grant", "mobile", "13800000001", "right", "ghost", "date", "2099-12-31 23:59:59");
            a.findViewById(R.id.album).performClick();
            Backend.await("album", () -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_PICK, next[0].getAction());

            // pickFromApp waits for the intent this click starts; the click must come first.
            a.findViewById(R.id.app).performClick();
            pickFromApp(a, "永");
            // Step one becoming visible marks that the picked character reached the screen.
            Backend.await("the template", () -> a.findViewById(R.id.img_step_one).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, a.findViewById(R.id.layout_step_two).getVisibility());
        }
    }

    /** 从App选字: in the dictionary the screen opens, searches the word and taps the first glyph of the first work. */
    public static void pickFromApp(Activity screen, String word) {
        Intent[] next = new Intent[1];
        Backend.await("the dictionary", () -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        try (ActivityController<ActivityDictionarySearchNew> c = Robolectric.buildActivity(ActivityDictionarySearchNew.class, next[0]).setup()) {
            EditText search = c.get().findViewById(R.id.et_search);
            search.setText(word);
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            ListView works = c.get().findViewById(R.id.search_result_listview);
            // The adapter must hold at least one work before position 0 is read, or getView would
            // fail.
            Backend.await("glyphs of " + word, () -> works.getAdapter() != null && works.getAdapter().getCount() > 0);
            // Rows and glyph cells are built straight from the adapters with a null convertView,
            // not taken from the laid-out list.
            GridView glyphs = works.getAdapter().getView(0, null, works).findViewById(R.id.gridview);
            glyphs.getAdapter().getView(0, null, glyphs).performClick();
            // The dictionary finishing is the sign that the glyph was taken.
            Backend.await("the pick", () -> c.get().isFinishing());
        }
    }
}
