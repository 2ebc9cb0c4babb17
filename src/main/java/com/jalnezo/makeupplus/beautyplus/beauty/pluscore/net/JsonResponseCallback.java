/*
 * Default chain for request outcomes; subclasses override only the step they need. The
 * three-argument onFailure drops errorType and calls the two-argument form, so a subclass that
 * overrides only the two-argument form still sees every failure.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net;

/**
 * Receives a request's outcome: onResult with the HTTP status and the body text, or onException
 * on a network failure. Left alone, onResult hands on to onResponse and onException to
 * onFailure.
 */
public abstract class JsonResponseCallback {
    /**
     * NetRequest calls this on the caller's thread, before the request is queued.
     */
    public void onStartRequest(String tag) {
    }

    public void onResult(int statusCode, Object responseBody) {
        onResponse(statusCode, responseBody);
    }

    public void onResponse(int statusCode, Object responseBody) {
    }

    public void onException(int errorStatus, String description, String errorType) {
        onFailure(errorStatus, description, errorType);
    }

    public void onFailure(int statusCode, String description, String errorType) {
        onFailure(statusCode, description);
    }

    public void onFailure(int statusCode, String description) {
    }
}
