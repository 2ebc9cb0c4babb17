/*
 * Holds a numeric Bluetooth error code with its text. It is a plain object, not a Throwable, so it
 * is passed around rather than thrown. Only the description has a getter, and toString prints
 * both.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.exception;

public class BleException {

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException { code=" + code + ", description=" + description + " }";
    }
}
