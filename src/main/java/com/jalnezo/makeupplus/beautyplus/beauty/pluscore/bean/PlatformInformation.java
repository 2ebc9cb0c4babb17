/*
 * Holds one linked account profile: id, screen name, avatar, access token, verified flag and
 * reason, and flags for expiry and for being the login account. It is plain data with accessors
 * and no logic.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

public class PlatformInformation extends BaseBean {

    private String access_token;
    private String avatar;
    private String id;
    /**
     * The three flags are boxed Booleans, so each can be null when the value was never supplied.
     * Callers that unbox them must check for null first.
     */
    private Boolean is_expired;
    private Boolean is_login_account;
    private String screen_name;
    private Boolean verified;
    private String verified_reason;

    public PlatformInformation() {
    }

    /**
     * Argument order differs from field order: id, screen_name, access_token, is_login_account,
     * avatar, verified_reason, verified, is_expired. Swapping two String or two Boolean arguments
     * still compiles, so keep the order exact.
     */
    public PlatformInformation(String id, String screen_name, String access_token, Boolean is_login_account, String avatar, String verified_reason, Boolean verified, Boolean is_expired) {
        this.id = id;
        this.screen_name = screen_name;
        this.access_token = access_token;
        this.is_login_account = is_login_account;
        this.avatar = avatar;
        this.verified_reason = verified_reason;
        this.verified = verified;
        this.is_expired = is_expired;
    }

    public String getAccess_token() {
        return this.access_token;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getId() {
        return this.id;
    }

    /**
     * Returns null if unset, and using the result directly as a condition then throws
     * NullPointerException on unboxing.
     */
    public Boolean getIs_expired() {
        return this.is_expired;
    }

    public Boolean getIs_login_account() {
        return this.is_login_account;
    }

    public String getScreen_name() {
        return this.screen_name;
    }

    public Boolean getVerified() {
        return this.verified;
    }

    public String getVerified_reason() {
        return this.verified_reason;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_expired(Boolean is_expired) {
        this.is_expired = is_expired;
    }

    public void setIs_login_account(Boolean is_login_account) {
        this.is_login_account = is_login_account;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    public void setVerified_reason(String verified_reason) {
        this.verified_reason = verified_reason;
    }
}
