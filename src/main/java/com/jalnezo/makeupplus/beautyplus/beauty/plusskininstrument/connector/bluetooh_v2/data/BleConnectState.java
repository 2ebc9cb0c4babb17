/*
 * Lists the phases of a BLE connection, each with a fixed integer code from getCode; no state uses
 * code 4.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.data;

public enum BleConnectState {
    CONNECT_IDLE(0),
    CONNECT_CONNECTING(1),
    CONNECT_CONNECTED(2),
    CONNECT_FAILURE(3),
    CONNECT_DISCONNECT(5);

    private int code;

    BleConnectState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
