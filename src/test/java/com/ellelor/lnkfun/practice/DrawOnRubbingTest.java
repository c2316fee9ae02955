package com.ellelor.lnkfun.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellelor.lnkfun.Backend;

import cn.longlong.doodle.BaseEditPictureActivity;
import cn.longlong.doodle.DoodleView;
import cn.longlong.doodle.EditPictureActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The rubbing's character images open in the picture editor, a stroke is drawn and saved. */
@RunWith(RobolectricTestRunner.class)
public class DrawOnRubbingTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void drawOnRubbingImageAndSave() {
        // A bare Activity is enough to call startEdit from. The started intent is only recorded on
        // it.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // As ActivityZhiTie does from the current page on: the character images of the rubbing.
        BaseEditPictureActivity.startEdit(page, Arrays.asList("https://cdn.example/images/bw-201.png",
                "https://cdn.example/images/bw-202.png"), 0);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(EditPictureActivity.class.getName(), started.getComponent().getClassName());

        try (ActivityController<EditPictureActivity> c = Robolectric.buildActivity(EditPictureActivity.class, started).setup()) {
            EditPictureActivity editor = c.get();
            View root = editor.findViewById(android.R.id.content);
            // The DoodleView has no id, so it is found by type once the image has loaded.
            Backend.await("the rubbing image in the editor", () -> find(root, DoodleView.class) != null);
            DoodleView doodle = find(root, DoodleView.class);
            // The 400x400 size keeps the stroke's points, from (50,50) to (200,220), inside the
            // view.
            doodle.layout(0, 0, 400, 400);
            long t = SystemClock.uptimeMillis();
            // One DOWN, MOVE and UP with increasing times form a single stroke.
            doodle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
            doodle.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 160, 0));
            doodle.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 220, 0));

            findText(root, "保存").performClick();
            Backend.await("the saved picture", () -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已保存到 "));
            // The rest of the toast after the "已保存到 " prefix is the saved file's path. That file
            // must not be empty.
            File saved = new File(ShadowToast.getTextOfLatestToast().substring("已保存到 ".length()));
            assertTrue(saved.length() > 0);
            assertNotNull(editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        }
    }

    /**
     * Depth-first search that checks v itself first, then its children in order. Returns the first
     * match, or null if there is none.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * contentEquals compares against any CharSequence, so styled text also matches. Depth-first,
     * returns the first match or null.
     */
    static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
