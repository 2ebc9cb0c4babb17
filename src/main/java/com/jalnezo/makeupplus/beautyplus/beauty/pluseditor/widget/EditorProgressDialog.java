/*
 * Builds its spinner-and-text layout in code in onCreate. setProgress may come before or after
 * that, because the chosen type is kept in a field and showMessage applies it once the text view
 * exists.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.R;

/**
 * The editor's busy dialog: a spinner with what is being done (loading or saving).
 */
public class EditorProgressDialog extends Dialog {
    public static final int PROGRESS_LOADING = 0;
    public static final int PROGRESS_SAVING = 1;

    private TextView messageView;
    /**
     * Any value other than PROGRESS_SAVING shows the loading text.
     */
    private int progressType = PROGRESS_LOADING;

    public EditorProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(getContext()));
        messageView = new TextView(getContext());
        messageView.setGravity(Gravity.CENTER);
        layout.addView(messageView);
        setContentView(layout);
        // Applies a type that was set before the dialog was first shown.
        showMessage();
    }

    public void setProgress(int progressType) {
        this.progressType = progressType;
        showMessage();
    }

    private void showMessage() {
        // Null before onCreate and after release; then only the field changes.
        if (messageView != null) {
            messageView.setText(progressType == PROGRESS_SAVING ? R.string.editor_progress_saving
                    : R.string.editor_progress_loading);
        }
    }

    /**
     * Drops the view references, for when the activity goes away.
     */
    public void release() {
        messageView = null;
    }
}
