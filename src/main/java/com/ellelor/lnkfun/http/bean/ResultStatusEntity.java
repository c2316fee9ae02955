package com.ellelor.lnkfun.http.bean;

/**
 * Envelope of replies that carry "status" and "message" instead of code and msg.
 */
public class ResultStatusEntity extends BaseEntity {
    /**
     * Filled from replies whose envelope uses "status"; message holds the reply's text.
     */
    private String status;
    private String message;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
