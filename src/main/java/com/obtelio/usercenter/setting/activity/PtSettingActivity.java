/*
 * Settings screen for photo output: switches for saving the original photo and for the watermark,
 * a three-way picture quality choice, and a row that opens PtSavePathActivity. Each switch is
 * loaded from CameraPrefs and written back on change through onCheckedChanged. Quality is read
 * from BitmapSizeUtil, shown as a checked background on one of three images, and stored through
 * AppSettings on click. The save-path label is filled in onResume rather than onCreate, so it
 * shows the AppSettings value again after the path screen closes.
 */
package com.obtelio.usercenter.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtelio.usercenter.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CameraPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.BitmapSizeUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.SwitchButton;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.MDTopBarView;

public class PtSettingActivity extends MTBaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * The three quality markers; selectQualityImage touches all of them, so it may only run after
     * initViews has found each one.
     */
    private ImageView generalImage;
    private ImageView ordinaryImage;
    private ImageView hdImage;
    private TextView savePathText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_photo_setting_activity);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so coming back from PtSavePathActivity shows whatever
        // AppSettings holds at that moment; the null check covers a layout that lacks this view.
        if (savePathText != null) {
            savePathText.setText(AppSettings.getPicSavePath());
        }
    }

    private void initViews() {
        MDTopBarView topBarView = (MDTopBarView) findViewById(R.id.bottom_bar);
        topBarView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setupTopBar(topBarView, false, true);

        SwitchButton switchButton = (SwitchButton) findViewById(R.id.switch_save_ori);
        // The stored state is applied before the listener is attached, so loading it does not call
        // onCheckedChanged and write the same value straight back.
        switchButton.setChecked(CameraPrefs.isSaveOriginalPhoto());
        switchButton.setOnCheckedChangeListener(this);

        //图片清晰度设置
        RelativeLayout rLayoutGeneral = (RelativeLayout) findViewById(R.id.rlayout_quality_general);
        rLayoutGeneral.setOnClickListener(this);
        generalImage = (ImageView) findViewById(R.id.img_quality_general);
        RelativeLayout rLayoutOr = (RelativeLayout) findViewById(R.id.rlayout_quality_ordinary);
        rLayoutOr.setOnClickListener(this);
        ordinaryImage = (ImageView) findViewById(R.id.img_quality_ordinary);
        RelativeLayout rLayoutHd = (RelativeLayout) findViewById(R.id.rlayout_quality_hd);
        rLayoutHd.setOnClickListener(this);
        hdImage = (ImageView) findViewById(R.id.img_quality_hd);

        updateQualitySelection();

        //图片保存路径设置
        RelativeLayout rLayoutPath = (RelativeLayout) findViewById(R.id.rlayout_save_path);
        rLayoutPath.setOnClickListener(this);
        savePathText = (TextView) findViewById(R.id.tv_pic_save_path);

        //默认水印
        SwitchButton waterButton = (SwitchButton) findViewById(R.id.sbtn_setting_water);
        waterButton.setChecked(CameraPrefs.isWatermarkEnabled());
        waterButton.setOnCheckedChangeListener(this);
    }


    /**
     * Clears all three markers before checking the given one, so after each call exactly one of
     * them shows as checked.
     */
    private void selectQualityImage(ImageView imageView) {
        generalImage.setBackgroundResource(R.drawable.dialog_item_checkbox_normal);
        ordinaryImage.setBackgroundResource(R.drawable.dialog_item_checkbox_normal);
        hdImage.setBackgroundResource(R.drawable.dialog_item_checkbox_normal);

        imageView.setBackgroundResource(R.drawable.dialog_item_checkbox_checked);
    }

    private void updateQualitySelection() {
        ImageView selectImage;
        // Values 0, 1 and 2 map to general, ordinary and HD; any other value returns early and
        // leaves the markers as the layout set them.
        switch (BitmapSizeUtil.getPictureQuality()) {
            case 0:
                selectImage = generalImage;
                break;
            case 1:
                selectImage = ordinaryImage;
                break;
            case 2:
                selectImage = hdImage;
                break;
            default:
                return;
        }
        selectQualityImage(selectImage);
    }

    private void openSavePathActivity() {
        Intent intent = new Intent( this, PtSavePathActivity.class );
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // One listener serves both switches, told apart by view id; any other id is ignored.
        if (buttonView.getId() == R.id.switch_save_ori) {
            CameraPrefs.setSaveOriginal(isChecked);
        } else if (buttonView.getId() == R.id.sbtn_setting_water) {
            CameraPrefs.setWatermarkEnabled(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        // -1 means no quality row was tapped, so a tap on the save-path row stores no quality.
        // Example: tapping the HD row marks hdImage, sets quality to 2, and 2 passes the check
        // below and is stored.
        int quality = -1;
        if (v.getId() == R.id.rlayout_quality_general) {
            selectQualityImage(generalImage);
            quality = 0;
        } else if (v.getId() == R.id.rlayout_quality_ordinary) {
            selectQualityImage(ordinaryImage);
            quality = 1;
        } else if (v.getId() == R.id.rlayout_quality_hd) {
            selectQualityImage(hdImage);
            quality = 2;
        } else if (v.getId() == R.id.rlayout_save_path) {
            //图片保存路径设置
            openSavePathActivity();
        }
        if (quality >= 0) {
            AppSettings.setPictureQuality(quality);
        }
    }
}
