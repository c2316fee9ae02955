/*
 * Pairs a body string with an OkHttp Request; the no-argument constructor leaves both null.
 */
package com.ellelor.lnkfun.entity;

import okhttp3.Request;

public class LogBean {
    public String body;
    public Request request;

    public LogBean(String body, Request request) {
        this.body = body;
        this.request = request;
    }

    public LogBean() {

    }
}
