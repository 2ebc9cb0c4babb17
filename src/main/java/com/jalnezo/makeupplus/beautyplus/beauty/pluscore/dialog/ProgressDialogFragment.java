/*
 * Wraps LoadingDialog in a support DialogFragment. newInstance() takes no arguments, and
 * onCreateDialog builds the spinner in the default theme.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/** The loading spinner as a dialog fragment, so it survives configuration changes. */
public class ProgressDialogFragment extends DialogFragment {

    public static ProgressDialogFragment newInstance() {
        return new ProgressDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LoadingDialog dialog = new LoadingDialog(getActivity(), 0);
        // Outside taps are ignored; the back key follows the fragment's own cancelable setting.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
