package com.ellelor.lnkfun.practice;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityCompare;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** My photo of a character laid over the template and scored. */
@RunWith(RobolectricTestRunner.class)
public class CompareTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void myPhotoIsScoredAgainstTheTemplate() throws Exception {
        // Reuses SideBySideCompareTest's helper to write my photo to the cache directory.
        File mine = SideBySideCompareTest.writePicture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "mine.png"));
        Bitmap template = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        template.eraseColor(Color.WHITE);
        // As ActivityZhiTie opens it: the template through the static fields, my photo's path in the intent.
        ActivityCompare.templateBitmap = template;
        ActivityCompare.templateImgUrl = "https://cdn.example/images/bw-201.png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCompare.class)
                .putExtra(ActivityCompare.MY_IMAGE_PATH, mine.getAbsolutePath());
        // visible() attaches the window, so the views are laid out and shown.
        try (ActivityController<ActivityCompare> c = Robolectric.buildActivity(ActivityCompare.class, intent).setup().visible()) {
            ActivityCompare a = c.get();
            assertNotNull(((ImageView) a.findViewById(R.id.image_my)).getDrawable());
            TextView score = a.findViewById(R.id.label_score3);
            Backend.await("the score", () -> {
                // Each poll moves the main looper's clock 200 ms, so delayed posts that fill in
                // the score get to run.
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
                return score.getText().toString().endsWith("%");
            });
            // The remaining labels are filled in along with the score.
            assertTrue(((TextView) a.findViewById(R.id.label_score4)).getText().toString().startsWith("，超过全国"));
            assertTrue(((TextView) a.findViewById(R.id.label_score1)).getText().length() > 0);
        }
    }
}
