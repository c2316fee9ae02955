package com.ellelor.lnkfun.http.bean;

/**
 * Common response envelope: code, flag and msg from the top level, the keyed payloads in the
 * BaseEntity map. code "0" means success and code "401" an unknown or expired token.
 */
public class ResultEntity extends BaseEntity {
    public static final String CODE_SUCCESS = "0";
    public static final String CODE_TOKEN_EXPIRE = "401";

    private String code;
    private boolean flag;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Compares from the constant, so a null code counts as failure instead of throwing.
     */
    public boolean isSuccess() {
        return CODE_SUCCESS.equals(code);
    }

    /**
     * Only the code string decides this; flag is not consulted.
     */
    public boolean isTokenExpire() {
        return CODE_TOKEN_EXPIRE.equals(code);
    }
}
