/*
 * Holds no error, unlike the library's response, which also offers getError.
 */
package com.androidnetworking.common;

/**
 * Stand-in for Fast Android Networking's response (not served here): whether the request
 * succeeded, and its parsed result.
 */
public class ANResponse {
    private final boolean success;
    private final Object result;

    ANResponse(boolean success, Object result) {
        this.success = success;
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getResult() {
        return result;
    }
}
