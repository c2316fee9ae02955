package com.ellelor.lnkfun.entity.zitie.mingjia;

/**
 * Same shape as MingJiaList: flag, msg and a Data payload.
 */
public class MingJiaType {
    private boolean flag;
    private String msg;
    private Data data;

    public boolean isFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }
}
