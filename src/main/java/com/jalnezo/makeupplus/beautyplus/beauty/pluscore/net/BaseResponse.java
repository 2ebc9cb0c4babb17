/*
 * Common envelope that Gson fills by reflection. There are no setters, so code stays 0 when the
 * JSON lacks it, and BaseResponseCallback counts that as success.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net;

/**
 * An answer {"code": 0, "msg": "", "data": ...}; a code other than 0 is an error.
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
