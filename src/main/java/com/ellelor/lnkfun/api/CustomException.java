package com.ellelor.lnkfun.api;

/**
 * Failure handed to ApiEngine.IDataCallback.onFail. getServerMsg() is the msg of a server reply
 * with a failing code (null for local failures); getErrMsg() is always a text to show: the server
 * msg, or a description of the local failure (257 = no usable reply, 258 = request data could not
 * be built, a Throwable = the network call failed).
 */
public class CustomException extends Exception {
    public static final int CODE_EMPTY_RESPONSE = 257;
    public static final int CODE_BUILD_REQUEST = 258;

    private final String serverMsg;
    private final String errMsg;

    public CustomException(int code) {
        // No server text here; getServerMsg stays null and the text comes from describe.
        this(null, describe(code), null);
    }

    public CustomException(int code, String serverMsg) {
        // A null or empty server text falls back to the code, e.g. code 500 gives "请求失败(500)";
        // getServerMsg still returns what was given.
        this(serverMsg, serverMsg == null || serverMsg.isEmpty() ? describe(code) : serverMsg, null);
    }

    public CustomException(Throwable cause) {
        this(null, "网络连接失败，请稍后重试", cause);
    }

    private CustomException(String serverMsg, String errMsg, Throwable cause) {
        // The shown text is also the Exception message, so getMessage equals getErrMsg.
        super(errMsg, cause);
        this.serverMsg = serverMsg;
        this.errMsg = errMsg;
    }

    private static String describe(int code) {
        if (code == CODE_EMPTY_RESPONSE) {
            return "服务器返回数据异常";
        } else if (code == CODE_BUILD_REQUEST) {
            return "请求数据错误";
        }
        return "请求失败(" + code + ")";
    }

    public String getServerMsg() {
        return serverMsg;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
