package com.ellelor.lnkfun.jizi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityDictionarySearchNew;
import com.ellelor.lnkfun.activity.betite.ActivityJiZi;
import com.ellelor.lnkfun.activity.betite.ActivityJiZiCompose;
import com.ellelor.lnkfun.activity.betite.ActivityJiZiContentList;
import com.ellelor.lnkfun.activity.betite.ActivityJiZiList;
import com.ellelor.lnkfun.activity.betite.ActivityJiZiNew;
import com.ellelor.lnkfun.activity.betite.ActivityJiZiNewList;
import com.ellelor.lnkfun.activity.betite.ActivityShowJZNew;
import com.ellelor.lnkfun.activity.betite.ActivityPoetryDetail;
import com.ellelor.lnkfun.activity.zhanghu.ActivityMyMembers;
import com.ellelor.lnkfun.fragment.beitie.FragmentPoetryList;
import com.ellelor.lnkfun.activity.betite.ActivityShowJZ;
import com.ellelor.lnkfun.entity.zitie.jizi.JZSelectFontBean;
import com.ellelor.lnkfun.entity.zitie.jizi.JZText;
import com.ellelor.lnkfun.manager.BeiTieHistoryManager;
import com.ellelor.lnkfun.manager.TransactionDataManager;
import com.ellelor.lnkfun.personal.Session;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.net.Proxy;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import imaging.ImageProcessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Jizi composition, preview, works, past texts, poems, free layout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JiZiTest {

    private String token;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        Backend.reset();
        token = Session.login("13800000001", "123456");
        // The fonts a user chose before, stored as ActivityJiZi stores them (body first choice, backup, signature).
        BeiTieHistoryManager.getManager().saveNewJiZiSelectFont(new JZSelectFontBean("颜真卿", "楷书", "多宝塔碑", 11, 1, 111), 0);
        BeiTieHistoryManager.getManager().saveNewJiZiSelectFont(new JZSelectFontBean("王羲之", "行书", "兰亭序", 21, 2, 211), 1);
        BeiTieHistoryManager.getManager().saveNewJiZiSelectFont(new JZSelectFontBean("欧阳询", "楷书", "九成宫醴泉铭", 12, 1, 121), 3);
    }

    /** Closes the screens a test opened, so their event-bus subscribers do not answer the next test. */
    @After
    public void tearDown() {
        screens.forEach(ActivityController::close);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Opens the preview as ActivityJiZi does for the text and signature typed. */
    private Intent compose(ActivityJiZi jizi, String text, String signature) {
        ((EditText) jizi.findViewById(R.id.jizi_edit_content)).setText(text);
        ((EditText) jizi.findViewById(R.id.jizi_edit_lk)).setText(signature);
        jizi.findViewById(R.id.jizi_tv_save).performClick();
        Intent next = shadowOf(jizi).getNextStartedActivity();
        assertEquals(ActivityShowJZ.class.getName(), next.getComponent().getClassName());
        return next;
    }

    // ---- compose ------------------------------------------------------------------------

    @Test
    public void generateOpensPreviewAndStoresText() {
        ActivityJiZi jizi = open(ActivityJiZi.class, null);
        // 字体: the body's first choice becomes 楷书's second calligrapher, 欧阳询.
        jizi.findViewById(R.id.tv_zw_sx).performClick();
        RecyclerView calligraphers = ShadowDialog.getLatestDialog().findViewById(R.id.rcv_calligrapher);
        Backend.await("calligraphers of 楷书", () -> calligraphers.getAdapter().getItemCount() == 3);
        calligraphers.measure(0, 0);
        calligraphers.layout(0, 0, 540, 1920);
        assertEquals("O", ((TextView) calligraphers.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_spinner_title)).getText().toString());
        View ouYangXun = calligraphers.getLayoutManager().findViewByPosition(2); // after the letter row O
        // The side bar's Y scrolls 颜真卿's works to their letter row Y (after 多宝塔碑).
        RecyclerView works = ShadowDialog.getLatestDialog().findViewById(R.id.rcv_calligraphy);
        works.measure(0, 0);
        works.layout(0, 0, 540, 40);
        View bar = ShadowDialog.getLatestDialog().findViewById(R.id.slideBar);
        bar.layout(0, 0, 24, 270); // 27 letters of 10 px
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12, 245, 0));
        works.measure(0, 0);
        works.layout(0, 0, 540, 40);
        assertEquals(1, ((LinearLayoutManager) works.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals("欧阳询", ((TextView) ouYangXun.findViewById(R.id.tv_spinner_title)).getText().toString());
        ouYangXun.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        Intent preview = compose(jizi, "春晓", "山人");
        assertEquals("春晓", preview.getStringExtra("text"));
        assertEquals(2, preview.getIntExtra("line", 0));
        Backend.await("body text and signature stored", () -> Backend.test("/api/collectfont/wordzwselect", "token", token)
                .contains("春晓") && Backend.test("/api/collectfont/wordlkselect", "token", token).contains("山人"));
        GridView grid = open(ActivityShowJZ.class, preview).findViewById(R.id.showjz_gridview);
        Backend.await("glyph grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        assertEquals("https://cdn.example/images/jz-9022.png", picture(grid, 0)); // 春 of 欧阳询
    }

    @Test
    public void confirmBeforeFontsArriveKeepsDialogOpen() {
        ActivityJiZi jizi = open(ActivityJiZi.class, null);
        // No font list yet: its answer waits on the main looper, which the clicks do not run.
        TransactionDataManager.getInstance().getJzFontList().clear();
        jizi.findViewById(R.id.tv_zw_sx).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void textEndingInBlankLinesIsKept() {
        // Started with the extras of its toJiZi (signature, body), as a poem or theory quote opens it.
        ActivityJiZi jizi = open(ActivityJiZi.class, new Intent(RuntimeEnvironment.getApplication(), ActivityJiZi.class)
                .putExtra("name", "山人").putExtra("content", "春眠\n\n"));
        assertEquals("春眠\n\n", ((EditText) jizi.findViewById(R.id.jizi_edit_content)).getText().toString());
    }

    // ---- preview ---------------------------------------------------------------

    /** The preview of the text as ActivityJiZi opens it, once its glyph grid is filled. */
    private ActivityShowJZ preview(String text, int cells) {
        ActivityShowJZ preview = open(ActivityShowJZ.class, compose(open(ActivityJiZi.class, null), text, ""));
        GridView grid = preview.findViewById(R.id.showjz_gridview);
        Backend.await("glyph grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == cells);
        return preview;
    }

    private static String picture(GridView grid, int cell) {
        return ((JZText) grid.getAdapter().getItem(cell)).getPicture();
    }

    @Test
    public void previewShowsOneGlyphPerCharacter() {
        GridView grid = preview("春眠不觉晓", 5).findViewById(R.id.showjz_gridview);
        assertEquals("https://cdn.example/images/jz-9005.png", picture(grid, 4));
        assertCellsShownOnScreen(grid);
    }

    /** Each cell of the laid-out grid shows its glyph in a square wholly on the screen. */
    private static void assertCellsShownOnScreen(GridView grid) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(grid.getChildCount() > 0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView glyph = grid.getChildAt(i).findViewById(R.id.jizishow_item_img);
            int[] at = new int[2];
            glyph.getLocationOnScreen(at);
            assertTrue(glyph.getWidth() > 0 && glyph.getWidth() == glyph.getHeight()
                    && at[0] >= 0 && at[0] + glyph.getWidth() <= grid.getRootView().getWidth());
            Backend.await("glyph " + i, () -> glyph.getDrawable() instanceof BitmapDrawable);
        }
    }

    @Test
    public void saveUploadsThePictureAndStoresTheWork() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityShowJZ preview = preview("春眠不觉晓", 5);
        preview.findViewById(R.id.tv_save).performClick();
        Backend.await("saved", () -> "图片已保存至我的集字和相册".equals(Session.lastToast()));
        JsonObject work = JsonParser.parseString(Backend.test("/api/collectfont/wordnewlist", "token", token))
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("春眠不觉晓", work.get("word").getAsString());
        assertEquals("9001,9002,9003,9004,9005,", work.get("wbid").getAsString());
        // The uploaded picture: the five characters in one column.
        URL stored = new URL("http://127.0.0.1:" + System.getProperty("stub.port", "18765")
                + new URL(work.get("picture").getAsString()).getPath());
        BufferedImage picture = ImageIO.read(stored.openConnection(Proxy.NO_PROXY).getInputStream());
        assertTrue(picture.getHeight() > picture.getWidth());
    }

    @Test
    public void replaceOneGlyphWithOneOfAnotherWork() {
        ActivityShowJZ preview = preview("永和", 2);
        GridView grid = preview.findViewById(R.id.showjz_gridview);
        assertEquals("https://cdn.example/images/jz-9016.png", picture(grid, 0));
        replaceFirstWithLanTingXu(preview, R.id.left_btn); // 仅替换此字
        Backend.await("永 of 兰亭序", () -> "https://cdn.example/images/dict-9003.png".equals(picture(grid, 0)));
        assertEquals("https://cdn.example/images/jz-9017.png", picture(grid, 1));
    }

    @Test
    public void replaceAllTakesEveryGlyphFromTheChosenWork() {
        ActivityShowJZ preview = preview("永和", 2);
        GridView grid = preview.findViewById(R.id.showjz_gridview);
        replaceFirstWithLanTingXu(preview, R.id.right_btn); // 替换全部字
        Backend.await("和 of 兰亭序", () -> "https://cdn.example/images/jz-9028.png".equals(picture(grid, 1)));
        assertEquals("https://cdn.example/images/jz-9027.png", picture(grid, 0));
    }

    /** Long-presses the first cell, picks 兰亭序's 永 in the dictionary and answers the replace dialog with scope. */
    private void replaceFirstWithLanTingXu(ActivityShowJZ preview, int scope) {
        GridView grid = preview.findViewById(R.id.showjz_gridview);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        pickLanTingXuYong(chooseFromApp(preview), scope);
    }

    /** Answers the replace popup with "choose from the app", which opens the dictionary. */
    private ActivityDictionarySearchNew chooseFromApp(Activity from) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btnChooseFromApp).performClick();
        return open(ActivityDictionarySearchNew.class, shadowOf(from).getNextStartedActivity());
    }

    /** Picks 兰亭序's 永 in the dictionary searched for 永 and answers the replace dialog with scope. */
    private void pickLanTingXuYong(ActivityDictionarySearchNew dictionary, int scope) {
        ListView works = dictionary.findViewById(R.id.search_result_listview);
        Backend.await("glyphs of 永", () -> works.getAdapter() != null && works.getAdapter().getCount() == 3);
        GridView lanTingXu = works.getAdapter().getView(2, null, works).findViewById(R.id.gridview);
        lanTingXu.getAdapter().getView(0, null, lanTingXu).performClick();
        ShadowDialog.getLatestDialog().findViewById(scope).performClick();
    }

    @Test
    public void recolourPaintsGlyphsAndMissingCharacters() {
        ActivityShowJZ preview = preview("春风", 2);
        GridView grid = preview.findViewById(R.id.showjz_gridview);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        preview.findViewById(R.id.ll_huan_se).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_color3).performClick(); // 黑纸白字
        Backend.await("recoloured grid", () -> {
            grid.layout(0, 0, 1080, 1920);
            TextView missing = grid.getChildAt(1).findViewById(R.id.jizishow_item_txt);
            return missing.getCurrentTextColor() == Color.WHITE;
        });
        assertEquals(Color.BLACK, ((ColorDrawable) grid.getChildAt(1).findViewById(R.id.jizishow_item_txt).getBackground()).getColor());
        ImageView glyph = grid.getChildAt(0).findViewById(R.id.jizishow_item_img);
        // The glyph picture is repainted in the two colours only: paper and strokes.
        Backend.await("recoloured glyph", () -> {
            Bitmap shown = glyph.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) glyph.getDrawable()).getBitmap() : null;
            return shown != null && shown.getPixel(2, 2) != shown.getPixel(60, 60)
                    && Arrays.asList(Color.BLACK, Color.WHITE).containsAll(Arrays.asList(shown.getPixel(2, 2), shown.getPixel(60, 60)));
        });
    }

    /** 换色's colorizeBitmap: a fully transparent first colour gives alpha output, so the paper stays see-through. */
    @Test
    public void recolourWithTransparentPaperKeepsTheAlpha() {
        Bitmap glyph = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        glyph.eraseColor(Color.WHITE);
        new Canvas(glyph).drawRect(40, 40, 80, 80, new Paint());
        Bitmap recoloured = ImageProcessor.colorizeBitmap(glyph, Color.TRANSPARENT, Color.RED);
        assertEquals(0, Color.alpha(recoloured.getPixel(2, 2)));
        assertEquals(Color.RED, recoloured.getPixel(60, 60));
    }

    @Test
    public void borderIsDrawnBehindEveryCellUntilNoBorderIsChosen() {
        ActivityShowJZ preview = preview("春眠", 2);
        GridView grid = preview.findViewById(R.id.showjz_gridview);
        preview.findViewById(R.id.ll_xian_ge).performClick();
        GridView red = ShadowDialog.getLatestDialog().findViewById(R.id.grid_red);
        red.getAdapter().getView(0, null, red).findViewById(R.id.ll_item).performClick();
        assertEquals(View.VISIBLE, cell(grid, 1).findViewById(R.id.jizishow_item_border).getVisibility());

        preview.findViewById(R.id.ll_xian_ge).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no_border).performClick();
        assertEquals(View.GONE, cell(grid, 1).findViewById(R.id.jizishow_item_border).getVisibility());
    }

    private static View cell(GridView grid, int index) {
        return grid.getAdapter().getView(index, null, grid);
    }

    // ---- my works -----------------------------------------------------------------------

    @Test
    public void myWorksListsSavedCompositionAndReopensIt() {
        saveWork("春眠不觉晓", "9001,9002,9003,9004,9005,");
        ActivityJiZi jizi = open(ActivityJiZi.class, null);
        jizi.findViewById(R.id.tv_my_jizi).performClick();
        Intent intent = shadowOf(jizi).getNextStartedActivity();
        ActivityJiZiList list = open(ActivityJiZiList.class, intent);
        rows(list, 1).getChildAt(0).performClick();
        ActivityShowJZ preview = open(ActivityShowJZ.class, shadowOf(list).getNextStartedActivity());
        GridView grid = preview.findViewById(R.id.showjz_gridview);
        Backend.await("saved glyphs", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
        assertEquals("https://cdn.example/images/jz-9003.png", picture(grid, 2));
    }

    /** Stores a work as the preview saves it: the text, its glyph ids and a one-column grid. */
    private String saveWork(String text, String ids) {
        return JsonParser.parseString(Backend.test("/api/collectfont/keepwordnew", "token", token, "name", text, "word", text,
                "wbid", ids, "line", String.valueOf(text.length()), "wcolumn", "1", "picture", "https://cdn.example/images/work.png"))
                .getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
    }

    /** The newer works list as reached from ActivityJiZi: my works, then its link to ActivityJiZiNewList. */
    private ActivityJiZiNewList newWorks() {
        ActivityJiZi jizi = open(ActivityJiZi.class, null);
        jizi.findViewById(R.id.tv_my_jizi).performClick();
        ActivityJiZiList list = open(ActivityJiZiList.class, shadowOf(jizi).getNextStartedActivity());
        list.findViewById(R.id.tv_old_ji_zi).performClick();
        return open(ActivityJiZiNewList.class, shadowOf(list).getNextStartedActivity());
    }

    private static RecyclerView rows(Activity screen, int count) {
        RecyclerView rv = screen.findViewById(R.id.recyclerView);
        Backend.await(count + " rows", () -> rv.getAdapter().getItemCount() == count);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    @Test
    public void newWorksListSearchesAndDeletes() {
        saveWork("春眠不觉晓", "9001,9002,9003,9004,9005,");
        saveWork("处处闻啼鸟", "9006,9007,9008,9009,9010,");
        ActivityJiZiNewList works = newWorks();
        RecyclerView rv = rows(works, 2);
        assertEquals("处处闻啼鸟", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        ((EditText) works.findViewById(R.id.search_edit)).setText("春眠");
        works.findViewById(R.id.search_btn).performClick();
        rv = rows(works, 1);
        assertEquals("春眠不觉晓", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        rv.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        rows(works, 0);
        String left = Backend.test("/api/collectfont/wordnewlist", "token", token);
        assertTrue(left.contains("处处闻啼鸟") && !left.contains("春眠不觉晓"));
    }

    @Test
    public void searchKeepsItsRowsWhenMoreIsLoaded() {
        saveWork("春眠不觉晓", "9001,9002,9003,9004,9005,");
        for (int i = 0; i < 20; i++) {
            saveWork("处处闻啼鸟", "9006,9007,9008,9009,9010,");
        }
        ActivityJiZi jizi = open(ActivityJiZi.class, null);
        jizi.findViewById(R.id.tv_my_jizi).performClick();
        ActivityJiZiList list = open(ActivityJiZiList.class, shadowOf(jizi).getNextStartedActivity());
        rows(list, 20); // the first of two pages
        ((EditText) list.findViewById(R.id.search_edit)).setText("春眠");
        list.findViewById(R.id.search_btn).performClick();
        rows(list, 1);
        Dialog searching = ShadowDialog.getLatestDialog();
        // The user pulls the list up past its end, which loads the next page.
        View refresh = list.findViewById(R.id.refreshLayout);
        for (int y = 300; y >= 0; y -= 50) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 300 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 540, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 540, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Backend.await("next page answered", () -> ShadowDialog.getLatestDialog() != searching
                && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("春眠不觉晓", ((TextView) rows(list, 1).getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void newWorkOpensInTheNewPreviewWithItsGlyphsAndSavesOverIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String id = saveWork("春眠不觉晓", "9001,9002,9003,9004,9005,");
        ActivityJiZiNewList works = newWorks();
        rows(works, 1).getChildAt(0).performClick();
        ActivityShowJZNew preview = open(ActivityShowJZNew.class, shadowOf(works).getNextStartedActivity());
        GridView grid = preview.findViewById(R.id.showjz_gridview);
        Backend.await("saved glyphs", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
        assertEquals("https://cdn.example/images/jz-9001.png", picture(grid, 0));
        assertEquals("https://cdn.example/images/jz-9005.png", picture(grid, 4));
        assertCellsShownOnScreen(grid);
        // On the newer preview, saving stores the work again under its own id, with a new picture.
        preview.findViewById(R.id.tv_save).performClick();
        Backend.await("saved", () -> "图片已保存至我的集字和相册".equals(Session.lastToast()));
        com.google.gson.JsonArray stored = JsonParser.parseString(Backend.test("/api/collectfont/wordnewlist", "token", token))
                .getAsJsonObject().getAsJsonArray("data");
        assertEquals(1, stored.size());
        JsonObject work = stored.get(0).getAsJsonObject();
        assertEquals(id, work.get("id").getAsString());
        assertEquals("9001,9002,9003,9004,9005,", work.get("wbid").getAsString());
        assertFalse("https://cdn.example/images/work.png".equals(work.get("picture").getAsString()));
        // Once the work is closed, a new composition of the same characters still saves.
        screens.remove(screens.size() - 1).close();
        preview("春眠不觉晓", 5).findViewById(R.id.tv_save).performClick();
        Backend.await("saved as a second work", () -> JsonParser.parseString(Backend.test("/api/collectfont/wordnewlist", "token", token))
                .getAsJsonObject().getAsJsonArray("data").size() == 2);
    }

    // ---- past texts ---------------------------------------------------------------------

    @Test
    public void pastTextsListsStoredBody() {
        ActivityJiZi jizi = open(ActivityJiZi.class, null);
        jizi.findViewById(R.id.tv_zw_history).performClick();
        Intent intent = shadowOf(jizi).getNextStartedActivity();
        ActivityJiZiContentList list = open(ActivityJiZiContentList.class, intent);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        Backend.await("past texts", () -> rv.getAdapter().getItemCount() == 1);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        TextView title = rv.getChildAt(0).findViewById(R.id.tv_content);
        assertEquals("春眠不觉晓", title.getText().toString());
    }

    // ---- poems --------------------------------------------------------------------------

    @Test
    public void poemDetailShowsTextAndStartsJiZiWithIt() {
        ActivityJiZi jizi = open(ActivityJiZi.class, null);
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
        ActivityPoetryDetail detail = open(ActivityPoetryDetail.class, intent);
        assertEquals("春眠不觉晓，处处闻啼鸟。夜来风雨声，花落知多少。",
                ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        detail.findViewById(R.id.tv_jizi).performClick();
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityJiZi.class.getName(), back.getComponent().getClassName());
        assertEquals("春晓", back.getStringExtra("name"));
    }

    // ---- new jizi: the purchase check stays in force ------------------------------------

    @Test
    public void unpaidUserIsSentToMembership() {
        ActivityJiZiNew jizi = open(ActivityJiZiNew.class, null);
        ((EditText) jizi.findViewById(R.id.jizi_edit_content)).setText("春眠不觉晓");
        jizi.findViewById(R.id.jizi_tv_save).performClick();
        Backend.await("membership screen", () -> {
            Intent next = shadowOf(jizi).peekNextStartedActivity();
            return next != null && ActivityMyMembers.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void newEditorStoresItsTextsOpensThePreviewAndLinksToPastTextsAndWorks() {
        Backend.test("/__test/grant", "mobile", "13800000001", "right", "jizhi", "date", "2099-12-31 23:59:59");
        // Nothing opens it: started by its intent, with the extras of its toJiZi (signature, body).
        ActivityJiZiNew jizi = open(ActivityJiZiNew.class, new Intent(RuntimeEnvironment.getApplication(), ActivityJiZiNew.class)
                .putExtra("name", "山人").putExtra("content", "处处闻啼鸟"));
        assertEquals("处处闻啼鸟", ((EditText) jizi.findViewById(R.id.jizi_edit_content)).getText().toString());
        jizi.findViewById(R.id.jizi_tv_save).performClick();
        Backend.await("body text and signature stored", () -> Backend.test("/api/collectfont/wordlkselect", "token", token).contains("山人"));
        ActivityShowJZNew preview = open(ActivityShowJZNew.class, shadowOf(jizi).getNextStartedActivity());
        GridView grid = preview.findViewById(R.id.showjz_gridview);
        Backend.await("glyph grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        assertEquals("https://cdn.example/images/jz-9006.png", picture(grid, 0));
        jizi.findViewById(R.id.tv_zw_history).performClick();
        ActivityJiZiContentList past = open(ActivityJiZiContentList.class, shadowOf(jizi).getNextStartedActivity());
        assertEquals("处处闻啼鸟", ((TextView) rows(past, 2).getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        jizi.findViewById(R.id.tv_my_jizi).performClick();
        assertEquals(ActivityJiZiNewList.class.getName(), shadowOf(jizi).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- free layout --------------------------------------------------------------------

    @Test
    public void freeLayoutLaysOutTheGlyphsOfTheText() {
        ActivityJiZiCompose free = freeLayout();
        assertEquals("调整每行字数", ((TextView) free.findViewById(R.id.tv_title)).getText().toString());
        // One column of six cells: the five glyphs as pictures, then 风, which no font has, as text.
        ViewGroup columns = free.findViewById(R.id.jizi_compose_view).findViewById(R.id.ll_content);
        assertEquals(1, columns.getChildCount());
        ViewGroup column = (ViewGroup) columns.getChildAt(0);
        assertEquals(6, column.getChildCount());
        for (int i = 0; i < 5; i++) {
            ImageView glyph = (ImageView) column.getChildAt(i);
            Backend.await("glyph " + i, () -> glyph.getDrawable() != null);
        }
        assertEquals("风", ((TextView) column.getChildAt(5)).getText().toString());
    }

    /** 风, shown as text, replaced by 兰亭序's 永 can be long-pressed again to choose another, as the tip says. */
    @Test
    public void textCellReplacedByAGlyphCanBeChosenAgain() {
        ActivityJiZiCompose free = freeLayout();
        ViewGroup column = (ViewGroup) ((ViewGroup) free.findViewById(R.id.jizi_compose_view).findViewById(R.id.ll_content)).getChildAt(0);
        column.getChildAt(5).performLongClick();
        ActivityDictionarySearchNew dictionary = chooseFromApp(free);
        EditText search = dictionary.findViewById(R.id.et_search);
        search.setText("永");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        pickLanTingXuYong(dictionary, R.id.left_btn); // 仅替换此字
        Backend.await("永 in place of 风", () -> column.getChildAt(5) instanceof ImageView);
        PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        column.getChildAt(5).performLongClick();
        assertNotSame(first, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** Opens the free layout from the preview of 春眠不觉晓风. */
    private ActivityJiZiCompose freeLayout() {
        ActivityShowJZ preview = preview("春眠不觉晓风", 6);
        preview.findViewById(R.id.ll_pai_ban).performClick();
        Intent intent = shadowOf(preview).getNextStartedActivity();
        assertEquals(ActivityJiZiCompose.class.getName(), intent.getComponent().getClassName());
        return open(ActivityJiZiCompose.class, intent);
    }
}
