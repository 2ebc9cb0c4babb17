/*
 * Event object built around an optional user and then filled by setters with message, code, access
 * token and source. getData serializes the whole object with the app's shared Gson, so renaming a
 * field changes what pages receive. getType exposes source under another name.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.event;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.AccountUser;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.JsonProvider;

/**
 * Posted after a sign-in or a change of the signed-in user's info. user is null when it is not
 * known yet.
 */
public class LoginEvent {
    private AccountUser user;
    private String message;
    private int code;
    private String accessToken;
    private int source;

    public LoginEvent(AccountUser user) {
        this.user = user;
    }

    public AccountUser getUser() {
        return user;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Where the sign-in came from, for web pages that asked for it.
     */
    public int getType() {
        return source;
    }

    /**
     * The whole event as a JSON object, for web pages that asked for the sign-in.
     */
    public String getData() {
        // Gson reads the fields reflectively, not the getters, so message, code, accessToken and
        // source are part of the output although they have no getters.
        return JsonProvider.getInstance().getGson().toJson(this);
    }
}
