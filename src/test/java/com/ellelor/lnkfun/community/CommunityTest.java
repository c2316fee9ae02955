package com.ellelor.lnkfun.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.MainActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ShuTanZiXunDetailActivity;
import com.ellelor.lnkfun.activity.shequ.PublishArticleActivity;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.zhanghu.login.LoginInfo;
import com.ellelor.lnkfun.entity.zhanghu.login.User;
import com.ellelor.lnkfun.entity.zitie.zixun.STZiXunBean;
import com.ellelor.lnkfun.util.BeanConvertUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * Community and articles against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    @Before
    public void setUp() {
        Backend.reset();
        MoquContext.getInstance().setCurrentUser(null);
        MoquContext.getInstance().setToken("");
    }

    /** Stores a seed user as the login screens do, with a token from the server's login path. */
    public static void login(String mobile, String password) {
        // The login reply carries the user under data.userinfo.
        LoginInfo info = new Gson().fromJson(JsonParser.parseString(Backend.test("/api/user/login", "mobile", mobile,
                "password", password)).getAsJsonObject().getAsJsonObject("data").get("userinfo"), LoginInfo.class);
        User user = BeanConvertUtil.loginInfo2User(info);
        PhoneUtil.saveUserData(RuntimeEnvironment.getApplication(), user);
        MoquContext.getInstance().setToken(info.token);
        MoquContext.getInstance().setCurrentUser(user);
    }

    /** Whether a shown TextView under root has this text, after laying the window out. */
    public static boolean shows(View root, String text) {
        // Lays the window out at 1080×1920 so lists create their rows; before a layout their
        // adapters' rows are not in the view tree.
        View window = root.getRootView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        return has(root, text);
    }

    static boolean has(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Unlike CommunityPostTest.find, EditTexts also match here.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (has(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The screen that the given activity's last startActivity opened, created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Consumes the recorded start; fails if another screen was started.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The new screen is not closed; it lives for the rest of the test.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static String myPosts() {
        return Backend.test("/api/community/mycommunity", "token", MoquContext.getInstance().getToken());
    }

    @Test
    public void publishPostWithPictureUploadsItAndStoresThePost() throws Exception {
        login("13800000001", "123456");
        // A 40×40 PNG in the cache dir serves as the picked picture.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lin-tie.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening with a picture path starts the 临摹 area publish screen, as the title check
        // confirms.
        PublishArticleActivity.toPublishArticle(main, picture.getAbsolutePath());
        PublishArticleActivity publish = next(main, PublishArticleActivity.class);
        assertEquals("临摹区发帖", ((TextView) publish.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) publish.findViewById(R.id.reply_edit)).setText("临《多宝塔碑》一页");
        publish.findViewById(R.id.iv_send).performClick();

        Backend.await("post stored", () -> myPosts().contains("临《多宝塔碑》一页"));
        String posts = myPosts();
        // The stored post holds the URL the upload returned, not the local path.
        assertTrue("uploaded picture", posts.contains("https://new.brushapp.example/files/community/"));
        // Type 2 is the 临摹 list, where the new post must appear.
        assertTrue("临摹 list", Backend.test("/api/community", "type", "2").contains("临《多宝塔碑》一页"));
        Backend.await("screen closed", publish::isFinishing);
    }

    @Test
    public void emptyPostIsRefused() {
        login("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opened with type 1 and sent with no text.
        PublishArticleActivity.toPublishArticle(main, 1);
        PublishArticleActivity publish = next(main, PublishArticleActivity.class);
        publish.findViewById(R.id.iv_send).performClick();
        assertEquals("发帖内容不能为空",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString());
        assertFalse(publish.isFinishing());
        // No post of type 1 was stored.
        assertFalse(myPosts().contains("\"type\":\"1\""));
    }

    @Test
    public void articleCanBeCollected() {
        login("13800000001", "123456");
        STZiXunBean article = new STZiXunBean();
        article.id = "33";
        article.title = "碑与帖的区别";
        article.url = "https://www.app.example/article/33";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShuTanZiXunDetailActivity.toZiXunDetail(main, "type_zi_xun_list", "书坛资讯", article);
        ShuTanZiXunDetailActivity detail = next(main, ShuTanZiXunDetailActivity.class);
        assertTrue(shows(detail.findViewById(R.id.tv_title), "书坛资讯"));
        detail.findViewById(R.id.iv_collection).performClick();
        // A data value of "1" means the article is collected.
        Backend.await("article collected", () -> Backend.test("/api/book/checkcollectionbook", "token",
                MoquContext.getInstance().getToken(), "id", "33").contains("\"data\":\"1\""));
    }
}
