package com.ellelor.lnkfun.api.entity;

/**
 * Envelope of the ApiEngine (Retrofit) replies: code 0 is success, msg the server text.
 * Subclasses add their "data".
 */
public class BaseResponse {
    /**
     * Filled by deserialization; there are no setters.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
