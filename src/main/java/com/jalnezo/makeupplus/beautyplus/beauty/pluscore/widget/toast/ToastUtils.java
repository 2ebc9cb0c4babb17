/*
 * Keeps at most one toast in a static field and runs every show and cancel on the main thread.
 * Calls from other threads are posted through a main-looper Handler. Because the field is only
 * touched inside those main-thread runnables, callers on different threads need no lock and their
 * calls run in posting order.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.renvozo.library.application.BaseApplication;

/** One toast at a time, callable from any thread: a new toast replaces the one showing. */
public class ToastUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static void show(int resId) {
        show(BaseApplication.getApplication().getText(resId));
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT, -1);
    }

    public static void showLong(int resId) {
        show(BaseApplication.getApplication().getText(resId), Toast.LENGTH_LONG, -1);
    }

    /** Shown at the top of the screen, yOffset px down. */
    public static void showAtTop(CharSequence text, int yOffset) {
        show(text, Toast.LENGTH_SHORT, yOffset);
    }

    public static void cancel() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
            }
        });
    }

    private static void show(final CharSequence text, final int duration, final int topOffset) {
        // Null or empty text is dropped on the calling thread, before anything is posted.
        if (text == null || text.length() == 0) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    // The previous toast is cancelled first, so the new message replaces it
                    // instead of waiting behind it.
                    toast.cancel();
                }
                toast = Toast.makeText(BaseApplication.getApplication(), text, duration);
                // A negative offset, -1 from the other show methods, keeps the default toast
                // position.
                if (topOffset >= 0) {
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, topOffset);
                }
                toast.show();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }
}
