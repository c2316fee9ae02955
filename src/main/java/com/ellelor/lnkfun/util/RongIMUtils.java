/*
 * Connects the current user to the RongIM chat service and installs its conversation-click and
 * message-receive listeners. connect posts the user's uid and a mark to a token endpoint on a new
 * thread, then passes the returned token to RongIM.connect. A non-zero code, a parse error, a
 * request failure or a rejected token goes through retry, which runs connect again with a counter
 * one higher. Once connected, FragmentFriend supplies user info and the unread and new-message
 * icons are turned on. logout, setConversationClick and setOnReceiveListener are independent
 * one-call wrappers around RongIM.
 */
package com.ellelor.lnkfun.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.ellelor.lnkfun.activity.chat.ActivityValidationMessage;
import com.ellelor.lnkfun.fragment.chat.FragmentFriend;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class RongIMUtils {

    /** How many times in a row a failed token request or a rejected token is asked again. */
    private static final int MAX_RETRIES = 3;

    /**
     * Asks the server for a chat token for the current user on a background thread, then connects
     * to RongIM with it. Every failure path asks again with no delay, up to MAX_RETRIES times.
     */
    public static void connect(final Context context, final int mark) {
        connect(context, mark, 0);
    }

    /**
     * The counter counts extra attempts: a first call with 0 fails, then calls with 1, 2 and 3
     * run, and a failure at 3 stops, so at most four requests. Each attempt starts a fresh thread.
     */
    private static void retry(Context context, int mark, int retries) {
        if (retries < MAX_RETRIES) {
            connect(context, mark, retries + 1);
        }
    }

    private static void connect(final Context context, final int mark, final int retries) {
        final JSONObject jb = new JSONObject();
        try {
            // If building the body throws, the trace is printed and the request still goes out
            // with whatever fields were already set.
            jb.put("uid", PhoneUtil.getUserData(context).getUid());
            jb.put("mark", mark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread() {
            public void run() {
                HttpUtil.getResponseString(HttpUtil.getChatNVP(jb), "https://api.sample.example/serverApi/token", new HttpUtil.HttpListener() {
                    @Override
                    public void successful(String json) {
                        try {
                            JSONObject jo = new JSONObject(json);
                            // Only the code "0" counts as success. A missing code or token throws
                            // a JSONException, which is caught below and retried.
                            if (jo.getString("code").equals("0")) {
                                RongIM.connect(jo.getString("token"), new RongIMClient.ConnectCallback() {

                                    @Override
                                    public void onTokenIncorrect() {
                                        Log.e("MainActivity", "——onTokenIncorrect—-");
                                        // A rejected token asks again with mark 1, not with the
                                        // mark this call was given.
                                        retry(context, 1, retries);
                                    }

                                    @Override
                                    public void onSuccess(String userid) {
                                        Log.e("MainActivity", "——onSuccess—-" + userid);
                                        // The true argument lets RongIM cache the user info that
                                        // FragmentFriend returns.
                                        RongIM.setUserInfoProvider(FragmentFriend.getInstance(), true);
                                        RongIM.getInstance().enableUnreadMessageIcon(true);
                                        RongIM.getInstance().enableNewComingMessageIcon(true);
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode e) {
                                        // Connection errors are only logged; no retry starts from
                                        // here.
                                        Log.e("MainActivity", "——onError—-" + e);
                                    }
                                });
                            } else {
                                retry(context, mark, retries);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            retry(context, mark, retries);
                        }

                    }

                    @Override
                    public void failure(String json) {
                        retry(context, mark, retries);
                    }
                });
            }
        }.start();
    }

    public static void logout(){
        RongIM.getInstance().logout();
    }

    public static void setConversationClick() {
        RongIM.setConversationListBehaviorListener(new RongIM.ConversationListBehaviorListener() {

            @Override
            public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
                // Portrait and long-click callbacks return false, leaving those events to RongIM.
                return false;
            }

            @Override
            public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
                return false;
            }

            @Override
            public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
                return false;
            }

            @Override
            public boolean onConversationClick(final Context context, View view, UIConversation uiConversation) {
                // 启动验证消息界面
                boolean isdefault = false;
                // Conversations whose last content is a contact notification open the validation
                // message screen and return true, marking the click as handled. Every other
                // conversation returns false.
                if (uiConversation.getMessageContent() instanceof ContactNotificationMessage) {
                    context.startActivity(new Intent(context, ActivityValidationMessage.class));
                    isdefault = true;
                }
                return isdefault;

            }
        });
    }

    public static void setOnReceiveListener() {
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {

            @Override
            public boolean onReceived(Message message, int i) {
                // Logs the sender name, id and portrait taken from the user info attached to the
                // content. The method always returns false.
                MessageContent me = message.getContent();
                UserInfo userInfo = me.getUserInfo();
                String name = userInfo.getName();
                String pic = userInfo.getPortraitUri().toString();
                String id = userInfo.getUserId();
                Log.e("name", name);
                Log.e("id", id);
                Log.e("pic", pic);
                if (me instanceof ContactNotificationMessage) {

                }
                return false;
            }
        });
    }

}
