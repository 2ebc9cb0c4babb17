/*
 * Only passes the theme to Dialog's constructor and adds no layout or behaviour of its own.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog;

import android.app.Dialog;
import android.content.Context;

/** A plain dialog in the given theme; callers set its content view. */
public class CompatAlertDialog extends Dialog {
    public CompatAlertDialog(Context context, int theme) {
        super(context, theme);
    }
}
