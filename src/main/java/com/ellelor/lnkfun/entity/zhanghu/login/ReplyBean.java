package com.ellelor.lnkfun.entity.zhanghu.login;

public class ReplyBean {
    /**
     * False when absent, the same as an explicit false; msg may be null.
     */
    private boolean flag;
    private String msg;

    public boolean isFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }
}
