package com.ellelor.lnkfun.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityVerticalCompare;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The rubbing character beside my own picture from the album, with a grid, saved to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class SideBySideCompareTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void compareWithMyPictureAddGridAndSave() throws Exception {
        // A bare Activity only serves as the caller of toVerticalCompare.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityVerticalCompare.toVerticalCompare(page, "https://cdn.example/images/bw-201.png", false);
        Intent intent = shadowOf(page).getNextStartedActivity();

        try (ActivityController<ActivityVerticalCompare> c = Robolectric.buildActivity(ActivityVerticalCompare.class, intent).setup()) {
            ActivityVerticalCompare a = c.get();
            assertEquals("左右比对", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
            ImageView beitie = a.findViewById(R.id.img_beitie);
            // The check waits until the rubbing character's image has loaded.
            Backend.await("the rubbing character", () -> beitie.getDrawable() != null);

            // tv_tips reveals the bottom layout that holds the album button.
            a.findViewById(R.id.tv_tips).performClick();
            assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_layout).getVisibility());
            a.findViewById(R.id.btn_album).performClick();
            Intent pick = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // The album result points at a picture file written here.
            File mine = writePicture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "mine.png"));
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mine)));

            Intent crop = shadowOf(a).getNextStartedActivity();
            // The crop is requested with the CROP action; its output path comes from EXTRA_OUTPUT.
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            writePicture(new File(out.getPath()));
            shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
            ImageView compare = a.findViewById(R.id.img_compare);
            assertEquals(View.VISIBLE, compare.getVisibility());
            assertNotNull(compare.getDrawable());
            assertEquals(View.VISIBLE, a.findViewById(R.id.tv_save).getVisibility());

            a.findViewById(R.id.img_show_border).performClick();
            Dialog borders = ShadowDialog.getLatestDialog();
            GridView red = borders.findViewById(R.id.grid_red);
            // The cell at position 2 of the red grid is built from the adapter; the click goes to
            // its ll_item.
            red.getAdapter().getView(2, null, red).findViewById(R.id.ll_item).performClick();
            assertEquals(View.VISIBLE, a.findViewById(R.id.img_border).getVisibility());
            assertEquals(View.VISIBLE, a.findViewById(R.id.img_compare_border).getVisibility());

            a.findViewById(R.id.tv_save).performClick();
            // Running the posted main-looper work lets the save and its toast happen before they
            // are checked.
            ShadowLooper.idleMainLooper();
            File[] saved = new File(android.os.Environment.getExternalStoragePublicDirectory(
                    android.os.Environment.DIRECTORY_DCIM), "Camera").listFiles();
            assertEquals(1, saved.length);
            TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg);
            assertEquals("已成功保存至手机相册", toast.getText().toString());
        }
    }

    /**
     * Writes a 60×40 dark grey PNG and creates its parent folders first, because a crop output
     * path may not exist yet. It returns the same file, and MakePictureTest shares it.
     */
    static File writePicture(File f) throws Exception {
        f.getParentFile().mkdirs();
        Bitmap bmp = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.DKGRAY);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
