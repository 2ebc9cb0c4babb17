/*
 * Shows the guide layout as a dialog fragment. A click listener on the layout's root view closes
 * the dialog when that view is tapped.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.guide;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.R;

/**
 * The help guide of the adjust screens; a tap anywhere closes it.
 */
public class GuideDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.senior_guide_dialog, container, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike dismiss, this does not throw when state has already been saved, but the
                // dismissal may be lost if the fragment is restored.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
