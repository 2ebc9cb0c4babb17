/*
 * Positive-button handler for the assistant dialog that SfShareActivity builds: it logs a
 * face-analysis click event, then opens the assistant home screen from the owning activity,
 * passing an empty string and -1.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.save;

import android.content.DialogInterface;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AssistantBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.save.support.SelfieSaveEvents;

class AssistantClickListener implements DialogInterface.OnClickListener {
    final SfShareActivity activity;

    AssistantClickListener(SfShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SelfieSaveEvents.FaceAnalysisEvents.logFaceAnalysisClick();
        AssistantBridge.startAssistantHome(activity, "", -1);
    }
}
