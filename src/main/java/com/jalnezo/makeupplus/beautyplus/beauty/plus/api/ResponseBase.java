/*
 * Response wrapper that exposes a single integer status through getStatus.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.api;

public class ResponseBase<T> {
    private int status;

    public int getStatus() {
        return status;
    }
}
