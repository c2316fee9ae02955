/*
 * Public mutable holder for an integer code, an untyped parameter Map and a message.
 */
package app.auth;

import java.util.Map;

public class ResponseData {
    public ResponseData(int code, Map params, String message) {
        this.code = code;
        this.params = params;
        this.message = message;
    }

    public int code;
    public Map params;
    public String message;
}
