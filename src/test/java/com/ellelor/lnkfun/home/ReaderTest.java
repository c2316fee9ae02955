package com.ellelor.lnkfun.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityZhiTie;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.manager.TransactionDataManager;

import java.time.Duration;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;

/** The rubbing reader, opened as the calligrapher page's character grid opens it. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    private String token;
    private Activity reader;

    @Before
    public void setUp() {
        Backend.reset();
        token = HomeKit.login();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String t = "https://cdn.example/images/bw-%d-t.png";
        ActivityZhiTie.actionStart(from, "兰亭序", "1", "", 0, 101,
                Arrays.asList("page1 bid=1", "page1 bid=2", "page1 bid=3"), Arrays.asList("1永", "2和", "3九"),
                Arrays.asList(String.format(t, 1), String.format(t, 2), String.format(t, 3)));
        reader = HomeKit.next(from);
        TextView name = reader.findViewById(R.id.tv_name);
        Backend.await("the character", () -> name.getText().toString().contains("永"));
    }

    @Test
    public void readerPagesThroughTheCharacters() {
        ViewPager pager = reader.findViewById(R.id.zhitie_viewpager);
        assertTrue(pager.getAdapter().getCount() >= 3);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        TextView name = reader.findViewById(R.id.tv_name);
        Backend.await("the next character", () -> name.getText().toString().contains("和"));
    }

    /** The detail of a character left before it came back leaves the toolbar to the one shown. */
    @Test
    public void lateDetailOfALeftCharacterKeepsTheShownOne() {
        ViewPager pager = reader.findViewById(R.id.zhitie_viewpager);
        pager.setCurrentItem(1, false);
        Backend.settle(); // the reply waits on the main looper
        pager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        assertEquals("永", ((TextView) reader.findViewById(R.id.tv_name)).getText().toString());
    }

    /** The calligrapher page answers a left load by putting a page of two in front of the three. */
    @Test
    public void pagePutInFrontKeepsTheFirstCharacterInView() {
        String t = "https://cdn.example/images/bw-%d-t.png";
        TransactionDataManager.getInstance().setBeiTieUrls(Arrays.asList("page0 bid=4", "page0 bid=5", "page1 bid=1", "page1 bid=2", "page1 bid=3"));
        TransactionDataManager.getInstance().setBeiTieWords(Arrays.asList("-1之", "0乎", "1永", "2和", "3九"));
        TransactionDataManager.getInstance().setBeiTieThumbnails(Arrays.asList(String.format(t, 4), String.format(t, 5),
                String.format(t, 1), String.format(t, 2), String.format(t, 3)));
        EventBus.getDefault().post(new MQEventBus.ResponseLoadMoreZiTie(1));
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((ViewPager) reader.findViewById(R.id.zhitie_viewpager)).getCurrentItem());
    }

    /** A history reader on page 2 asks for page 1 again on the next drag when the first ask fails. */
    @Test
    public void earlierPageThatFailedIsAskedForAgain() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TransactionDataManager.getInstance().setPageNumber(2);
        String t = "https://cdn.example/images/bw-%d-t.png";
        ActivityZhiTie.actionStart(from, "兰亭序", "1", "type_bei_tie_history", 1, 101, Arrays.asList("page2 bid=2", "page2 bid=3"),
                Arrays.asList("2和", "3九"), Arrays.asList(String.format(t, 2), String.format(t, 3)));
        ViewPager pager = HomeKit.next(from).findViewById(R.id.zhitie_viewpager);
        pager.setCurrentItem(0, false);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo on = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        network.setActiveNetworkInfo(null);
        dragPastTheStart(pager);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        network.setActiveNetworkInfo(on);
        dragPastTheStart(pager);
        Backend.await("page 1 in front", () -> pager.getAdapter().getCount() == 5);
    }

    private static void dragPastTheStart(ViewPager pager) {
        pager.beginFakeDrag();
        pager.fakeDragBy(50);
        pager.endFakeDrag();
    }

    @Test
    public void bookmarkIsStored() {
        reader.findViewById(R.id.ll_item_bookmark).performClick();
        Backend.await("the bookmark", () -> Backend.test("/api/user/beitieBookMark", "token", token).contains("永"));
    }

    @Test
    public void collectedCharacterIsStored() {
        reader.findViewById(R.id.ll_item_collect).performClick();
        Backend.await("the collection", () -> Backend.test("/api/beitieword/info", "token", token, "id", "1")
                .contains("\"is_collection\":1"));
    }

    /** An unpaid user is sent to membership instead of downloading. */
    @Test
    public void downloadNeedsMembership() {
        reader.findViewById(R.id.ll_download).performClick();
        Backend.await("the membership page", () -> {
            String next = HomeKit.nextName(reader);
            return next != null && next.endsWith("ActivityMyMembers");
        });
    }

    private Activity wholePages() {
        reader.findViewById(R.id.ll_item_original).performClick();
        Activity pages = HomeKit.next(reader);
        ViewPager pager = pages.findViewById(R.id.viewPager);
        Backend.await("the whole pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        return pages;
    }

    @Test
    public void wholePagesOfTheRubbing() {
        Activity pages = wholePages();
        assertEquals("ActivityWholePictureDetail", pages.getClass().getSimpleName());
    }

    @Test
    public void rubbingInfo() {
        Activity pages = wholePages();
        pages.findViewById(R.id.tv_detail).performClick();
        Activity info = HomeKit.next(pages);
        TextView content = info.findViewById(R.id.tv_content);
        Backend.await("the rubbing info", () -> content.getText().toString().contains("天下第一行书"));
    }
}
