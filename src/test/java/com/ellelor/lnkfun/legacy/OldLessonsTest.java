package com.ellelor.lnkfun.legacy;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.lesson.MyLessonActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** K4: "my lessons" lists the open lessons the user collected. */
@RunWith(RobolectricTestRunner.class)
public class OldLessonsTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void myLessonsListsCollectedOpenLesson() {
        LegacyLogin.as("13800000001", "123456");
        try (ActivityController<MyLessonActivity> c = Robolectric.buildActivity(MyLessonActivity.class).setup()) {
            assertEquals("收藏课程", ((TextView) c.get().findViewById(R.id.tv_title)).getText().toString());
            final ListView[] list = {null};
            Backend.await("collected lessons", () -> {
                list[0] = c.get().findViewById(R.id.listView);
                return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
            });
            list[0].measure(0, 0);
            list[0].layout(0, 0, 1080, 1920);
            TextView title = list[0].getChildAt(0).findViewById(R.id.introduce_content);
            assertEquals("楷书入门：永字八法", title.getText().toString());
        }
    }
}
