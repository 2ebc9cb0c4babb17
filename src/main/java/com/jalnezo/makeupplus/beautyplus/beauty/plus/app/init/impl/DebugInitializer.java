/*
 * Optional startup work that CameraApplication runs after MainInitializer: readDebugFlag reads
 * AppConfig.debugFlag, and initOptionalSdk passes the application object on only when
 * AppConfig.optionalSdkEnabled is true.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.app.init.impl;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.app.CameraApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.app.init.OptionalInitializer;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfig;

public class DebugInitializer implements OptionalInitializer {
    public DebugInitializer() {
    }

    @Override
    public void readDebugFlag() {
        boolean debug = AppConfig.debugFlag;
    }

    @Override
    public void initOptionalSdk() {
        if (AppConfig.optionalSdkEnabled) {
            // Skipped entirely when the flag is false.
            com.b.a.a_2.a(CameraApplication.getApplication());
        }

    }
}
