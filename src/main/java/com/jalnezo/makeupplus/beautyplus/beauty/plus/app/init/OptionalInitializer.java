/*
 * Optional startup steps, which CameraApplication calls in the order readDebugFlag, then
 * initOptionalSdk.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.app.init;

public interface OptionalInitializer {
    void readDebugFlag();

    void initOptionalSdk();
}
