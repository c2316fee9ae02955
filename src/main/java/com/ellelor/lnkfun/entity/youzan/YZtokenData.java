package com.ellelor.lnkfun.entity.youzan;

public class YZtokenData {
    private String access_token;
    /**
     * cookie_key and cookie_value form one name and value pair.
     */
    private String cookie_key;
    private String cookie_value;

    public String getAccess_token() {
        return access_token;
    }

    public String getCookie_key() {
        return cookie_key;
    }

    public String getCookie_value() {
        return cookie_value;
    }
}
