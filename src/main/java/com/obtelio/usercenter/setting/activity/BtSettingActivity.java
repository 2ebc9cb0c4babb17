/*
 * Shows four beauty switches for spots removal, brisk, dilute black eye and whitening teeth. Each
 * switch is preloaded from CameraPrefs and written back when the user toggles it. onCreate
 * inflates the layout and runs initViews, which wires the top bar's back action and registers the
 * activity itself as the single change listener for all four switches. onCheckedChanged tells the
 * switches apart by view id, saves the one that changed, and then reports the state of all four
 * together.
 */
package com.obtelio.usercenter.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.obtelio.usercenter.R;
import com.obtelio.usercenter.setting.analytics.BeautySettingReporter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CameraPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.SwitchButton;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.MDTopBarView;

public class BtSettingActivity extends MTBaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Holds this class's fully qualified name as a plain string constant.
     */
    public static final String ACTIVITY_NAME = "com.obtelio.usercenter.setting.activity.BtSettingActivity";

    private SwitchButton removeSpotsSwitch;
    private SwitchButton briskSwitch;
    private SwitchButton diluteBlackEyeSwitch;
    private SwitchButton whiteningTeethSwitch;

    private void initViews() {
        MDTopBarView topBar = findViewById(R.id.setting_beauty_setting_top_bbv);
        topBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        setupTopBar(topBar, false, true);

        removeSpotsSwitch = findViewById(R.id.setting_beauty_setting_remove_spots_sbtn);
        // Each switch is set from its preference before its listener is attached, so restoring the
        // saved state triggers no save and no report.
        removeSpotsSwitch.setChecked(CameraPrefs.isRemoveSpotsEnabled());
        removeSpotsSwitch.setOnCheckedChangeListener(this);

        briskSwitch = findViewById(R.id.setting_beauty_setting_brisk_sbtn);
        briskSwitch.setChecked(CameraPrefs.isBriskEnabled());
        briskSwitch.setOnCheckedChangeListener(this);

        diluteBlackEyeSwitch = findViewById(R.id.setting_beauty_setting_dilute_black_eye_sbtn);
        diluteBlackEyeSwitch.setChecked(CameraPrefs.isDiluteBlackEyeEnabled());
        diluteBlackEyeSwitch.setOnCheckedChangeListener(this);

        whiteningTeethSwitch = findViewById(R.id.setting_beauty_setting_whitening_teeth_sbtn);
        whiteningTeethSwitch.setChecked(CameraPrefs.isWhiteningTeethEnabled());
        whiteningTeethSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // An id that matches none of the four switches skips every branch but still reaches the
        // report below.
        int id = compoundButton.getId();
        if (id == R.id.setting_beauty_setting_remove_spots_sbtn) {
            CameraPrefs.setRemoveSpotsEnabled(b);
        } else if (id == R.id.setting_beauty_setting_brisk_sbtn) {
            CameraPrefs.setBriskEnabled(b);
        } else if (id == R.id.setting_beauty_setting_dilute_black_eye_sbtn) {
            CameraPrefs.setDiluteBlackEyeEnabled(b);
        } else if (id == R.id.setting_beauty_setting_whitening_teeth_sbtn) {
            CameraPrefs.setWhiteningTeethEnabled(b);
        }
        // Reads all four switch fields, not just the changed one, so each toggle reports the full
        // current combination. This needs every switch field assigned, which initViews does before
        // any user toggle can arrive.
        BeautySettingReporter.report(removeSpotsSwitch.isChecked(), briskSwitch.isChecked(),
                diluteBlackEyeSwitch.isChecked(), whiteningTeethSwitch.isChecked());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_beauty_setting_activity);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
