package com.ellelor.lnkfun.jizi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityJiZi;
import com.ellelor.lnkfun.activity.betite.ActivityJiZiCompose;
import com.ellelor.lnkfun.activity.betite.ActivityJiZiContentList;
import com.ellelor.lnkfun.activity.betite.ActivityJiZiList;
import com.ellelor.lnkfun.activity.betite.ActivityJiZiNew;
import com.ellelor.lnkfun.activity.betite.ActivityPoetryDetail;
import com.ellelor.lnkfun.activity.zhanghu.ActivityMyMembers;
import com.ellelor.lnkfun.fragment.beitie.FragmentPoetryList;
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
        Backend.await("body text and signature stored", () -> Backend.test("/api/collectfont/wordzwselect", "token", token)
                .contains("处处闻啼鸟") && Backend.test("/api/collectfont/wordlkselect", "token", token).contains("山人"));
    }

    // ---- E2 preview ---------------------------------------------------------------

    @Test
    public void e2PreviewShowsOneGlyphPerCharacter() {
        Intent intent = compose("春眠不觉晓", "");
        ActivityShowJZ preview = Robolectric.buildActivity(ActivityShowJZ.class, intent).setup().get();
        GridView grid = preview.findViewById(R.id.showjz_gridview);
        Backend.await("glyph grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);

    }

    // ---- E4 my works -----------------------------------------------------------------------

    @Test
    public void e4MyWorksListsSavedComposition() {
        Backend.test("/api/collectfont/keepwordnew", "token", token, "name", "春晓", "word", "春眠不觉晓",
                "wbid", "9001,9002", "line", "5", "wcolumn", "1");
        ActivityJiZi jizi = Robolectric.buildActivity(ActivityJiZi.class).setup().get();
        jizi.findViewById(R.id.tv_my_jizi).performClick();
        Intent intent = shadowOf(jizi).getNextStartedActivity();
        ActivityJiZiList list = Robolectric.buildActivity(ActivityJiZiList.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        Backend.await("my works", () -> rv.getAdapter().getItemCount() == 1);
    }

    // ---- E5 past texts ---------------------------------------------------------------------

    @Test
    public void e5PastTextsListsStoredBody() {
        ActivityJiZi jizi = Robolectric.buildActivity(ActivityJiZi.class).setup().get();
        jizi.findViewById(R.id.tv_zw_history).performClick();
        Intent intent = shadowOf(jizi).getNextStartedActivity();
        ActivityJiZiContentList list = Robolectric.buildActivity(ActivityJiZiContentList.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        Backend.await("past texts", () -> rv.getAdapter().getItemCount() == 1);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        TextView title = rv.getChildAt(0).findViewById(R.id.tv_content);
        assertEquals("春眠不觉晓", title.getText().toString());
    }

    // ---- E6 poems --------------------------------------------------------------------------

    @Test
    public void e6PoemDetailShowsTextAndStartsJiZiWithIt() {
        ActivityJiZi jizi = Robolectric.buildActivity(ActivityJiZi.class).setup().get();
        jizi.findViewById(R.id.tv_poem_jizi).performClick();
        Backend.await("poem tab", () -> jizi.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof FragmentPoetryList && f.getView() != null));
        RecyclerView rv = jizi.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentPoetryList).findFirst().get().getView().findViewById(R.id.recyclerView);
        Backend.await("poems", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        rv.getChildAt(0).performClick();
        Intent intent = shadowOf(jizi).getNextStartedActivity();
        ActivityPoetryDetail detail = Robolectric.buildActivity(ActivityPoetryDetail.class, intent).setup().get();
        assertEquals("春眠不觉晓，处处闻啼鸟。夜来风雨声，花落知多少。",
                ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        detail.findViewById(R.id.tv_jizi).performClick();
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityJiZi.class.getName(), back.getComponent().getClassName());
        assertEquals("春晓", back.getStringExtra("name"));
    }

    // ---- E7 new jizi: the purchase check stays in force ------------------------------------

    @Test
    public void e7UnpaidUserIsSentToMembership() {
        ActivityJiZiNew jizi = Robolectric.buildActivity(ActivityJiZiNew.class).setup().get();
        ((EditText) jizi.findViewById(R.id.jizi_edit_content)).setText("春眠不觉晓");
        jizi.findViewById(R.id.jizi_tv_save).performClick();
        Backend.await("membership screen", () -> {
            Intent next = shadowOf(jizi).peekNextStartedActivity();
            return next != null && ActivityMyMembers.class.getName().equals(next.getComponent().getClassName());
        });
    }

    // ---- E3 free layout --------------------------------------------------------------------

    @Test
    public void e3LayoutOpensFreeComposeWithTheGlyphs() {
        ActivityShowJZ preview = Robolectric.buildActivity(ActivityShowJZ.class, compose("春眠不觉晓", "")).setup().get();
        GridView grid = preview.findViewById(R.id.showjz_gridview);
        Backend.await("glyph grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
        preview.findViewById(R.id.ll_pai_ban).performClick();
        Intent intent = shadowOf(preview).getNextStartedActivity();
        assertEquals(ActivityJiZiCompose.class.getName(), intent.getComponent().getClassName());
        ActivityJiZiCompose free = Robolectric.buildActivity(ActivityJiZiCompose.class, intent).setup().get();
        assertEquals(false, free.isFinishing());
    }
}
