/*
 * Holds a response-style outcome: a result flag plus error text, an error code and a pointdata
 * string, each read and written directly.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

public class CommonBean extends BaseBean {
    private String error;
    private String error_code;
    private String pointdata;
    /**
     * Primitive boolean, so an instance that was never set reports false from isResult, while the
     * String fields stay null.
     */
    private boolean result;

    public String getError() {
        return this.error;
    }

    public String getError_code() {
        return this.error_code;
    }

    public String getPointdata() {
        return this.pointdata;
    }

    public boolean isResult() {
        return this.result;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setPointdata(String pointdata) {
        this.pointdata = pointdata;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
