package com.ellelor.lnkfun.http.exception;

/**
 * Failure of a request inside the http layer: a non-200 status, an expired token (401) or no
 * network. code is 0 when no status applies.
 */
public class InternalException extends Exception {
    private final int code;

    public InternalException(String message) {
        // Used when no HTTP status applies, such as a network failure, so code stays 0.
        this(0, message);
    }

    public InternalException(int code, String message) {
        super(message);
        this.code = code;
    }
}
