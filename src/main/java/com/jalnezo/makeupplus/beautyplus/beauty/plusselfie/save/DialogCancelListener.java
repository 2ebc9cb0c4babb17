/*
 * Cancel handler for the assistant dialog, also reached through its negative button, which calls
 * cancel(); it finishes the activity after a delay only if a save was requested, then clears that
 * request.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.save;

import android.content.DialogInterface;

import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.save.support.SelfieSaveEvents;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.save.support.SelfiePrefs;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final SfShareActivity activity;

    DialogCancelListener(SfShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Marking the tip as shown makes the isShowTipDialog check in onMediaReady fail, so the
        // dialog is not offered again.
        SelfiePrefs.setShowTipDialog(true);
        SelfieSaveEvents.FaceAnalysisEvents.logFaceAnalysisDelayClick();

        if (activity.saveRequested) {
            activity.finishDelayed();
        }

        activity.saveRequested = false;
    }
}
