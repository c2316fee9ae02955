package com.ellelor.lnkfun.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.MainActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.shipin.VideoDetailActivity;
import com.ellelor.lnkfun.personal.Session;
import com.google.android.material.tabs.TabLayout;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A character of a rubbing opened from 碑帖 offers its guide video, its lessons and its 书写动态 pop-up. */
@RunWith(RobolectricTestRunner.class)
public class WritingVideoTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    /** 碑帖 → 欧阳询 → 皇甫诞碑 → 江: the reader of the character, as the rubbing's grid opens it. */
    static Activity readerOfJiang() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_beitie).performClick();
        Backend.await("the rubbings tab", () -> main.findViewById(R.id.recyclerView_calligrapher) != null);
        RecyclerView people = main.findViewById(R.id.recyclerView_calligrapher);
        // Waiting for all 5 calligraphers means row 3 is taken from the full list, not a partial
        // one.
        Backend.await("the calligraphers", () -> people.getAdapter() != null && people.getAdapter().getItemCount() == 5);
        row(people, 3).performClick();
        FragmentActivity page = (FragmentActivity) next(main);
        TabLayout tabs = page.findViewById(R.id.tab_layout);
        // The second tab, at index 1, holds the rubbing list.
        Backend.await("his rubbings", () -> tabs.getTabCount() == 2);
        tabs.getTabAt(1).select();
        // Idling attaches the selected tab's fragment before it is looked up by tag.
        ShadowLooper.idleMainLooper();
        RecyclerView words = page.getSupportFragmentManager().findFragmentByTag("皇甫诞碑#9").getView().findViewById(R.id.mjztsy_gridview);
        Backend.await("the characters", () -> words.getAdapter().getItemCount() == 4);
        row(words, 0).performClick();
        Activity reader = next(page);
        TextView name = reader.findViewById(R.id.tv_name);
        Backend.await("the character", () -> name.getText().toString().contains("江"));
        return reader;
    }

    @Test
    public void guideVideoLessonsAndWritingDynamic() {
        Session.login("13800000001", "123456");
        Activity reader = readerOfJiang();
        reader.findViewById(R.id.ll_video).performClick();
        assertEquals("6101", shadowOf(reader).getNextStartedActivity().getStringExtra("video_id"));
        RecyclerView lessons = reader.findViewById(R.id.rv_video);
        Backend.await("the character's lessons", () -> lessons.getAdapter().getItemCount() == 1);
        row(lessons, 0).performClick();
        Intent lesson = shadowOf(reader).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("6101", lesson.getStringExtra("video_id"));

        // The right is granted just before the writing-dynamic pop-up; the video and lessons above
        // run without it.
        Backend.test("/__test/grant", "mobile", "13800000001", "right", "shuxiedongtai", "date", "2099-12-31 23:59:59");
        reader.findViewById(R.id.ll_dynamic).performClick();
        Backend.await("the writing dynamic", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        SuperPlayerView player = pop.getContentView().findViewById(R.id.superVodPlayerView);
        assertEquals(SuperPlayerDef.PlayerState.PLAYING, player.getPlayerState());
        // Advancing the clock 400 ms lets the delayed work that hides fl_load run.
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, pop.getContentView().findViewById(R.id.fl_load).getVisibility());
        pop.getContentView().findViewById(R.id.iv_close).performClick();
        assertFalse(pop.isShowing());
        // Closing the pop-up ends playback.
        assertEquals(SuperPlayerDef.PlayerState.END, player.getPlayerState());
    }

    /**
     * Builds and binds a holder straight from the adapter, so the row exists whether or not the
     * list was laid out. The view returned is not attached to the list, and the cast is unchecked.
     */
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Opens the activity named by the intent the screen last started. That intent must be
     * explicit, or getComponent gives null. A missing class becomes an AssertionError, so callers
     * need no throws clause.
     */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
