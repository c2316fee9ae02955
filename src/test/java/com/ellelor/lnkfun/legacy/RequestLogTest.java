package com.ellelor.lnkfun.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.LogDetailActivity;
import com.ellelor.lnkfun.activity.LogListActivity;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.manager.TransactionDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;

/** With the debug switch on, the requests the app makes are listed and shown in detail. */
@RunWith(RobolectricTestRunner.class)
public class RequestLogTest {

    @Before
    public void setUp() {
        Backend.reset();
        // The log list belongs to a singleton that outlives a single test. Clearing it makes the
        // count of 1 below count only this test's request.
        TransactionDataManager.getInstance().logBeanList.clear();
        // The flag is static and is set before the request is made. tearDown turns it off so later
        // tests in the same JVM run without it.
        MoquContext.IS_DEBUG = true;
    }

    @After
    public void tearDown() {
        MoquContext.IS_DEBUG = false;
    }

    @Test
    public void capturedRequestIsListedAndOpensItsDetail() {
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals. Both callbacks set it, so the wait also ends on failure.
        final boolean[] done = {false};
        MoQuApiNew.getInstance().getConfigOpen("1", new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity resultEntity) {
                done[0] = true;
            }

            @Override
            public void onFailure(Exception e) {
                done[0] = true;
            }
        });
        Backend.await("the request", () -> done[0]);

        // Closing the controller destroys the activity at the end of the block.
        try (ActivityController<LogListActivity> c = Robolectric.buildActivity(LogListActivity.class).setup()) {
            RecyclerView list = c.get().findViewById(R.id.mRecyclerView);
            // A RecyclerView creates no child rows until it is measured and laid out. Without
            // these two calls, getChildAt(0) would be null.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            assertEquals(1, list.getAdapter().getItemCount());
            TextView title = list.getChildAt(0).findViewById(R.id.title);
            assertEquals("/api/chest/switchs", title.getText().toString());

            list.getChildAt(0).performClick();
            // The detail screen is only recorded as started. It is then built from that recorded
            // intent.
            Intent next = Shadows.shadowOf(c.get()).getNextStartedActivity();
            assertEquals(LogDetailActivity.class.getName(), next.getComponent().getClassName());
            try (ActivityController<LogDetailActivity> d = Robolectric.buildActivity(LogDetailActivity.class, next).setup()) {
                assertEquals("POST", ((TextView) d.get().findViewById(R.id.method)).getText().toString());
                assertTrue(((TextView) d.get().findViewById(R.id.res_body)).getText().toString().contains("\"code\""));
            }

            c.get().findViewById(R.id.tv_clear).performClick();
            // Runs pending main-looper work before the count is checked after clearing.
            ShadowLooper.idleMainLooper();
            assertEquals(0, list.getAdapter().getItemCount());
        }
    }
}
