/*
 * Maps the camera screens' facing choices onto CameraSupport's hardware queries. Each call asks
 * the camera service again, nothing is cached, and a service error reads as false.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.hardware;

/**
 * The facing a camera screen opens with, and the facing features the device allows.
 */
public class CameraFacing {

    /**
     * Camera screens open the front camera whenever the device has one.
     */
    public static boolean isFrontFacing() {
        return CameraSupport.hasFrontCamera();
    }

    /**
     * Switching needs both a front and a back camera.
     */
    public static boolean isSwitchSupported() {
        return CameraSupport.hasBothCameras();
    }

    /**
     * Mirroring front pictures needs a front camera.
     */
    public static boolean isFrontFlipSupported() {
        return CameraSupport.hasFrontCamera();
    }
}
