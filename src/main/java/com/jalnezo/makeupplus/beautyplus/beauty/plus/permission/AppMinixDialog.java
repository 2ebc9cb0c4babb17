/*
 * A non-cancelable dialog whose layout and view ids are resolved by name at runtime; it passes
 * taps on its grant and later buttons to an AppMinixDialogListener. Views exist only after
 * onCreate has run, which Dialog triggers on the first show(), so setTextMessage and
 * setGrantButtonMessage must be called after show(). show() clears the window background and
 * stretches the window to fill the screen.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.permission;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class AppMinixDialog extends Dialog implements View.OnClickListener {

    private AppMinixDialogListener listener;

    //引导授权
    private TextView mTextMessage;
    private Button mGrantButton;

    /**
     * Button ids resolved in onCreate and compared in onClick; they stay 0 until onCreate runs.
     */
    private int viewGrantId;

    private int viewLaterId;

    public AppMinixDialog(Context context) {
        super(context);
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public AppMinixDialog setListener(AppMinixDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout and ids are found with getIdentifier against the app's own package name; a
        // name that is not found yields 0.
        setContentView(getContext().getResources().getIdentifier("appmix_dialog", "layout", getContext().getPackageName()));
        viewGrantId = getContext().getResources().getIdentifier("grant_button", "id", getContext().getPackageName());
        viewLaterId = getContext().getResources().getIdentifier("later_button", "id", getContext().getPackageName());

        findViewById(viewGrantId).setOnClickListener(this);
        //引导授权界面
        mGrantButton = (Button) findViewById(viewGrantId);
        mGrantButton.setOnClickListener(this);
        findViewById(viewLaterId).setOnClickListener(this);

        mTextMessage = (TextView) findViewById(getContext().getResources().getIdentifier("text_message", "id", getContext().getPackageName()));
        // The back key and taps outside no longer dismiss the dialog, so closing it is left to the
        // code handling the listener callbacks.
        setCancelable(false);
    }

    /**
     * mTextMessage is assigned in onCreate, so calling this before the first show() throws a
     * NullPointerException.
     */
    public AppMinixDialog setTextMessage(String message) {
        mTextMessage.setText(message);
        return this;
    }

    public AppMinixDialog setGrantButtonMessage(String message) {
        mGrantButton.setText(message);
        return this;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps on either button do nothing and the dialog stays open.
        if (v.getId() == viewGrantId) {
            if (listener != null) {
                listener.onGrant(this);
            }
        } else if (v.getId() == viewLaterId) {
            if (listener != null) {
                listener.onLater(this);
            }
        }
    }

    @Override
    public void show() {
        try {
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The full-screen size is applied after super.show(), once the dialog's content has been
        // created.
        super.show();

        try {
            getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
