/*
 * Shows the picture save path and lets the user pick another one in ChFolderActivity, which gets
 * the current path as the "curPath" extra and returns the chosen one as "PIC_SAVE_PATH". The
 * savePath field holds the path on screen: it starts from AppSettings in onCreate and changes only
 * on a matching result. A one-time notice dialog is opened from onCreate.
 */
package com.obtelio.usercenter.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obtelio.usercenter.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.MDTopBarView;

public class PtSavePathActivity extends MTBaseActivity implements View.OnClickListener {

    private String savePath;
    private TextView savePathText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_photo_save_path_activity);
        // initViews must run first, since it assigns savePathText, which the next lines use.
        initViews();

        savePath = AppSettings.getPicSavePath();
        savePathText.setText(savePath);

        showWarningDialog();
    }

    private void initViews() {
        MDTopBarView topBarView = (MDTopBarView) findViewById(R.id.bottom_bar);
        topBarView.setOnLeftClickListener(this);

        savePathText = (TextView) findViewById(R.id.tv_pic_save_path);

        setupTopBar(topBarView, false, true);

        findViewById(R.id.btn_set_pic_save_path).setOnClickListener(this);
    }

    private void openFolderChooser() {

        Intent intent = new Intent( this, ChFolderActivity.class );
        intent.putExtra( "curPath", savePath );
        startActivityForResult(intent, 281);
    }


    //显示保存路径提示对话框
    private void showWarningDialog() {
        String msg = getString(R.string.warm_prompt_content);

        // The flag is set as soon as it is found false, before the dialog is built, so every later
        // call skips the dialog.
        boolean isShowWarn = !AppSettings.isSavePathWarningShown();
        if (isShowWarn) {
            AppSettings.setSavePathWarningShown(true);
        }

        if (isShowWarn) {
            new CommonAlertDialog.CommonAlertDialogBuilder(this)
                    .setMessage(msg)
                    .setPositiveButton(R.string.alert_know, null)
                    .setCancelable(false)
                    .create()
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 281, the one openFolderChooser sends, together with result code 4096
        // counts; any other result leaves the path unchanged.
        if (requestCode == 281
                && resultCode == 4096) {

            if (data != null) {
                // Only the field and the label change here; this class writes nothing back to
                // AppSettings.
                savePath = data.getStringExtra("PIC_SAVE_PATH");
                savePathText.setText(savePath);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        // Both the top bar's left button and the set-path button use this one listener, told apart
        // by view id.
        if (v.getId() == MDTopBarView.LEFT_BUTTON_ID) {
            finish();
        } else if (v.getId() == R.id.btn_set_pic_save_path) {
            openFolderChooser();
        }
    }
}
