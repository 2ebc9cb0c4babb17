/*
 * Two result hooks for an upload: onFailure carries no detail, onSuccess carries the result text.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net;

public interface UploadCallback {
    void onFailure();

    void onSuccess(String result);
}
