/*
 * Lets other modules open the instrument page through an exported static method.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument;

import android.app.Activity;

import com.obtelio.modular.annotation.ExportedMethod;

public class SkinInstrumentModule {

    @ExportedMethod
    public static void startSkinInstrument(Activity context) {
        InstrumentManagerActivity.launch(context);
    }

}
