package com.youzan.androidsdk;

/**
 * Stand-in for the Youzan shop SDK's YouzanToken: the shop login (access token and cookie) that
 * the app gets from its own server.
 */
public class YouzanToken {
    private String accessToken;
    private String cookieKey;
    private String cookieValue;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCookieKey(String cookieKey) {
        this.cookieKey = cookieKey;
    }

    public void setCookieValue(String cookieValue) {
        this.cookieValue = cookieValue;
    }
}
