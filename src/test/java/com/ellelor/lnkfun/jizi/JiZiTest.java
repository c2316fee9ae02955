package com.ellelor.lnkfun.jizi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityJiZi;
import com.ellelor.lnkfun.activity.betite.ActivityShowJZ;
import com.ellelor.lnkfun.entity.zitie.jizi.JZSelectFontBean;
import com.ellelor.lnkfun.manager.BeiTieHistoryManager;
import com.ellelor.lnkfun.personal.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs E1–E7: jizi composition, preview, works, past texts, poems, free layout. */
@RunWith(RobolectricTestRunner.class)
public class JiZiTest {

    private String token;

    @Before
    public void setUp() {
        Backend.reset();
        token = Session.login("13800000001", "123456");
        // The fonts a user chose before, stored as ActivityJiZi stores them (body first choice, backup, signature).
        BeiTieHistoryManager.getManager().saveNewJiZiSelectFont(new JZSelectFontBean("颜真卿", "楷书", "多宝塔碑", 11, 1, 111), 0);
        BeiTieHistoryManager.getManager().saveNewJiZiSelectFont(new JZSelectFontBean("王羲之", "行书", "兰亭序", 21, 2, 211), 1);
        BeiTieHistoryManager.getManager().saveNewJiZiSelectFont(new JZSelectFontBean("欧阳询", "楷书", "九成宫醴泉铭", 12, 1, 121), 3);
    }

    /** Opens the preview as ActivityJiZi does for the text and signature typed. */
    private Intent compose(String text, String signature) {
        ActivityJiZi jizi = Robolectric.buildActivity(ActivityJiZi.class).setup().get();
        ((EditText) jizi.findViewById(R.id.jizi_edit_content)).setText(text);
        ((EditText) jizi.findViewById(R.id.jizi_edit_lk)).setText(signature);
        jizi.findViewById(R.id.jizi_tv_save).performClick();
        Intent next = shadowOf(jizi).getNextStartedActivity();
        assertEquals(ActivityShowJZ.class.getName(), next.getComponent().getClassName());
        return next;
    }

    // ---- E1 compose ------------------------------------------------------------------------

    @Test
    public void e1GenerateOpensPreviewAndStoresText() {
        Intent preview = compose("处处闻啼鸟", "山人");
        assertEquals("处处闻啼鸟", preview.getStringExtra("text"));
        assertEquals(5, preview.getIntExtra("line", 0));
        Backend.await("body text stored", () -> Backend.test("/api/collectfont/wordzwselect", "token", token)
                .contains("处处闻啼鸟"));
        assertTrue(Backend.test("/api/collectfont/wordlkselect", "token", token).contains("山人"));
    }
}
