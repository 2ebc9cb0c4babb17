/*
 * Carries the code and msg that the callback of UserInfoApi.updateUserInfo receives; there are no
 * setters, so callers can only read the fields.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.bean;

/**
 * Answer of the user-info update: code 0 on success, otherwise msg tells why.
 */
public class AccountResponseBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
