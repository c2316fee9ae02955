package io.rong.imkit.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * Stand-in for RongCloud IMKit 2.x ConversationListFragment, which a layout declares: the
 * conversations RongIM holds (tag "rc_list"), each row the peer's name (text1) and the latest
 * message (text2), reloaded on every resume. A click goes to the app's
 * ConversationListBehaviorListener first and otherwise opens the conversation.
 */
public class ConversationListFragment extends Fragment {
    private ArrayAdapter<Conversation> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        ListView list = new ListView(getContext());
        list.setTag("rc_list");
        TextView empty = new TextView(getContext());
        empty.setText("暂无会话");
        root.addView(list);
        root.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        list.setEmptyView(empty);
        adapter = new ArrayAdapter<Conversation>(getContext(), android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                Conversation conversation = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(titleOf(conversation));
                ((TextView) row.findViewById(android.R.id.text2)).setText(ConversationFragment.textOf(conversation.getLatestMessage()));
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation conversation = adapter.getItem(position);
                RongIM.ConversationListBehaviorListener listener = RongIM.getInstance().getConversationListBehaviorListener();
                // Only the click callback is asked; the portrait and long-click callbacks are
                // never called here, unlike IMKit.
                if (listener == null || !listener.onConversationClick(getActivity(), view, new UIConversation(conversation.getLatestMessage()))) {
                    RongIM.getInstance().startPrivateChat(getActivity(), conversation.getTargetId(), titleOf(conversation));
                }
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                adapter.clear();
                adapter.addAll(conversations);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Reads only the user info cache, never the UserInfoProvider, which IMKit asks on a cache
     * miss.
     */
    private static String titleOf(Conversation conversation) {
        UserInfo info = RongIM.getInstance().getUserInfoFromCache(conversation.getTargetId());
        if (info != null && !TextUtils.isEmpty(info.getName())) {
            return info.getName();
        }
        return TextUtils.isEmpty(conversation.getConversationTitle()) ? conversation.getTargetId() : conversation.getConversationTitle();
    }
}
