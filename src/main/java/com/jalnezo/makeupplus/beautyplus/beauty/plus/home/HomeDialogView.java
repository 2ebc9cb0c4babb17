/*
 * Declares the dialog and tip operations a home screen offers: the methods of HomeDialogManager
 * plus inner push dialogs, tip visibility and onResume2, so callers can work through these methods
 * without holding the dialog objects.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.home;

import android.content.DialogInterface;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.innerpush.PushData;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.innerpush.PushDialog;

public interface HomeDialogView {
    void showUserPlanDialog();

    void showBackgroundUpdateDialog(DialogInterface.OnClickListener listener);

    void showBetaDialog(DialogInterface.OnDismissListener listener);

    void showUpdateDialog(PushData pushData, DialogInterface.OnClickListener listener);

    void showInnerPushDialog(PushData pushData, PushDialog.PushDialogListener listener);

    void showTip(String tipText);

    void setTipVisible(boolean visible);

    void showPermissionDialog();

    void dismissAll();

    void onResume2();
}
