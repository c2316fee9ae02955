package com.ellelor.lnkfun.api.entity;

/**
 * Reply of "/usersApi/unread".
 */
public class GetUnReadNumResponse extends BaseResponse {
    /**
     * Null when the reply has no data; the class declares no fields to read.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Unread counts; the app reads no field of them.
     */
    public static class DataBean {
    }
}
