package com.ellelor.lnkfun.home;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.zhanghu.login.LoginInfo;
import com.ellelor.lnkfun.entity.zhanghu.login.LoginInfoEntity;
import com.ellelor.lnkfun.entity.zhanghu.login.User;
import com.ellelor.lnkfun.util.BeanConvertUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper of the home and rubbings tests. */
final class HomeKit {

    private HomeKit() {
    }

    /** Logs in through the server's password login and stores the user as the login screens do. */
    static String login() {
        // Password login against the test backend with the shared test account; the token and user
        // come from the reply's data.userinfo.
        JsonObject reply = new Gson().fromJson(Backend.test("/api/user/login", "mobile", "13800000001", "password", "123456"), JsonObject.class);
        LoginInfo info = new Gson().fromJson(reply.getAsJsonObject("data"), LoginInfoEntity.class).userinfo;
        User user = BeanConvertUtil.loginInfo2User(info);
        Context app = RuntimeEnvironment.getApplication();
        // Both the saved user data and MoquContext are set, so screens that read either one find
        // the same logged-in user.
        PhoneUtil.saveUserData(app, user);
        MoquContext.getInstance().setToken(info.token);
        MoquContext.getInstance().setCurrentUser(user);
        return info.token;
    }

    /** Starts the screen the activity asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    static Activity next(Activity from) {
        // This consumes the intent, so each call returns the screen started after the one before;
        // nextName only peeks.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        try {
            // Needs an explicit intent: an implicit one has no component, and getComponent() is
            // then null.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be found fails the test as an assertion, not as a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Peeks without consuming, so a later next() still gets this screen. Returns null when nothing
     * was started.
     */
    static String nextName(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The row a list shows at this position (made and bound as the list would), e.g. to tap it. */
    static View row(RecyclerView list, int position) {
        // The row is made and bound by the adapter's own code but never attached to the list. The
        // adapter must be set and the position in range.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static int count(RecyclerView list) {
        // A list with no adapter yet counts as empty, so await conditions can poll before the
        // adapter is set.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The first text view under root whose text contains the words, or null. */
    static TextView text(View root, String words) {
        // A hidden or gone subtree is skipped. Only each view's own flag is checked on the way
        // down.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches by containment, so "兰亭" finds "兰亭序". The search is depth-first, and the first
        // match in child order wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(words)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), words);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
