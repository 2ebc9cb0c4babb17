/*
 * Built only through the nested Builder, because the constructor is private. The setters store
 * resource ids, the item list and flags; build inflates the layout, fills title, subtitle, one row
 * per PermissionBean and the single button, then returns the dialog unshown for the caller to
 * show. Besides cancelling, the only way out is the positive button, which dismisses first and
 * then calls the listener.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.bean.PermissionBean;

import java.util.List;

/** Explains, one line per permission, why the app asks for it before the system prompt. */
public class PermissionAlertDialog extends Dialog {

    private PermissionAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * Title, subtitle and button text are string resource ids passed straight to setText, so
         * each must be set to a valid id before build.
         */
        private int titleRes;
        private int subtitleRes;
        /**
         * Back closes the dialog unless this is turned off.
         */
        private boolean cancelable = true;
        private List<PermissionBean> items;
        private boolean showDivider = true;
        private int positiveRes;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int resId) {
            titleRes = resId;
            return this;
        }

        public Builder setSubtitle(int resId) {
            subtitleRes = resId;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * The list is kept by reference and read only in build; null means no rows.
         */
        public Builder setItems(List<PermissionBean> items) {
            this.items = items;
            return this;
        }

        public Builder setShowDivider(boolean showDivider) {
            this.showDivider = showDivider;
            return this;
        }

        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            positiveRes = resId;
            positiveListener = listener;
            return this;
        }

        public PermissionAlertDialog build() {
            final PermissionAlertDialog dialog = new PermissionAlertDialog(context);
            // Must come before setContentView, which build calls at its end.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with a null parent; the dialog window becomes its parent in setContentView.
            View root = inflater.inflate(R.layout.permission_alert_dialog, null);
            ((TextView) root.findViewById(R.id.permission_dialog_title)).setText(titleRes);
            ((TextView) root.findViewById(R.id.permission_dialog_subtitle)).setText(subtitleRes);
            root.findViewById(R.id.permission_dialog_divider).setVisibility(showDivider ? View.VISIBLE : View.GONE);
            ViewGroup list = (ViewGroup) root.findViewById(R.id.permission_dialog_items);
            if (items != null) {
                for (PermissionBean item : items) {
                    // Inflated against the list with attachToRoot false, so the row gets the
                    // list's layout params, then added by hand.
                    View line = inflater.inflate(R.layout.permission_alert_item, list, false);
                    ((ImageView) line.findViewById(R.id.permission_item_icon)).setImageResource(item.iconRes);
                    ((TextView) line.findViewById(R.id.permission_item_title)).setText(item.title);
                    ((TextView) line.findViewById(R.id.permission_item_message)).setText(item.message);
                    list.addView(line);
                }
            }
            Button positive = (Button) root.findViewById(R.id.permission_dialog_positive);
            positive.setText(positiveRes);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before the callback means the listener runs with this dialog
                    // already gone.
                    dialog.dismiss();
                    if (positiveListener != null) {
                        // The listener receives BUTTON_POSITIVE as which, as with a standard
                        // dialog button.
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
