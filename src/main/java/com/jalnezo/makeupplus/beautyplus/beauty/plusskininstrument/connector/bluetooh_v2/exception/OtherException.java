/*
 * BleException with code 102 and a description from the caller.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.exception;

public class OtherException extends BleException {

    public OtherException(String description) {
        super(102, description);
    }

}
