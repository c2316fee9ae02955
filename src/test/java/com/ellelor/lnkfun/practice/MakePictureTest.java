package com.ellelor.lnkfun.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.MakePictureActivity;
import com.ellelor.lnkfun.activity.zhanghu.ActivityMyMembers;
import com.ellelor.lnkfun.personal.Session;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** C8: making a copybook sheet from my own picture is paid; the produce right lets the user pick one. */
@RunWith(RobolectricTestRunner.class)
public class MakePictureTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void unpaidGoesToMembershipPaidUsesMyPicture() throws Exception {
        Session.login("13800000001", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MakePictureActivity.toMake(page, new ArrayList<>(Arrays.asList("https://cdn.example/images/bw-201.png")));
        Intent intent = shadowOf(page).getNextStartedActivity();
        try (ActivityController<MakePictureActivity> c = Robolectric.buildActivity(MakePictureActivity.class, intent).setup()) {
            MakePictureActivity a = c.get();
            assertEquals(View.GONE, a.findViewById(R.id.tv_next).getVisibility());
            a.findViewById(R.id.tv_select_image).performClick();
            Intent[] next = new Intent[1];
            Backend.await("membership page", () -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
            assertEquals(ActivityMyMembers.class.getName(), next[0].getComponent().getClassName());

            Backend.test("/__test/grant", "mobile", "13800000001", "right", "produce", "date", "2099-12-31 23:59:59");
            a.findViewById(R.id.tv_select_image).performClick();
            Backend.await("picture source menu", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            menu.getContentView().findViewById(R.id.tv_open_album).performClick();
            Intent pick = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            File mine = SideBySideCompareTest.writePicture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "mine.png"));
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mine)));
            Intent crop = shadowOf(a).getNextStartedActivity();
            SideBySideCompareTest.writePicture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
            shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());

            ImageView picture = a.findViewById(R.id.img_picture);
            assertEquals(View.VISIBLE, picture.getVisibility());
            assertNotNull(picture.getDrawable());
            assertEquals(View.GONE, a.findViewById(R.id.tv_select_image).getVisibility());
        }
    }
}
