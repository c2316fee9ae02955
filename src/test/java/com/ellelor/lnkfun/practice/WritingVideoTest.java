package com.ellelor.lnkfun.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.util.Constants;
import com.ellelor.lnkfun.wedgit.VideoPlayerPopWindow;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** C4: the writing-guide video of a character plays in a pop-up over the rubbing page. */
@RunWith(RobolectricTestRunner.class)
public class WritingVideoTest {

    @Test
    public void guideVideoPlaysInPopupPausesAndCloses() {
        try (ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup()) {
            Activity page = c.get();
            FrameLayout operationLayout = new FrameLayout(page);
            page.setContentView(operationLayout);
            // ActivityZhiTie measures the screen before it offers the video.
            Constants.screen_w = page.getResources().getDisplayMetrics().widthPixels;

            VideoPlayerPopWindow pop = new VideoPlayerPopWindow(page, "https://cdn.example/videos/word-201.mp4",
                    "psign-201", "江", "https://cdn.example/images/bw-201.png");
            pop.show(operationLayout);
            assertTrue(pop.isShowing());
            SuperPlayerView player = pop.getContentView().findViewById(R.id.superVodPlayerView);
            assertEquals(SuperPlayerDef.PlayerState.PLAYING, player.getPlayerState());
            ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
            assertEquals(View.GONE, pop.getContentView().findViewById(R.id.fl_load).getVisibility());

            pop.onPause();
            assertEquals(SuperPlayerDef.PlayerState.PAUSE, player.getPlayerState());
            pop.onResume();
            assertEquals(SuperPlayerDef.PlayerState.PLAYING, player.getPlayerState());

            pop.getContentView().findViewById(R.id.iv_close).performClick();
            assertFalse(pop.isShowing());
            assertEquals(SuperPlayerDef.PlayerState.END, player.getPlayerState());
        }
    }
}
