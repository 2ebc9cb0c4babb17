/*
 * A builder gathers item labels and a tap callback, and create() builds the dialog from them. It
 * inflates the permission layout, fills its ListView with one plain text row per label, and
 * forwards each tap as the row's position. The constructor is private, so dialogs come only from
 * the builder. Nothing is cached: each create() call makes a new dialog from the builder's current
 * state.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.R;

/**
 * Lists the programs that may block the camera; tapping one opens its permission guide. The dialog
 * stays open, so the user can pick another.
 */
public class PermissionDialog extends Dialog {

    private PermissionDialog(@NonNull Context context) {
        super(context);
    }

    public static class PermissionDialogBuilder {
        private final Context context;
        /**
         * Starts empty, so a dialog created without setItems shows an empty list rather than
         * failing.
         */
        private String[] items = new String[0];
        private OnItemClickListener listener;

        public PermissionDialogBuilder(@NonNull Context context) {
            this.context = context;
        }

        public PermissionDialogBuilder setItems(@NonNull String[] items) {
            this.items = items;
            return this;
        }

        public PermissionDialogBuilder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The click handler reads the builder's listener field on each tap, so a later
         * setOnItemClickListener on this builder still reaches dialogs it already created.
         */
        public PermissionDialog create() {
            PermissionDialog dialog = new PermissionDialog(context);
            dialog.setContentView(R.layout.camera_permission_dialog);
            ListView listView = (ListView) dialog.findViewById(R.id.camera_permission_dialog_lv);
            listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Without a listener, taps are ignored. The position passed on is the index
                    // into the items array.
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            return dialog;
        }

        public interface OnItemClickListener {
            void onItemClick(int position);
        }
    }
}
