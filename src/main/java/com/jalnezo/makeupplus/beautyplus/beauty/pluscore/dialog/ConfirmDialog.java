/*
 * Subclasses put blocking work in process() and call start() from the main thread. start() shows
 * the spinner, hands process() to ThreadPools and posts the dismissal back to the main looper.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;

/**
 * Runs process() on a background thread while a loading dialog covers the page; the dialog
 * closes when process() returns.
 */
public abstract class ConfirmDialog {
    private final Context context;

    public ConfirmDialog(Context context) {
        this.context = context;
    }

    public abstract void process();

    public void start() {
        // The spinner is only made for an Activity that is not finishing, since a dialog needs a
        // live window. The user cannot cancel it.
        final LoadingDialog dialog = canShow() ? new LoadingDialog.DialogBuilder(context).setCancelable(false).create() : null;
        if (dialog != null) {
            dialog.show();
        }
        // Bound to the main looper, so the dismissal runs on the thread where views may be
        // touched.
        final Handler handler = new Handler(Looper.getMainLooper());
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    process();
                } finally {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The Activity may have finished while process() ran, so canShow() is
                            // checked again before touching the dialog.
                            if (dialog != null && dialog.isShowing() && canShow()) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
        });
    }

    private boolean canShow() {
        return context instanceof Activity && !((Activity) context).isFinishing();
    }
}
