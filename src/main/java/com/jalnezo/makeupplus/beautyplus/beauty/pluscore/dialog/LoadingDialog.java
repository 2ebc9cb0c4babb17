/*
 * A spinner dialog plus a small builder. The builder only stores a theme and two cancel flags and
 * applies them to a new LoadingDialog in create(); setCanceledOnTouchOutside needs no separate
 * call to take effect.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/** An indeterminate spinner over a transparent window. */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static class DialogBuilder {
        private final Context context;
        /**
         * Left at 0, Dialog falls back to its default theme.
         */
        private int theme;
        /**
         * By default the back key closes the spinner but a tap outside does not.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public DialogBuilder setStyle(int theme) {
            this.theme = theme;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context, theme);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }
    }
}
