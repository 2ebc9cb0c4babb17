/*
 * Implementations hear one of two outcomes; a failure carries no reason.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util;

/**
 * Result of AvatarUploadUtil.uploadAvatar, with the uploaded image's URL on success.
 */
public interface AvatarUploadCallback {
    void onUploadSuccess(String avatarUrl);

    void onUploadFailed();
}
