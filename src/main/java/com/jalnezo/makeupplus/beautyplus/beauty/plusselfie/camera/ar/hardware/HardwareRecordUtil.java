/*
 * Forwards to HardwareRecordManager.getSwitchHardwareRecord and returns its switch value
 * unchanged.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.ar.hardware;

public class HardwareRecordUtil {
    public static boolean getSwitchHardwareRecord() {

        return HardwareRecordManager.getSwitchHardwareRecord();

    }
}
