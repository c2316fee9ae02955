/*
 * Shows the friend list of the user whose uid PhoneUtil stores, fetched from the chat server and
 * filtered by the text in the search box, and opens a private chat when a row is tapped. A load
 * starts in three cases: when the activity is created while the page is visible, when the page
 * later becomes visible, and when the keyboard's search action fires. Each load runs its HTTP call
 * on a new thread and posts the parsing back through handler, which refills listData, the list the
 * adapter shows. The class also answers the chat SDK's user-info lookups by fetching a profile in
 * the background and pushing it into the SDK's cache.
 */
package com.ellelor.lnkfun.fragment.chat;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.chat.FriendsAdapter;
import com.ellelor.lnkfun.entity.chat.FriendsList;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.PhoneUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFriend extends Fragment implements RongIM.UserInfoProvider {
    /**
     * Lazily created shared instance: getInstance builds it on the first call and returns the same
     * object on every later call.
     */
    public static FragmentFriend instance = null;
    private EditText et_search;
    private ListView list_view;
    private FriendsAdapter adapter;
    /**
     * The adapter is given this very list in init, so it must be cleared and refilled in place,
     * never replaced, for notifyDataSetChanged to show the new rows.
     */
    private ArrayList<FriendsList.Friends> listData = new ArrayList<>();
    /**
     * Copy of the unfiltered result, refreshed only when a load ran with an empty search key.
     */
    private ArrayList<FriendsList.Friends> listFriends = new ArrayList<>();
    /**
     * Bound to the looper of the thread that constructs the fragment; the network callbacks post
     * through it so list and toast work runs there rather than on the worker thread.
     */
    private Handler handler = new Handler();

    public static FragmentFriend getInstance() {
        if (instance == null) {
            instance = new FragmentFriend();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friend, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        // Covers a page that is already visible before its view exists, because setUserVisibleHint
        // skips loading while et_search is still null.
        if (getUserVisibleHint()) {
            loadData(et_search.getText().toString().trim());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // et_search is null until init runs, so a visibility change before onActivityCreated does
        // nothing and the first load is left to onActivityCreated.
        if (isVisibleToUser && et_search != null) {
            loadData(et_search.getText().toString().trim());
        }
    }

    private void init() {
        et_search = (EditText) getView().findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action triggers a query; returning false for other actions
                // leaves them to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadData(et_search.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        list_view = (ListView) getView().findViewById(R.id.list_view);
        adapter = new FriendsAdapter(getActivity());
        adapter.setList(listData);
        list_view.setAdapter(adapter);

        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads listData at tap time, which matches the visible rows because the adapter
                // shares that list.
                RongIM.getInstance().startPrivateChat(getActivity(), listData.get(position).getUid(), listData.get(position).getName());
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData(final String key) {
        // The body carries the uid and the trimmed search text; a JSONException is only logged, so
        // the request still goes out with whatever was put.
        JSONObject request = new JSONObject();
        try {
            request.put("uid", PhoneUtil.getUserData(getActivity()).getUid());
            request.put("search", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread() {
            public void run() {
                HttpUtil.getResponseString(HttpUtil.getChatNVP(request), "http://api.chatserver.example/serverApi/user", new HttpUtil.HttpListener() {
                    @Override
                    public void successful(final String result) {
                        LogUtil.i("" + result);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    FriendsList list = new Gson().fromJson(result, FriendsList.class);
                                    // Cleared before the code check, so a non-zero code leaves the
                                    // list empty instead of showing the previous rows.
                                    listData.clear();
                                    if (list.getCode().equals("0")) {
                                        listData.addAll(list.getData());
                                        // An empty key means an unfiltered load, so only then is
                                        // listFriends replaced; searching for a name leaves it
                                        // holding the full list from the last blank search.
                                        if (key.equals("")) {
                                            listFriends.clear();
                                            listFriends.addAll(list.getData());
                                        }
                                    } else {
                                        // With no key the server's own message is shown; with a
                                        // key a fixed no-match toast is shown instead.
                                        if (key.equals("")) {
                                            Toast.makeText(getActivity(), list.getMsg(), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(getActivity(), "未搜索到好友", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(getActivity(), "请求失败，请重试", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void failure(String msg) {
                        LogUtil.d(msg);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "请求失败，请检查网络", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        }.start();
    }

    /**
     * Called by the chat SDK for a user id it needs details for. The answer comes later: the
     * method returns null every time, and on success the fetched name and avatar go into the SDK
     * through refreshUserInfoCache.
     */
    @Override
    public UserInfo getUserInfo(final String userId) {
        JSONObject request = new JSONObject();
        try {
            request.put("uid", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread() {
            public void run() {
                HttpUtil.getResponseString(HttpUtil.getChatNVP(request), "http://api.chatserver.example/serverApi/message", new HttpUtil.HttpListener() {
                    @Override
                    public void successful(String jsonStr) {
                        LogUtil.i("" + jsonStr);
                        try {
                            // Expects a data object holding name and headImg; a missing key throws
                            // JSONException, which is only logged, leaving the cache unchanged.
                            JSONObject jsonObject = new JSONObject(jsonStr).getJSONObject("data");
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, jsonObject.getString("name"), Uri.parse(jsonObject.getString("headImg"))));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(String msg) {
                        // A failed lookup is only logged; nothing is retried here.
                        LogUtil.d(msg);
                    }
                });
            }
        }.start();
        return null;
    }
}
