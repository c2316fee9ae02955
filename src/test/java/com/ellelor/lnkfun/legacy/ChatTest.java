package com.ellelor.lnkfun.legacy;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.chat.ActivityRongyun;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** K5: the chat screen's contacts page lists the user's friends from the chat server. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() {
        Backend.reset();
        // The chat "me" page shows the avatar through Universal Image Loader, which MyApplication does not set up.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
    }

    @Test
    public void contactsPageListsFriends() {
        LegacyLogin.as("13800000001", "123456");
        try (ActivityController<ActivityRongyun> c = Robolectric.buildActivity(ActivityRongyun.class).setup()) {
            c.get().findViewById(R.id.layout_friends).performClick();
            final ListView[] list = {null};
            Backend.await("friends", () -> {
                list[0] = c.get().findViewById(R.id.list_view);
                return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
            });
            list[0].measure(0, 0);
            list[0].layout(0, 0, 1080, 1920);
            assertEquals("书友乙", ((TextView) list[0].getChildAt(0).findViewById(R.id.friend_name)).getText().toString());
        }
    }
}
