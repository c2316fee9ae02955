package com.ellelor.lnkfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The first activity in this package that answers MAIN with LAUNCHER. An empty match throws on
     * get(0).
     */
    static Intent launcherIntent() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        // An explicit component, so the intent names exactly one activity.
        return launcher.setClassName(RuntimeEnvironment.getApplication(), name);
    }

    @Test
    public void launcherShowsBottomBarWithFiveTabsAndSwitchesTab() {
        Intent launcher = launcherIntent();
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, launcher).setup()) {
            MainActivity activity = c.get();
            ViewGroup tabs = activity.findViewById(R.id.ll_main_tabs);
            assertEquals(5, tabs.getChildCount());
            String[] labels = {"首页", "碑帖", "视频课", "动态", "我的"};
            for (int i = 0; i < 5; i++) {
                assertEquals(labels[i], ((TextView) tabs.getChildAt(i)).getText().toString());
            }
            assertTrue(tabs.getChildAt(0).isSelected());

            tabs.getChildAt(1).performClick();
            // The click's effect may be posted, so idling runs it before the checks.
            ShadowLooper.idleMainLooper();
            assertFalse(tabs.getChildAt(0).isSelected());
            assertTrue(tabs.getChildAt(1).isSelected());
        }
    }
}
