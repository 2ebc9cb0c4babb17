/*
 * Declares one no-argument method, onComplete, for implementers to supply.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusshare;

public interface ShareCallback {
    void onComplete();
}
