/*
 * Besides success, a failure carries a message while onError carries nothing.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.callback;

/** Result of a platform sign-in: the token on success. */
public interface ResultCallback {
    void onSuccess(String token);

    void onFailure(String message);

    void onError();
}
