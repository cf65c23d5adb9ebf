package com.nhn.android.maps.model;

/**
 * An error reported by the map server, or by parsing its answer.
 */
public class ApiError {
    public int code;
    public String message;

    public ApiError() {
    }

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getDebugMessage() {
        return "[" + code + "] " + message;
    }

    @Override
    public String toString() {
        return getDebugMessage();
    }
}
