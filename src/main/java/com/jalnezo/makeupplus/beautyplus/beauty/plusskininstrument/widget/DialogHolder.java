/*
 * Wraps one InstrumentDetectingDialog reference so that a DismissTask can close that dialog later.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget;

class DialogHolder {
    final InstrumentDetectingDialog instrumentDetectingDialog;

    DialogHolder(InstrumentDetectingDialog instrumentDetectingDialog) {
        this.instrumentDetectingDialog = instrumentDetectingDialog;
    }
}
