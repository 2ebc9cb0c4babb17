/*
 * Clears the four listener slots a Dialog offers. A null dialog is ignored, and the dialog itself
 * is neither dismissed nor cancelled.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import android.app.Dialog;

public class DialogUtils {
    /** Drops the dialog's listeners so it no longer holds its page. */
    public static void release(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        dialog.setOnDismissListener(null);
        dialog.setOnCancelListener(null);
        dialog.setOnShowListener(null);
        dialog.setOnKeyListener(null);
    }
}
