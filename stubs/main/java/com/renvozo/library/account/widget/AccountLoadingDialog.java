// Stand-in for the maker's account loading dialog: a plain dialog with a spinning progress bar.
package com.renvozo.library.account.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The builder defaults to cancelable and not indeterminate, and create() hands both flags to a
 * dialog that shows only a progress bar.
 */
public class AccountLoadingDialog extends Dialog {
    AccountLoadingDialog(Context context, boolean cancelable, boolean indeterminate) {
        super(context);
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(indeterminate);
        setContentView(bar);
        setCancelable(cancelable);
    }

    public static class Builder {
        private final Context context;
        private boolean cancelable = true;
        private boolean indeterminate;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setIndeterminate(boolean indeterminate) {
            this.indeterminate = indeterminate;
            return this;
        }

        public AccountLoadingDialog create() {
            return new AccountLoadingDialog(context, cancelable, indeterminate);
        }
    }
}
