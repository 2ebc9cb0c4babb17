/*
 * Carries the outcome of LocalMakeupCache preparation over EventBus: true from markLoaded, false
 * from a failed loadSync.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.local;

/**
 * Posted when preparing the bundled materials has ended.
 */
public class LocalMaterialEvent {
    private final boolean success;

    public LocalMaterialEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
