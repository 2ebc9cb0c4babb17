// Stand-in for the maker's account prompt dialog: one button that calls the listener and closes.
package com.renvozo.library.account.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

/**
 * The builder's listener may be null, and the button closes the dialog before calling it.
 */
public class k extends Dialog {
    k(Context context, final b_2 listener) {
        super(context);
        Button button = new Button(context);
        button.setText(android.R.string.ok);
        button.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.a();
            }
        });
        setContentView(button);
    }

    public interface b_2 {
        void a();
    }

    public static class a_2 {
        private final Context context;
        private b_2 listener;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(b_2 listener) {
            this.listener = listener;
            return this;
        }

        public k a() {
            return new k(context, listener);
        }
    }
}
