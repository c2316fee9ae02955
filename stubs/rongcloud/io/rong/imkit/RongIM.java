package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * Stand-in for RongCloud IMKit 2.x RongIM: no IM server is reached. Everything stays in this
 * process's memory: the connection (the token is taken as the user id), conversations with their
 * messages and pinned state, the user info cache and the notification quiet hours. Callbacks arrive on the
 * main thread. startPrivateChat opens the conversation screen through the IMKit URI
 * rong://package/conversation/private?targetId=..&title=.. when the app declares one.
 */
public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    private final Map<String, Conversation> conversations = new HashMap<String, Conversation>();
    private final Map<String, List<Message>> messages = new HashMap<String, List<Message>>();
    private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();

    private String currentUserId;
    private UserInfoProvider userInfoProvider;
    private boolean cacheUserInfo;
    private ConversationListBehaviorListener conversationListBehaviorListener;
    private RongIMClient.OnReceiveMessageListener onReceiveMessageListener;
    private OnReceiveUnreadCountChangedListener unreadCountListener;
    private boolean unreadMessageIcon;
    private boolean newComingMessageIcon;
    private String quietStartTime;
    private int quietSpanMinutes;

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation uiConversation);

        boolean onConversationClick(Context context, View view, UIConversation uiConversation);
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    callback.onTokenIncorrect();
                    return;
                }
                synchronized (INSTANCE) {
                    INSTANCE.currentUserId = token;
                }
                callback.onSuccess(token);
            }
        });
    }

    /**
     * The provider is kept but never asked and the flag does nothing; IMKit asks the provider for
     * users missing from its cache.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        synchronized (INSTANCE) {
            INSTANCE.userInfoProvider = provider;
            INSTANCE.cacheUserInfo = isCacheUserInfo;
        }
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        synchronized (INSTANCE) {
            INSTANCE.conversationListBehaviorListener = listener;
        }
    }

    /**
     * Never called here, since no message ever arrives; IMKit calls it for each received message.
     */
    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        synchronized (INSTANCE) {
            INSTANCE.onReceiveMessageListener = listener;
        }
    }

    /**
     * The flag is only kept and no screen here reads it, unlike IMKit, whose conversation screen
     * shows the unread-message icon.
     */
    public synchronized void enableUnreadMessageIcon(boolean enable) {
        unreadMessageIcon = enable;
    }

    public synchronized void enableNewComingMessageIcon(boolean enable) {
        newComingMessageIcon = enable;
    }

    /**
     * Only forgets the user id; IMKit also disconnects from the IM server.
     */
    public synchronized void logout() {
        currentUserId = null;
    }

    public void getNotificationQuietHours(final RongIMClient.GetNotificationQuietHoursCallback callback) {
        final String startTime;
        final int spanMinutes;
        synchronized (this) {
            startTime = quietStartTime;
            spanMinutes = quietSpanMinutes;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(startTime, spanMinutes);
            }
        });
    }

    public void setNotificationQuietHours(String startTime, int spanMinutes, final RongIMClient.OperationCallback callback) {
        synchronized (this) {
            quietStartTime = startTime;
            quietSpanMinutes = spanMinutes;
        }
        postSuccess(callback);
    }

    public void removeNotificationQuietHours(RongIMClient.OperationCallback callback) {
        synchronized (this) {
            quietStartTime = null;
            quietSpanMinutes = 0;
        }
        postSuccess(callback);
    }

    public void getConversation(Conversation.ConversationType type, String targetId,
            final RongIMClient.ResultCallback<Conversation> callback) {
        final Conversation conversation;
        synchronized (this) {
            conversation = conversations.get(key(type, targetId));
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(conversation);
            }
        });
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
            final RongIMClient.ResultCallback<Boolean> callback) {
        synchronized (this) {
            conversationOf(type, targetId).setTop(isTop);
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(true);
            }
        });
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        synchronized (this) {
            conversationOf(Conversation.ConversationType.PRIVATE, targetId).setConversationTitle(title);
        }
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath("private")
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Reports 0 once and never again, as no message arrives; IMKit reports again whenever the
     * unread count changes.
     */
    public void setOnReceiveUnreadCountChangedListener(final OnReceiveUnreadCountChangedListener listener) {
        synchronized (this) {
            unreadCountListener = listener;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onMessageIncreased(0);
            }
        });
    }

    public synchronized void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    public synchronized UserInfo getUserInfoFromCache(String userId) {
        return userInfoCache.get(userId);
    }

    /** Stores the message, sent by the current user now, as the latest of its conversation. */
    public void sendMessage(final Message message, String pushContent, String pushData,
            final RongIMClient.ResultCallback<Message> callback) {
        synchronized (this) {
            message.setSenderUserId(currentUserId);
            message.setSentTime(System.currentTimeMillis());
            String key = key(message.getConversationType(), message.getTargetId());
            if (!messages.containsKey(key)) {
                messages.put(key, new ArrayList<Message>());
            }
            messages.get(key).add(message);
            Conversation conversation = conversationOf(message.getConversationType(), message.getTargetId());
            conversation.setLatestMessage(message.getContent());
            conversation.setSentTime(message.getSentTime());
        }
        // Every send succeeds here; IMKit reports a failed send through onError.
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(message);
            }
        });
    }

    /** The conversation's messages, oldest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId,
            final RongIMClient.ResultCallback<List<Message>> callback) {
        final List<Message> list;
        synchronized (this) {
            List<Message> stored = messages.get(key(type, targetId));
            list = stored == null ? new ArrayList<Message>() : new ArrayList<Message>(stored);
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(list);
            }
        });
    }

    /** The conversations that have a message, pinned ones first, then the newest first. */
    public void getConversationList(final RongIMClient.ResultCallback<List<Conversation>> callback) {
        final List<Conversation> list = new ArrayList<Conversation>();
        synchronized (this) {
            for (Conversation conversation : conversations.values()) {
                if (conversation.getLatestMessage() != null) {
                    list.add(conversation);
                }
            }
        }
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(list);
            }
        });
    }

    public synchronized ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    private Conversation conversationOf(Conversation.ConversationType type, String targetId) {
        Conversation conversation = conversations.get(key(type, targetId));
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setConversationType(type);
            conversation.setTargetId(targetId);
            conversations.put(key(type, targetId), conversation);
        }
        return conversation;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    private void postSuccess(final RongIMClient.OperationCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    private void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
