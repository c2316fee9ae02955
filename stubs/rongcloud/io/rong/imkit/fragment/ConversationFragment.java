package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * Stand-in for RongCloud IMKit 2.x ConversationFragment, which an activity declares in its layout:
 * the private conversation named by the activity's data URI (targetId query parameter). Lists the
 * conversation's text messages (tag "rc_list") and sends the text of the input box (tag
 * "rc_edit_text") with the send button (tag "rc_send_toggle") through RongIM, which stores it.
 */
public class ConversationFragment extends Fragment {
    private ArrayAdapter<String> adapter;
    private String targetId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = getActivity().getIntent().getData();
        targetId = uri == null ? null : uri.getQueryParameter("targetId");

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(getContext());
        list.setTag("rc_list");
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(getContext());
        final EditText input = new EditText(getContext());
        input.setTag("rc_edit_text");
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getContext());
        send.setTag("rc_send_toggle");
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (TextUtils.isEmpty(text.trim()) || targetId == null) {
                    return;
                }
                input.setText("");
                Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, TextMessage.obtain(text));
                RongIM.getInstance().sendMessage(message, null, null, new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message sent) {
                        adapter.add(textOf(sent.getContent()));
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
            }
        });
        bar.addView(send);
        root.addView(bar);

        if (targetId != null) {
            RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId,
                    new RongIMClient.ResultCallback<List<Message>>() {
                        @Override
                        public void onSuccess(List<Message> messages) {
                            for (Message message : messages) {
                                adapter.add(textOf(message.getContent()));
                            }
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });
        }
        return root;
    }

    /**
     * Any content but text shows as a fixed placeholder; IMKit draws each message type with its
     * own view.
     */
    static String textOf(MessageContent content) {
        return content instanceof TextMessage ? ((TextMessage) content).getContent() : "[消息]";
    }
}
