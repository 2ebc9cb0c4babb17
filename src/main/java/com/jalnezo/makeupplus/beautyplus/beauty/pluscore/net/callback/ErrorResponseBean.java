/*
 * Plain holder for a server error body, read only through getters; ResultCallback fills it with
 * Gson when a response looks like an error.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.callback;

/**
 * An error answer of the server: {"error": ..., "error_code": ...}.
 */
public class ErrorResponseBean {
    private String error;
    /**
     * The field names match the JSON keys, and Gson maps fields by name, so renaming a field stops
     * it from being filled.
     */
    private int error_code;

    public String getError() {
        return error;
    }

    public int getError_code() {
        return error_code;
    }

    @Override
    public String toString() {
        return "ErrorResponseBean{error=" + error + ", error_code=" + error_code + "}";
    }
}
