/*
 * Shows the measurement guide and opens an upload dialog for the measurement data. When the
 * launching intent carries an InstrumentUploadParam under "data", the dialog opens immediately.
 * Otherwise the activity registers an upload listener on the connector singleton and opens the
 * dialog when the instrument delivers data. A single dialog instance is reused; pressing back in
 * the dialog goes through the activity's onBackPressed, and the dialog's finish callback closes
 * the activity. onDestroy dismisses the dialog if it is showing and removes the listener.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.renvozo.library.analytics.annotation.TeemoPage;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.MDTopBarView;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util.FlagUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util.SkinAnalytics;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.bean.InstrumentUploadParam;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.InstrumentConnector;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget.InstrumentDetectingDialog;

import java.io.Serializable;

@TeemoPage("cfy_guide_page")
public class InstrumentDetectingActivity extends MTBaseActivity {

    /**
     * Created lazily by showUploadDialog; it stays null until data first arrives.
     */
    private InstrumentDetectingDialog uploadDialog;

    private void initViews() {
        ((MDTopBarView) findViewById(R.id.instrument_help_top_bar)).setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * onCreate casts the extra to InstrumentUploadParam, so passing any other Serializable type
     * makes that cast throw ClassCastException.
     */
    public static void start(Context context, Serializable data) {
        SkinAnalytics.logTestGuide();
        Intent i = new Intent(context, InstrumentDetectingActivity.class);
        i.putExtra("data", data);
        context.startActivity(i);
    }

    private InstrumentConnector.UploadListener uploadListener = new InstrumentConnector.UploadListener() {
        @Override
        public void onIndicateEnabled() {

        }

        @Override
        public void onUploadData(InstrumentUploadParam param) {
            showUploadDialog(param);
        }
    };

    private void showUploadDialog(InstrumentUploadParam param) {
        // The dialog is built once and reused; each result replaces its parameter.
        if (uploadDialog == null) {
            uploadDialog = new InstrumentDetectingDialog(this, param);
            uploadDialog.setOnBackPressedListener(new InstrumentDetectingDialog.OnBackPressedListener() {
                @Override
                public void onDialogBackPressed() {
                    // Sends the dialog's back press through the activity, so back behaves the same
                    // whether or not the dialog is open.
                    InstrumentDetectingActivity.this.onBackPressed();
                }
            });
            uploadDialog.setOnFinishListener(new InstrumentDetectingDialog.OnFinishListener() {
                @Override
                public void onFinish() {
                    // Lets the dialog end the whole flow once it is done.
                    InstrumentDetectingActivity.this.finish();
                }
            });
        }
        uploadDialog.setUploadParam(param);
        uploadDialog.show();
    }

    private void registerListener() {
        InstrumentConnector.getInstance().addUploadListener(uploadListener);
    }

    private void unregisterListener() {
        InstrumentConnector.getInstance().removeUploadListener(uploadListener);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beautyskin_instrument_detecting_activity);

        FlagUtil.clearFlag();

        initViews();

        Intent intent = getIntent();
        // With no intent, neither the dialog nor the listener is set up, and only the guide is
        // shown.
        if (intent != null) {
            InstrumentUploadParam param = (InstrumentUploadParam) intent.getSerializableExtra("data");
            // Show the upload at once when data was passed in, otherwise wait for the instrument to send it
            if (param != null) {
                showUploadDialog(param);
            } else {
                registerListener();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps its window from outliving the destroyed
        // activity.
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
        // Runs after the dialog is closed so that no late upload callback can try to show it
        // again.
        unregisterListener();
    }
}
