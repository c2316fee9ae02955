package com.ellelor.lnkfun.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityPhoto;
import com.ellelor.lnkfun.service.ScreenRecordService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The rubbing character over the camera picture; recording the screen starts the recording service. */
@RunWith(RobolectricTestRunner.class)
public class CameraOverlayTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void overlayShowsTheCharacterAndRecordsTheScreen() {
        // As ActivityZhiTie opens it: border, processed picture and the character's name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPhoto.class)
                .putExtra("color", -1)
                .putExtra("handle_picture", "https://cdn.example/images/bw-201-h.png")
                .putExtra("title", "江");
        try (ActivityController<ActivityPhoto> c = Robolectric.buildActivity(ActivityPhoto.class, intent).setup()) {
            ActivityPhoto a = c.get();
            assertEquals("江", ((TextView) a.findViewById(R.id.photo_title)).getText().toString());
            ImageView character = a.findViewById(R.id.photo_zitie_img);
            // The character image loads asynchronously, so the test waits for its drawable.
            Backend.await("the character over the camera", () -> character.getDrawable() != null);

            // Tapping this view starts an activity for a result.
            a.findViewById(R.id.photo_relative1_r).performClick();
            ShadowActivity.IntentForResult capture = shadowOf(a).getNextStartedActivityForResult();
            assertNotNull(capture);
            // An OK result with an empty intent is all the screen gets before it starts the
            // service.
            shadowOf(a).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
            // Started services are recorded on the application, not on the activity.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(ScreenRecordService.class.getName(), service.getComponent().getClassName());
        }
    }
}
