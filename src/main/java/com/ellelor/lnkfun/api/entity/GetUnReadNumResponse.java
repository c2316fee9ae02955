package com.ellelor.lnkfun.api.entity;

/**
 * Reply of "/usersApi/unread".
 */
public class GetUnReadNumResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Unread counts; no field is read by the app yet.
     */
    public static class DataBean {
    }
}
