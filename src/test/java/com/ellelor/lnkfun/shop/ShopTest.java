package com.ellelor.lnkfun.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.MainActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityBaiBaoXiang;
import com.ellelor.lnkfun.activity.betite.ActivityYouzanWeb;
import com.ellelor.lnkfun.manager.BuyInfoManager;
import com.ellelor.lnkfun.personal.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    /** The shop address comes from the server and opens the shop page titled 文房四宝; the page's bridge can close it. */
    @Test
    public void shopOpensWithServerAddressAndBridgeClosesIt() {
        Session.login("13800000001", "123456");
        Intent[] shop = new Intent[1];
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            // Called with main as the context, so the shop page is started from main.
            BuyInfoManager.getInstance().getShopUrl(main.get());
            Backend.await("shop page", () -> (shop[0] = shadowOf(main.get()).getNextStartedActivity()) != null);
        }
        // The intent was kept in shop[0], so it is checked after main is closed.
        assertEquals(ActivityYouzanWeb.class.getName(), shop[0].getComponent().getClassName());
        assertTrue(shop[0].getStringExtra(ActivityYouzanWeb.SIGN_URL).startsWith("https://wx.youzan.example/"));
        try (ActivityController<ActivityYouzanWeb> c = Robolectric.buildActivity(ActivityYouzanWeb.class, shop[0]).setup()) {
            assertEquals("文房四宝", ((TextView) c.get().findViewById(R.id.tv_title)).getText().toString());
            // JSBridge is an inner class, so it is built on the activity; the message matches what
            // the page posts.
            c.get().new JSBridge().postMessage("{\"method\":\"closeWebView\"}");
            Backend.await("bridge closes the page", c.get()::isFinishing);
        }
    }

    /** The treasure box lists the server's entries; a shop entry opens the shop page and its visit is counted. */
    @Test
    public void treasureBoxListsEntriesAndOpensShopEntry() {
        // There is no login here; the treasure box loads without a session.
        try (ActivityController<ActivityBaiBaoXiang> c = Robolectric.buildActivity(ActivityBaiBaoXiang.class).setup()) {
            RecyclerView list = c.get().findViewById(R.id.recyclerView);
            // The wait is for exactly three entries, so the first row can be read.
            Backend.await("entries", () -> list.getChildCount() == 3);
            assertEquals("文房商城", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
            list.getChildAt(0).performClick();
            Intent next = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(ActivityYouzanWeb.class.getName(), next.getComponent().getClassName());
            // Backend.test polls the chest listing until its text holds "uv":1.
            Backend.await("visit counted", () -> Backend.test("/api/chest", "page", "1").contains("\"uv\":1"));
        }
    }
}
