package com.ellelor.lnkfun.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.personal.ActivityAddPersonalWord;
import com.ellelor.lnkfun.practice.GhostingTest;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AddPersonalWordTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    /** A character taken from the app shows on the canvas; then pick a picture, crop it, name it "3九" and submit; the library then holds 九 as its third word. */
    @Test
    public void wordPickedFromAlbumIsStoredInLibrary() throws Exception {
        // The token is kept for reading the word list back from the server at the end.
        String token = Session.login("13800000001", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "word.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real 80x80 PNG so the picker result has a file to point to.
            Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ActivityAddPersonalWord.class)
                .putExtra("beiTieId", "801").putExtra("beiTieName", "我的楷书").putExtra("index", 2);
        try (ActivityController<ActivityAddPersonalWord> c = Robolectric.buildActivity(ActivityAddPersonalWord.class, open).setup()) {
            ActivityAddPersonalWord screen = c.get();
            screen.findViewById(R.id.app).performClick();
            GhostingTest.pickFromApp(screen, "永");
            // The picked character is added asynchronously. The wait ends when the canvas holds
            // exactly one child.
            Backend.await("the picked character", () -> ((ViewGroup) screen.findViewById(R.id.canvas)).getChildCount() == 1);
            screen.findViewById(R.id.album).performClick();
            // The picker is not run. Its result is fed back directly with the file's URI.
            ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
            shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            // Receiving the pick result starts the cropper for a result.
            ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
            try (ActivityController<CropImageActivity> cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup()) {
                // The cropper's control is reached by position: the root's second child, then its
                // second child. Any change to the cropper's layout breaks this path.
                ViewGroup root = (ViewGroup) ((ViewGroup) cropper.get().findViewById(android.R.id.content)).getChildAt(0);
                ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();
                // Passes the cropper's own result code and intent back, as if the cropper had
                // returned.
                shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper.get()).getResultCode(),
                        shadowOf(cropper.get()).getResultIntent());
            }
            // The cropped picture does not add a second child to the canvas.
            assertEquals(1, ((ViewGroup) screen.findViewById(R.id.canvas)).getChildCount());

            screen.findViewById(R.id.ll_next).performClick();
            EditText name = screen.findViewById(R.id.edit_name);
            assertEquals("3", name.getText().toString());
            // Order digits followed by the character: "3九" is stored as order 3 with name 九, as
            // the final assertion checks.
            name.setText("3九");
            screen.findViewById(R.id.tv_confirm).performClick();
            // The screen finishes once the submission is done.
            Backend.await("word submitted", screen::isFinishing);
        }
        String words = Backend.test("/api/userBeitie/word_list", "beitieid", "801", "page", "1", "token", token);
        assertTrue(words, words.contains("\"order\":3,\"name\":\"九\""));
    }

    /** A finger pressed on the eraser colours, dragged past their left edge and lifted there picks the bar's red end. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eraserColourReleasedPastItsLeftEdgeIsTheBarsRedEnd() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ActivityAddPersonalWord.class)
                .putExtra("beiTieId", "801").putExtra("beiTieName", "我的楷书").putExtra("index", 2);
        try (ActivityController<ActivityAddPersonalWord> c = Robolectric.buildActivity(ActivityAddPersonalWord.class, open).setup()) {
            c.get().findViewById(R.id.ll_clear).performClick();
            ShadowLooper.idleMainLooper();
            Dialog eraser = ShadowDialog.getLatestDialog();
            View colours = eraser.findViewById(R.id.color_picker_view);
            // The view is drawn once, at its laid-out size, before it is touched.
            colours.draw(new Canvas(Bitmap.createBitmap(colours.getWidth(), colours.getHeight(), Bitmap.Config.ARGB_8888)));
            long t = SystemClock.uptimeMillis();
            colours.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            // x = -width lies wholly left of the view. Releasing there must give the bar's
            // leftmost colour, 0xFFFF0000.
            colours.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, -colours.getWidth(), 10, 0));
            colours.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, -colours.getWidth(), 10, 0));
            assertEquals(0xFFFF0000, ((ColorDrawable) eraser.findViewById(R.id.color_fill_view).getBackground()).getColor());
            // Lifting the finger also closes the dialog.
            assertFalse(eraser.isShowing());
        }
    }
}
