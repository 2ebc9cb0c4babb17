package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget;

/**
 * Package-level holder for a BleDeviceItemView. Its field is written directly.
 */
class OwnerCapture {
    BleDeviceItemView view;
}
