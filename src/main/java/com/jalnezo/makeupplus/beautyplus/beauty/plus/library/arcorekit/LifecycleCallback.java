/*
 * Two argument-free hooks, onStart and onStop, for start and stop notification.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit;

public interface LifecycleCallback {
    void onStart();

    void onStop();
}
