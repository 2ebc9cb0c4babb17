/*
 * Immutable carrier of a push token, posted as a sticky EventBus event after the server accepts an
 * upload.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.outerpush;

/**
 * <p>push token (上报token)
 *
 */
public class PushTokenEvent {

    private String token;

    public PushTokenEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
