package com.ellelor.lnkfun.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.detection.ActivityDetectionExchange;
import com.ellelor.lnkfun.activity.detection.ActivityDetectionRecord;
import com.ellelor.lnkfun.activity.detection.ActivityDetectionResult;
import com.ellelor.lnkfun.activity.detection.ActivityPlagiarizeDetection;
import com.ellelor.lnkfun.personal.Session;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Detection checks: uses left, checking a copy of a stored work, refusal without uses,
 * contributing a work, and the login gate.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectionTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    /** An image as the server shows it (the stored works' pictures), saved to a local file. */
    static File download(String path, String name) throws Exception {
        // The stub server's port comes from the stub.port system property, with 18765 as the
        // default.
        URL url = new URL("http://127.0.0.1:" + System.getProperty("stub.port", "18765") + path);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // NO_PROXY keeps any system proxy out of requests to the local stub server.
        try (InputStream in = ((HttpURLConnection) url.openConnection(Proxy.NO_PROXY)).getInputStream()) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        return file;
    }

    /** A member sees today's uses left; a checked copy of a stored work lists that work first. */
    @Test
    public void memberChecksImageAndSeesMatchingWork() throws Exception {
        // The vip right is granted before login and before the screen opens, so the first count of
        // uses already includes it.
        Backend.test("/__test/grant", "mobile", "13800000001", "right", "vip", "date", "2099-12-31 23:59:59");
        Session.login("13800000001", "123456");
        try (ActivityController<ActivityPlagiarizeDetection> c = Robolectric.buildActivity(ActivityPlagiarizeDetection.class).setup()) {
            TextView uses = c.get().findViewById(R.id.tv_title_3);
            Backend.await("uses left", () -> uses.getText().toString().contains("剩余5次"));
        }
        // The checked picture is the stored work's own image, which the result expects as a 100%
        // match.
        File copy = download("/images/work-901.png", "plagiarizedetection.jpg");
        // The imgUrl extra carries a local file path here, not a web address.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ActivityDetectionResult.class).putExtra("imgUrl", copy.getPath());
        try (ActivityController<ActivityDetectionResult> c = Robolectric.buildActivity(ActivityDetectionResult.class, open).setup()) {
            RecyclerView list = c.get().findViewById(R.id.recyclerView);
            // The row is only read once the first child shows 张三, so the similarity comes from
            // that same row.
            Backend.await("matches", () -> list.getChildCount() > 0
                    && ((TextView) list.getChildAt(0).findViewById(R.id.tv_author)).getText().toString().equals("作者：张三"));
            assertEquals("100%", ((TextView) list.getChildAt(0).findViewById(R.id.tv_similar)).getText().toString());
        }
    }

    /** Without a membership or contributed works the check is refused before any picture is taken. */
    @Test
    public void userWithoutUsesIsRefused() {
        Session.login("13800000001", "123456");
        try (ActivityController<ActivityPlagiarizeDetection> c = Robolectric.buildActivity(ActivityPlagiarizeDetection.class).setup()) {
            TextView uses = c.get().findViewById(R.id.tv_title_3);
            Backend.await("uses left", () -> uses.getText().toString().contains("剩余0次"));
            c.get().findViewById(R.id.select_item).performClick();
            assertEquals("请充值超级会员或者兑换使用次数", Session.lastToast());
            // A null next intent shows that no picker was started after the refusal.
            assertEquals(null, shadowOf(c.get()).getNextStartedActivity());
        }
    }

    /** A new work is contributed with its author and then listed as stored in my submissions. */
    @Test
    public void contributedWorkIsListedAsStored() throws Exception {
        Session.login("13800000001", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File work = download("/images/new-work-1.png", "work.png");
        try (ActivityController<ActivityDetectionExchange> c = Robolectric.buildActivity(ActivityDetectionExchange.class).setup()) {
            ActivityDetectionExchange screen = c.get();
            // The record intent is kept and used later to open the submissions after contributing.
            screen.findViewById(R.id.tv_record).performClick();
            Intent record = shadowOf(screen).getNextStartedActivity();
            assertEquals(ActivityDetectionRecord.class.getName(), record.getComponent().getClassName());

            screen.findViewById(R.id.select_item).performClick();
            // The picker is started for a result, so it is read with
            // getNextStartedActivityForResult.
            ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
            shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(work)));
            ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
            Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // Copying the work into the crop output makes the cropped file identical to the
            // downloaded work.
            Files.copy(work.toPath(), new File(cropped.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

            ((EditText) screen.findViewById(R.id.ed_author)).setText("王五");
            screen.findViewById(R.id.tv_confirm).performClick();
            Backend.await("contribution sent", screen::isFinishing);
            assertEquals("提交成功，已入库", Session.lastToast());

            // The record screen opens while the exchange controller is still open, with the intent
            // taken before contributing.
            try (ActivityController<ActivityDetectionRecord> r = Robolectric.buildActivity(ActivityDetectionRecord.class, record).setup()) {
                RecyclerView list = r.get().findViewById(R.id.recyclerView);
                Backend.await("my submissions", () -> list.getChildCount() == 1);
                assertEquals("通过", ((TextView) list.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
                // The title's count includes the one submission.
                assertTrue(((TextView) r.get().findViewById(R.id.tv_title)).getText().toString().contains("1"));
            }
        }
    }

    /** Opened without a login, the contribution screen sends the user to login and closes. */
    @Test
    public void loggedOutUserIsSentToLogin() {
        try (ActivityController<ActivityDetectionExchange> c = Robolectric.buildActivity(ActivityDetectionExchange.class).setup()) {
            // Without Session.login, the screen finishes during setup.
            assertTrue(c.get().isFinishing());
            assertEquals(ActivityLogin.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
