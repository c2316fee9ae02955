package com.ellelor.lnkfun.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.betite.ActivityBuShouSearch;
import com.ellelor.lnkfun.activity.betite.ActivityChineseDictionaryNew;
import com.ellelor.lnkfun.activity.betite.ActivityDictionarySearchNew;
import com.ellelor.lnkfun.activity.betite.ActivityFanJian;
import com.ellelor.lnkfun.activity.betite.ActivityFanJianDetail;
import com.ellelor.lnkfun.activity.betite.ActivityNewSearch;
import com.ellelor.lnkfun.activity.betite.ActivityZhiTie;
import com.ellelor.lnkfun.activity.recognition.ActivityRecognition;
import com.ellelor.lnkfun.activity.recognition.ActivityRecognitionResult;
import com.ellelor.lnkfun.activity.zhanghu.ActivityMyMembers;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.zhanghu.login.User;
import com.ellelor.lnkfun.entity.zhanghu.login.LoginInfo;
import com.ellelor.lnkfun.fragment.beitie.FragmentBuShouList;
import com.ellelor.lnkfun.fragment.beitie.FragmentSearchHistory;
import com.ellelor.lnkfun.util.BeanConvertUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.SPUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The dictionaries, radical search, photo recognition, simplified/traditional characters. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DictionaryTest {

    private static final String MOBILE = "13800000001";

    @Before
    public void setUp() {
        Backend.reset();
        MoquContext.getInstance().setCurrentUser(null);
        MoquContext.getInstance().setToken("");
    }

    /** Stores the user as the app's password login does, with a token from the server's login path. */
    private static void login() {
        String json = Backend.test("/api/user/login", "mobile", MOBILE, "password", "123456");
        LoginInfo info = new Gson().fromJson(JsonParser.parseString(json).getAsJsonObject()
                .getAsJsonObject("data").get("userinfo"), LoginInfo.class);
        User user = BeanConvertUtil.loginInfo2User(info);
        PhoneUtil.saveUserData(RuntimeEnvironment.getApplication(), user);
        MoquContext.getInstance().setToken(info.token);
        MoquContext.getInstance().setCurrentUser(user);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity from, Class<?> expected) {
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type, int type0or1) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getArguments() != null && f.getArguments().getInt("type") == type0or1) return type.cast(f);
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child) && (type != FragmentSearchHistory.class || child.getArguments().getInt("type") == type0or1)) {
                    return type.cast(child);
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String rowTitle(ListView list, int position, int titleId) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(titleId)).getText().toString();
    }

    private static void search(Fragment history, String word) {
        ((EditText) history.getView().findViewById(R.id.et_input)).setText(word);
        history.getView().findViewById(R.id.tv_search).performClick();
    }

    // ---- the calligraphy dictionary -----------------------------------------------------

    @Test
    public void calligraphyDictionaryShowsTheGlyphsOfACharacterByWork() {
        login();
        ActivityNewSearch home = start(ActivityNewSearch.class, new Intent(RuntimeEnvironment.getApplication(), ActivityNewSearch.class));
        search(fragment(home, FragmentSearchHistory.class, 0), "永");

        ActivityDictionarySearchNew result = start(ActivityDictionarySearchNew.class, next(home, ActivityDictionarySearchNew.class));
        Backend.await("glyph groups", () -> {
            ListView list = result.findViewById(R.id.search_result_listview);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 3;
        });
        assertEquals("颜真卿 > 多宝塔碑 > 永", rowTitle(result.findViewById(R.id.search_result_listview), 0, R.id.title));
        assertEquals("永", SPUtil.getInstance("dictionary_search_history_name").getString("dictionary_search_key"));

        // A tap on a glyph opens its rubbing page over the dictionary, which stays open.
        ListView list = result.findViewById(R.id.search_result_listview);
        GridView duoBaoTa = list.getAdapter().getView(0, null, list).findViewById(R.id.gridview);
        duoBaoTa.getAdapter().getView(0, null, duoBaoTa).performClick();
        Intent page = next(result, ActivityZhiTie.class);
        assertEquals("type_main_menu_dictionary", page.getStringExtra("fromType"));
        TextView name = start(ActivityZhiTie.class, page).findViewById(R.id.tv_name);
        Backend.await("the glyph's rubbing page", () -> "永".equals(name.getText().toString()));
        assertFalse(result.isFinishing());
    }

    /** Clearing the stored history and searching again keeps only the new search. */
    @Test
    public void searchAfterClearingTheHistoryStoresOnlyItself() {
        login();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ActivityNewSearch.class);
        search(fragment(start(ActivityNewSearch.class, open), FragmentSearchHistory.class, 0), "永");
        Fragment history = fragment(start(ActivityNewSearch.class, open), FragmentSearchHistory.class, 0);
        history.getView().findViewById(R.id.iv_delete).performClick();
        search(history, "江");
        assertEquals("江", SPUtil.getInstance("dictionary_search_history_name").getString("dictionary_search_key"));
        assertEquals(1, ((RecyclerView) history.getView().findViewById(R.id.recyclerView_history)).getAdapter().getItemCount());
    }

    @Test
    public void searchWithoutLoginSendsToLogin() {
        ActivityNewSearch home = start(ActivityNewSearch.class, new Intent(RuntimeEnvironment.getApplication(), ActivityNewSearch.class));
        search(fragment(home, FragmentSearchHistory.class, 0), "永");
        next(home, ActivityLogin.class);
    }

    // ---- the Chinese dictionary ---------------------------------------------------------

    @Test
    public void chineseDictionaryShowsPinyinRadicalAndMeaning() {
        ActivityChineseDictionaryNew entry = start(ActivityChineseDictionaryNew.class, lookUp("江"));
        TextView pinyin = entry.findViewById(R.id.tv_pinyin);
        Backend.await("dictionary entry", () -> "jiāng".equals(pinyin.getText().toString()));
        assertEquals("部首：氵 部外笔画：3 总笔画：6", ((TextView) entry.findViewById(R.id.tv_bushou)).getText().toString());
        assertNotNull(findText(entry.getWindow().getDecorView(), "江 jiāng\n1. 大河的通称：江河，江山。\n2. 专指长江。"));
    }

    @Test
    public void recreatedDictionaryEntryStillShowsItsPage() {
        ActivityController<ActivityChineseDictionaryNew> c = Robolectric.buildActivity(ActivityChineseDictionaryNew.class, lookUp("江")).setup();
        Backend.await("dictionary entry", () -> "jiāng".equals(((TextView) c.get().findViewById(R.id.tv_pinyin)).getText().toString()));
        c.recreate();
        ShadowLooper.idleMainLooper();
        assertFalse(c.get().getSupportFragmentManager().findFragmentByTag("江").isHidden());
    }

    /** Looks the word up in the Chinese dictionary from the search screen, and gives the entry that it opens. */
    private static Intent lookUp(String word) {
        ActivityNewSearch home = start(ActivityNewSearch.class, new Intent(RuntimeEnvironment.getApplication(), ActivityNewSearch.class));
        home.findViewById(R.id.tv_right).performClick();
        ShadowLooper.idleMainLooper();
        search(fragment(home, FragmentSearchHistory.class, 1), word);
        return next(home, ActivityChineseDictionaryNew.class);
    }

    // ---- search by radical --------------------------------------------------------------

    @Test
    public void pickingARadicalListsItsCharactersGlyphs() {
        login();
        ActivityNewSearch home = start(ActivityNewSearch.class, new Intent(RuntimeEnvironment.getApplication(), ActivityNewSearch.class));
        fragment(home, FragmentBuShouList.class, 0).getView().findViewById(R.id.fl_search).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView radicals = popup.getContentView().findViewById(R.id.recyclerView);
        Backend.await("radicals", () -> radicals.getAdapter().getItemCount() == 5);
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 480, 2000);
        ((View) findText(content, "氵").getParent()).performClick();

        ActivityBuShouSearch result = start(ActivityBuShouSearch.class, next(home, ActivityBuShouSearch.class));
        ListView list = result.findViewById(R.id.recyclerView);
        Backend.await("characters with the radical", () -> list.getAdapter().getCount() == 3);
        assertEquals("江", rowTitle(list, 0, R.id.title));
        assertEquals("氵", SPUtil.getInstance("bu_shou_search_history_name").getString("bu_shou_search_key"));
    }

    // ---- recognise a character from a photo ---------------------------------------------

    @Test
    public void recognitionNeedsTheFeatureBought() {
        login();
        ActivityRecognition screen = start(ActivityRecognition.class, new Intent(RuntimeEnvironment.getApplication(), ActivityRecognition.class));
        Backend.await("purchase check", () -> shadowOf(screen).peekNextStartedActivity() != null);
        next(screen, ActivityMyMembers.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // the native BitmapFactory.decodeFile needs java.io opened to Robolectric
    public void photoOfAGlyphIsRecognisedAndLookedUp() throws Exception {
        ActivityRecognitionResult result = recognise().get();
        assertTrue(((TextView) result.findViewById(R.id.one_score)).getText().toString().matches("\\d+\\.\\d%"));
        Backend.await("dictionary of the character", () -> result.findViewById(R.id.correction).getVisibility() == View.VISIBLE);
    }

    /** Leaving the result before the dictionary answers: the late answer opens no tab on the closed screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void resultLeftBeforeTheDictionaryAnswersStaysClosed() throws Exception {
        ActivityController<ActivityRecognitionResult> result = recognise();
        result.get().finish();
        result.pause().stop().destroy();
        long end = System.currentTimeMillis() + 1000;
        Backend.await("dictionary answer", () -> System.currentTimeMillis() > end);
    }

    /** Opens the result for a photo of 江 as the recognition screen does, once the feature is bought, until 江 is recognised. */
    private static ActivityController<ActivityRecognitionResult> recognise() throws Exception {
        login();
        Backend.test("/__test/grant", "mobile", MOBILE, "right", "literacy", "date", "2099-12-31 23:59:59");
        // The photo: the picture the server shows for the glyph 江 of 多宝塔碑.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "recognition.jpg");
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + System.getProperty("stub.port", "18765")
                + "/images/dict-9005.png").openConnection(Proxy.NO_PROXY);
        try (InputStream in = c.getInputStream(); FileOutputStream out = new FileOutputStream(photo)) {
            out.write(in.readAllBytes());
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ActivityRecognitionResult.class).putExtra("filePath", photo.getPath());
        ActivityController<ActivityRecognitionResult> result = Robolectric.buildActivity(ActivityRecognitionResult.class, intent).setup();
        TextView best = result.get().findViewById(R.id.one_name);
        Backend.await("recognised character", () -> "江".equals(best.getText().toString()));
        return result;
    }

    // ---- traditional and simplified characters ------------------------------------------

    @Test
    public void findsTheArticleOfACharacterAndOpensIt() {
        ActivityFanJian screen = start(ActivityFanJian.class, new Intent(RuntimeEnvironment.getApplication(), ActivityFanJian.class));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Backend.await("articles", () -> list.getAdapter().getItemCount() == 4);
        ((EditText) screen.findViewById(R.id.search_edit)).setText("云");
        screen.findViewById(R.id.search_btn).performClick();
        Backend.await("the character's article", () -> list.getAdapter().getItemCount() == 1);
        ShadowLooper.idleMainLooper();
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("「雲」与「云」：简化为「云」", ((TextView) row.findViewById(R.id.yizi_text_content)).getText().toString());
        row.performClick();

        ActivityFanJianDetail detail = start(ActivityFanJianDetail.class, next(screen, ActivityFanJianDetail.class));
        Backend.await("article", () -> findText(detail.getWindow().getDecorView(), "阅读15300") != null);
    }

    @Test
    public void searchNeedsExactlyOneChineseCharacter() {
        ActivityFanJian screen = start(ActivityFanJian.class, new Intent(RuntimeEnvironment.getApplication(), ActivityFanJian.class));
        ((EditText) screen.findViewById(R.id.search_edit)).setText("ab");
        screen.findViewById(R.id.search_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "必须输入一个汉字！"));
    }
}
