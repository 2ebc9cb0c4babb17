/*
 * Error answer bean whose three fields match the JSON keys. statusCode is transient, so Java
 * serialization skips it; setStatusCode fills it from outside after parsing.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

/**
 * A server error answer {"error": message, "error_code": code, "error_detail": detail}, with the
 * HTTP status it came with.
 */
public class ErrorBean extends BaseBean {
    private String error;
    private int error_code;
    private String error_detail;
    private transient int statusCode;

    public String getError() {
        return error;
    }

    public int getError_code() {
        return error_code;
    }

    public String getError_detail() {
        return error_detail;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
