/*
 * Selfie camera settings screen with switches for front mirroring, shutter sound, beauty sound,
 * real-time mode, saving the original photo and the watermark. Each switch is loaded from
 * CameraPrefs before its listener is attached and writes its new state back on change; the
 * mirroring switch also passes the state to g.a, and the real-time switch also reports it through
 * CameraSettingReporter. The screen is opened from a fragment through startFromFragment, and
 * finish always sets RESULT_OK, so the fragment gets that result whenever the screen closes
 * through finish.
 */
package com.obtelio.usercenter.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.obtelio.usercenter.R;
import com.obtelio.usercenter.setting.analytics.CameraSettingReporter;
import com.renvozo.library.camera.util.g;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.hardware.CameraFacing;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CameraPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.SwitchButton;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.MDTopBarView;

public class SfCameraSettingActivity extends MTBaseActivity {


    /**
     * Started through the fragment rather than its activity, so the result comes back to the
     * fragment's onActivityResult with the given requestCode.
     */
    public static void startFromFragment(Fragment fragment, int requestCode) {
        FragmentActivity activity = fragment.getActivity();
        Intent intent = new Intent(activity, SfCameraSettingActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        // Set on every call, so the caller sees RESULT_OK even when the user only leaves with the
        // top bar's back button and changes nothing.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selfie_camera_setting_activity);
        initViews();
    }

    private void initViews() {
        MDTopBarView topBarView = (MDTopBarView) findViewById(R.id.bottom_bar);
        setupTopBar(topBarView, false, true);
        topBarView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SwitchButton flipButton = (SwitchButton) findViewById(R.id.switch_font_flip);
        // As with every switch here, the state is loaded before the listener is attached, so
        // loading it writes nothing back.
        flipButton.setChecked(CameraPrefs.isFrontFlipEnabled());
        flipButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new state goes to g.a first and is then stored in CameraPrefs.
                g.a(getApplicationContext(), isChecked);
                CameraPrefs.setFrontFlipEnabled(isChecked);
            }
        });

        SwitchButton cameraVoiceSwitchButton = (SwitchButton) findViewById(R.id.camera_shutter_sound);
        cameraVoiceSwitchButton.setChecked(CameraPrefs.isShutterSoundEnabled());
        cameraVoiceSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CameraPrefs.setShutterSoundEnabled(isChecked);
            }
        });
        SwitchButton voiceSwitchButton = (SwitchButton) findViewById(R.id.switch_beauty_sound);
        voiceSwitchButton.setChecked(CameraPrefs.isBeautySoundEnabled());
        voiceSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CameraPrefs.setBeautySoundEnabled(isChecked);
            }
        });

        // The real-time row is made visible in code, whatever visibility the layout gives it.
        findViewById(R.id.real_time_toggle_ll).setVisibility(View.VISIBLE);
        SwitchButton realTimeToggle = (SwitchButton) findViewById(R.id.switch_real_time);
        realTimeToggle.setChecked(CameraPrefs.isRealTimeEnabled());
        realTimeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CameraPrefs.setRealTimeEnabled(isChecked);
                // Reported after it is saved, once per toggle, with the new state.
                CameraSettingReporter.RealTimeReporter.report(isChecked);
            }
        });

        //自拍前置镜像
        RelativeLayout rLayoutFlip = (RelativeLayout) findViewById(R.id.rlayout_front_flip);
        View flipLine = findViewById(R.id.line_front_flip);
        // Where front flip is not supported, the row and its divider are hidden; the switch above
        // is still loaded and wired, only not shown.
        if (!CameraFacing.isFrontFlipSupported()) {
            rLayoutFlip.setVisibility(View.GONE);
            flipLine.setVisibility(View.GONE);
        }
        //保存原图
        SwitchButton switchButton = (SwitchButton) findViewById(R.id.switch_save_ori);
        // Uses the same CameraPrefs getter and setter as the save-original switch in
        // PtSettingActivity, so both screens show and change one setting.
        switchButton.setChecked(CameraPrefs.isSaveOriginalPhoto());
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CameraPrefs.setSaveOriginal(isChecked);
            }
        });

        //默认水印
        SwitchButton waterButton = (SwitchButton) findViewById(R.id.sbtn_setting_water);
        // Likewise shares its CameraPrefs calls with the watermark switch in PtSettingActivity.
        waterButton.setChecked(CameraPrefs.isWatermarkEnabled());
        waterButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CameraPrefs.setWatermarkEnabled(isChecked);
            }
        });
    }
}
