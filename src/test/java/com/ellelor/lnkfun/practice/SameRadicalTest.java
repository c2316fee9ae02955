package com.ellelor.lnkfun.practice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityBeitieWord;
import com.ellelor.lnkfun.personal.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** From a character's 部首, the characters of the same rubbing that share its radical. */
@RunWith(RobolectricTestRunner.class)
public class SameRadicalTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void listsCharactersWithTheSameRadical() {
        Session.login("13800000001", "123456");
        // The 江 reader is reached by the same navigation WritingVideoTest uses.
        Activity reader = WritingVideoTest.readerOfJiang();
        reader.findViewById(R.id.ll_item_bushou).performClick();
        Intent intent = shadowOf(reader).getNextStartedActivity();
        try (ActivityController<ActivityBeitieWord> c = Robolectric.buildActivity(ActivityBeitieWord.class, intent).setup()) {
            ActivityBeitieWord a = c.get();
            // The title names 氵, the radical of 江.
            assertEquals("本碑帖中部首为\"氵\"的字", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
            GridView grid = a.findViewById(R.id.gridView);
            // The test waits for any entries first, so a grid that is still loading does not fail
            // the exact count of 3.
            Backend.await("same-radical characters", () -> grid.getAdapter().getCount() > 0);
            assertEquals(3, grid.getAdapter().getCount());
            // Position 1 is the second entry; its title joins the number and the character.
            TextView second = grid.getAdapter().getView(1, null, grid).findViewById(R.id.title);
            assertEquals("2河", second.getText().toString());
        }
    }
}
