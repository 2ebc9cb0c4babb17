/*
 * Builds the camera settings screen with switches for front mirror flip, shutter sound, beauty
 * sound and real-time mode, each loaded from and saved to CameraPrefs. An adjust row opens a
 * camera choice dialog. onCreate inflates the layout, runs initViews and then builds that dialog,
 * whose options depend on which cameras CameraSupport reports. Picking an option starts
 * CrCameraActivity with request code 1, and onActivityResult shows a success toast when that
 * request returns with RESULT_OK.
 */
package com.obtelio.usercenter.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.obtelio.usercenter.R;
import com.obtelio.usercenter.setting.analytics.CameraSettingReporter;
import com.renvozo.library.camera.util.g;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.hardware.CameraSupport;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CameraPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.SwitchButton;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.MDTopBarView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;

public class CameraSettingActivity extends MTBaseActivity {
    /**
     * Dialog labels: two entries, front then back, when both cameras exist; otherwise a single
     * entry for the one camera present.
     */
    private String[] options;
    private CommonAlertDialog itemDialog;
    /**
     * Read only when options has one entry. It stays true in the two-camera case, where the click
     * handler ignores it.
     */
    private boolean frontOnly = true;

    private void initViews() {
        MDTopBarView topBar = findViewById(R.id.bottom_bar);
        setupTopBar(topBar, false, true);
        topBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        RelativeLayout layoutAdjust = findViewById(R.id.rlayout_setting_adjust);
        layoutAdjust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onCreate already builds the dialog, so this lazy build only matters if
                // itemDialog is null when the row is tapped. The isShowing check keeps a tap from
                // re-showing a dialog that is already open.
                if (itemDialog == null) {
                    createAdjustDialog();
                }
                if (!itemDialog.isShowing()) {
                    itemDialog.show();
                }
            }
        });


        SwitchButton sbMirrorFlip = findViewById(R.id.switch_font_flip);
        // The saved state is applied before the listener is set, so restoring it does not run the
        // g.a call or write the preference again.
        sbMirrorFlip.setChecked(CameraPrefs.isFrontFlipEnabled());
        sbMirrorFlip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                g.a(getApplicationContext(), isChecked);
                CameraPrefs.setFrontFlipEnabled(isChecked);
            }
        });

        SwitchButton sbCameraSound = findViewById(R.id.camera_shutter_sound);
        sbCameraSound.setChecked(CameraPrefs.isShutterSoundEnabled());
        sbCameraSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CameraPrefs.setShutterSoundEnabled(isChecked);
            }
        });

        SwitchButton sbBeautySound = findViewById(R.id.switch_beauty_sound);
        sbBeautySound.setChecked(CameraPrefs.isBeautySoundEnabled());
        sbBeautySound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CameraPrefs.setBeautySoundEnabled(isChecked);
            }
        });

        SwitchButton sbRealTime = findViewById(R.id.switch_real_time);
        sbRealTime.setChecked(CameraPrefs.isRealTimeEnabled());
        sbRealTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CameraPrefs.setRealTimeEnabled(isChecked);
                // Real-time is the only switch here that also reports its new value, and it does
                // so after saving it.
                CameraSettingReporter.RealTimeReporter.report(isChecked);
            }
        });

        // The front flip option only makes sense with a front camera
        RelativeLayout frontFlipLayout = findViewById(R.id.rlayout_front_flip);
        View frontFlipLine = findViewById(R.id.line_front_flip);
        // When no front camera is found, both the row and its divider line are hidden. The flip
        // switch above is still wired, just not visible.
        if (!CameraSupport.hasFrontCamera()) {
            frontFlipLayout.setVisibility(View.GONE);
            frontFlipLine.setVisibility(View.GONE);
        }
    }

    private void startCameraAdjust(boolean front) {
        // Builds the launch extra with the chosen lens and the camera animation turned off.
        // Request code 1, passed to start, is the code onActivityResult checks for.
        CameraExtra extra = new CameraExtra();
        extra.mWhat = 3;
        extra.mIsFrontOpen = front;
        extra.mForbidCameraAnim = true;
        CrCameraActivity.start(this, extra, 1);
    }

    private void createAdjustDialog() {
        // frontOnly is recomputed only when at most one camera exists; otherwise it keeps its
        // previous value.
        if (CameraSupport.hasBothCameras()) {
            options = new String[2];
            options[0] = getString(R.string.setting_adjust_font);
            options[1] = getString(R.string.setting_adjust_back);
        } else {
            frontOnly = CameraSupport.hasFrontCamera();
            if (frontOnly) {
                options = new String[1];
                options[0] = getString(R.string.setting_adjust_font);
            } else {
                options = new String[1];
                options[0] = getString(R.string.setting_adjust_back);
            }
        }

        itemDialog = new CommonAlertDialog.CommonAlertDialogBuilder(this)
                .setItems(options, new CommonAlertDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(int position, boolean isChecked) {
                        itemDialog.dismiss();
                        // Example: with both cameras, position 0 opens the front lens and position
                        // 1 the back. With only a back camera, frontOnly becomes false and the
                        // single item opens the back lens.
                        if (options.length == 2) {
                            if (position == 0) {
                                startCameraAdjust(true);
                            } else if (position == 1) {
                                startCameraAdjust(false);
                            }
                        } else {
                            if (frontOnly) {
                                startCameraAdjust(true);
                            } else {
                                startCameraAdjust(false);
                            }
                        }
                    }
                })
                .create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The success toast appears only for a RESULT_OK answer to request 1 from
        // startCameraAdjust. Cancels and other request codes only go to super.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ToastUtils.show(getString(R.string.correct_success_tip_title));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_camera_setting_activity);
        initViews();

        // Building the dialog here means the first tap on the adjust row finds it ready.
        createAdjustDialog();
    }
}
