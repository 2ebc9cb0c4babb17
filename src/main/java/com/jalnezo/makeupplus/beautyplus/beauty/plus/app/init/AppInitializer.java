/*
 * Required startup steps; CameraApplication calls initAccountData, initArCore, then
 * initAllModules.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.app.init;

public interface AppInitializer {
    void initAccountData();

    void initAllModules();

    void initArCore();
}
