package com.ellelor.lnkfun.community;

import static com.ellelor.lnkfun.community.CommunityTest.login;
import static com.ellelor.lnkfun.community.CommunityTest.next;
import static com.ellelor.lnkfun.community.CommunityTest.shows;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.MainActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.shequ.DaRenActivity;
import com.ellelor.lnkfun.activity.shequ.ShaiShaiActivity;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.manager.ConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Community posts from tab 3: browse, read, comment and a user's page.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityPostTest {

    /**
     * Seeded post texts: COPY is in the 临摹 list, WORK in the 创作 list.
     */
    static final String COPY = "临摹：颜真卿《多宝塔碑》";
    static final String WORK = "创作：小楷《心经》一页";

    @Before
    public void setUp() {
        // Clears the server and starts logged out; login() sets user and token where a test needs
        // them.
        Backend.reset();
        MoquContext.getInstance().setCurrentUser(null);
        MoquContext.getInstance().setToken("");
    }

    /**
     * First visible TextView with exactly this text; hidden subtrees are skipped, and EditTexts
     * are skipped so typed input never matches.
     */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && !(root instanceof EditText)
                && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Opens tab 3 (动态), where the community's 临摹 list is shown first; optionally switches to 创作. */
    static MainActivity communityTab(boolean works, String post) {
        // The launcher is left open for the rest of the test.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(3).performClick();
        // Wait for the first list before switching, so the 创作 tap is not lost to the initial load.
        Backend.await("临摹 list", () -> shows(main.findViewById(android.R.id.content), COPY));
        if (works) {
            main.findViewById(R.id.tv_tab2).performClick();
        }
        Backend.await("post shown", () -> shows(main.findViewById(android.R.id.content), post));
        return main;
    }

    /** The row view of the post, found from its content text. */
    static View row(MainActivity main, String post, int id) {
        View v = find(main.findViewById(android.R.id.content), post);
        // Walks up to the row's root; throws if the text is not shown or no ancestor is a row.
        while (v.getId() != R.id.huodong_item_root) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    @Test
    public void tabThreeListsPostsByTypeAndOpensOne() {
        MainActivity main = communityTab(true, WORK);
        row(main, WORK, R.id.huodong_item_root).performClick();
        ShaiShaiActivity post = next(main, ShaiShaiActivity.class);
        Backend.await("post text", () -> shows(post.findViewById(R.id.tv_content), WORK));
        assertEquals("书友乙", ((TextView) post.findViewById(R.id.shaishai_nick)).getText().toString());
    }

    @Test
    public void readingAPostLikesCollectsAndFollowsItsAuthor() {
        login("13800000001", "123456");
        MainActivity main = communityTab(true, WORK);
        row(main, WORK, R.id.huodong_item_root).performClick();
        ShaiShaiActivity post = next(main, ShaiShaiActivity.class);
        String token = MoquContext.getInstance().getToken();

        post.findViewById(R.id.ll_zan).performClick();
        // The like count after this user's like.
        Backend.await("liked", () -> "3".equals(((TextView) post.findViewById(R.id.tv_zan_num)).getText().toString()));
        post.findViewById(R.id.ll_collect).performClick();
        Backend.await("collected", () -> Backend.test("/api/community/mycollection", "token", token).contains(WORK));
        post.findViewById(R.id.ll_follow).performClick();
        Backend.await("followed", () -> Backend.test("/api/user/gz", "token", token).contains("书友乙"));
        Backend.await("button", () -> "已关注".equals(((TextView) post.findViewById(R.id.tv_follow)).getText().toString()));
    }

    @Test
    public void commentAndReplyOnAPostAreStored() {
        login("13800000001", "123456");
        MainActivity main = communityTab(false, COPY);
        // Comment posting depends on the config's comment switch, which loads from the backend.
        Backend.await("comment switch", () -> ConfigManager.getInstance().isCommentOpen());
        row(main, COPY, R.id.huodong_item_root).performClick();
        ShaiShaiActivity post = next(main, ShaiShaiActivity.class);
        post.findViewById(R.id.tv_input).performClick();
        ((EditText) post.findViewById(R.id.zixun_comment)).setText("笔力很稳");
        // zixun_smile sends the comment.
        post.findViewById(R.id.zixun_smile).performClick();
        // join_id is the post's id in the store, model 2 the community.
        Backend.await("stored", () -> Backend.test("/api/comment", "model", "2", "join_id", "24").contains("笔力很稳"));
        Backend.await("listed", () -> shows(post.findViewById(R.id.zixun_listview), "笔力很稳"));

        View comment = find(post.findViewById(R.id.zixun_listview), "笔力很稳");
        // Walks up from the comment text to the row that holds its reply button.
        while (comment.findViewById(R.id.ll_reply) == null) {
            comment = (View) comment.getParent();
        }
        comment.findViewById(R.id.ll_reply).performClick();
        // Replying retargets the input: its hint names the commenter.
        assertEquals("回复：墨友甲", ((EditText) post.findViewById(R.id.zixun_comment)).getHint().toString());
        ((EditText) post.findViewById(R.id.zixun_comment)).setText("再临一遍");
        post.findViewById(R.id.zixun_smile).performClick();
        Backend.await("reply stored", () -> Backend.test("/api/comment", "model", "2", "join_id", "24")
                .contains("\"re_nickname\":\"墨友甲\""));
    }

    @Test
    public void authorsPageShowsTheirProfile() {
        MainActivity main = communityTab(true, WORK);
        row(main, WORK, R.id.huodong_item_head).performClick();
        DaRenActivity page = next(main, DaRenActivity.class);
        Backend.await("profile", () -> shows(page.findViewById(R.id.mytiezi_nick), "书友乙"));
        Backend.await("posts", () -> shows(page.findViewById(R.id.mytiezi_listview), WORK));
    }
}
