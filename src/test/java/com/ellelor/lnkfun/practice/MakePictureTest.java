package com.ellelor.lnkfun.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.MakePictureActivity;
import com.ellelor.lnkfun.activity.zhanghu.ActivityMyMembers;
import com.ellelor.lnkfun.personal.Session;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Making a copybook sheet from my own picture is paid; the produce right lets the user pick one, or a character from the app, whose chosen paint colour shows in the saved sheet. */
@RunWith(RobolectricTestRunner.class)
public class MakePictureTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unpaidGoesToMembershipPaidUsesMyPicture() throws Exception {
        Session.login("13800000001", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A bare Activity only serves as the caller of toMake; its started intent builds the real
        // screen.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MakePictureActivity.toMake(page, new ArrayList<>(Arrays.asList("https://cdn.example/images/bw-201.png")));
        Intent intent = shadowOf(page).getNextStartedActivity();
        try (ActivityController<MakePictureActivity> c = Robolectric.buildActivity(MakePictureActivity.class, intent).setup()) {
            MakePictureActivity a = c.get();
            // Before a picture is chosen, tv_next is hidden.
            assertEquals(View.GONE, a.findViewById(R.id.tv_next).getVisibility());
            a.findViewById(R.id.tv_select_image).performClick();
            Intent[] next = new Intent[1];
            Backend.await("membership page", () -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
            assertEquals(ActivityMyMembers.class.getName(), next[0].getComponent().getClassName());

            // The produce right is granted only after the first click, so that click runs as an
            // unpaid user.
            Backend.test("/__test/grant", "mobile", "13800000001", "right", "produce", "date", "2099-12-31 23:59:59");
            a.findViewById(R.id.tv_select_image).performClick();
            Backend.await("picture source menu", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            menu.getContentView().findViewById(R.id.tv_open_album).performClick();
            Intent pick = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // The album result points at a picture file written here.
            File mine = SideBySideCompareTest.writePicture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "mine.png"));
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mine)));
            Intent crop = shadowOf(a).getNextStartedActivity();
            // The crop target is the crop intent's EXTRA_OUTPUT; no cropping app runs, so the test
            // writes the picture there itself.
            SideBySideCompareTest.writePicture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
            shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());

            ImageView picture = a.findViewById(R.id.img_picture);
            assertEquals(View.VISIBLE, picture.getVisibility());
            assertNotNull(picture.getDrawable());
            assertEquals(View.GONE, a.findViewById(R.id.tv_select_image).getVisibility());
        }
        // A second screen is built from the same intent, so the app-pick path starts with no
        // picture chosen.
        try (ActivityController<MakePictureActivity> c = Robolectric.buildActivity(MakePictureActivity.class, intent).setup()) {
            MakePictureActivity a = c.get();
            a.findViewById(R.id.tv_select_image).performClick();
            // This checks isShowing, not null: the first screen's popup stays the latest one until
            // the new menu appears.
            Backend.await("picture source menu", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_search).performClick();
            GhostingTest.pickFromApp(a, "永");
            Backend.await("the picked character", () -> a.findViewById(R.id.tv_select_image).getVisibility() == View.GONE);

            a.findViewById(R.id.tv_paint_color).performClick();
            // Idling lets the colour dialog show before getLatestDialog is read.
            ShadowLooper.idleMainLooper();
            View colours = ShadowDialog.getLatestDialog().findViewById(R.id.color_picker_view);
            colours.draw(new Canvas(Bitmap.createBitmap(colours.getWidth(), colours.getHeight(), Bitmap.Config.ARGB_8888)));
            long t = SystemClock.uptimeMillis();
            colours.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, colours.getHeight() - 1, 0)); // the bar's red end
            a.findViewById(R.id.btn_save).performClick();
            // saved[0] takes the first file in DCIM/Camera, so nothing else may be there.
            // listFiles returns null when the folder is missing, and the next line then fails.
            File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").listFiles();
            BufferedImage sheet = ImageIO.read(saved[0]);
            boolean red = false;
            for (int x = 0; x < sheet.getWidth(); x++) {
                for (int y = 0; y < sheet.getHeight(); y++) {
                    int p = sheet.getRGB(x, y);
                    // A pixel counts as red with red above 200 and green and blue below 50. For
                    // example, 0xFFE01010 (224, 16, 16) counts, while the DKGRAY from writePicture
                    // (68, 68, 68) never does.
                    red |= (p >> 16 & 0xFF) > 200 && (p >> 8 & 0xFF) < 50 && (p & 0xFF) < 50;
                }
            }
            assertTrue("no stroke in the chosen red", red);
        }
    }
}
