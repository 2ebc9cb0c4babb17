/*
 * Callbacks for the dialog's two buttons, each passed the dialog.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.permission;

import android.app.Dialog;

public interface AppMinixDialogListener {

    void onGrant(Dialog dialog);

    void onLater(Dialog dialog);

}
