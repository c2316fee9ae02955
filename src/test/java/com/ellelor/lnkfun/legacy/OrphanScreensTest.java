package com.ellelor.lnkfun.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityBigPicture;
import com.ellelor.lnkfun.activity.betite.ActivitySearchBuShou;
import com.ellelor.lnkfun.activity.betite.ZiTieLandscapeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens that nothing in the app opens (superseded twins), started by their own intents. */
@RunWith(RobolectricTestRunner.class)
public class OrphanScreensTest {

    @Before
    public void setUp() {
        // Runs before each test so every test starts from the same Backend state, whatever an
        // earlier test left behind.
        Backend.reset();
    }

    @Test
    public void bigPictureShowsTheRubbingsPicture() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityBigPicture.class)
                .putExtra("CID", "2").putExtra("title", "多宝塔碑");
        ActivityBigPicture page = Robolectric.buildActivity(ActivityBigPicture.class, intent).setup().get();
        assertEquals("多宝塔碑", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        ImageView picture = page.findViewById(R.id.iv_big_picture);
        // The picture arrives asynchronously, so the test waits for a drawable instead of
        // asserting at once.
        Backend.await("the big picture", () -> picture.getDrawable() != null);
        // The lock is tapped only after the picture has loaded.
        page.findViewById(R.id.ll_item_lock).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.lock_view).getVisibility());
    }

    @Test
    public void otherOrphanScreensOpen() {
        Intent land = new Intent(RuntimeEnvironment.getApplication(), ZiTieLandscapeActivity.class)
                .putExtra("title", "兰亭序");
        assertEquals("兰亭序", ((TextView) Robolectric.buildActivity(ZiTieLandscapeActivity.class, land).setup().get()
                .findViewById(R.id.zitie_title)).getText().toString());
        // Built with no intent, so this screen must open without any extras.
        ActivitySearchBuShou search = Robolectric.buildActivity(ActivitySearchBuShou.class).setup().get();
        // isShown() is true only if the list and all its ancestors are visible.
        assertTrue(search.findViewById(R.id.search_result_listview).isShown());
    }
}
