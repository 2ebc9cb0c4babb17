/*
 * Carries three boolean flags, result, allowed_register and is_exist_account, each read and
 * written by its own accessor pair; a flag that was never set reads as false.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

public class ResultBean extends BaseBean {
    private boolean allowed_register;
    private boolean is_exist_account;
    private boolean result;

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public boolean isAllowed_register() {
        return allowed_register;
    }

    public void setAllowed_register(boolean allowed_register) {
        this.allowed_register = allowed_register;
    }

    public boolean isIs_exist_account() {
        return is_exist_account;
    }

    public void setIs_exist_account(boolean is_exist_account) {
        this.is_exist_account = is_exist_account;
    }
}
