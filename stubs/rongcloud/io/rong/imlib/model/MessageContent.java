package io.rong.imlib.model;

/**
 * Stand-in for RongCloud IM 2.x MessageContent: the content of a message, with the sender's user
 * info.
 */
public abstract class MessageContent {
    /**
     * No setUserInfo here, unlike RongCloud.
     */
    protected UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
