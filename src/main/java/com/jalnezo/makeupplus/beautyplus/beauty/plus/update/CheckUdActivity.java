/*
 * Shows the app's update and about screen. On creation it builds the version label and links, then
 * runs an update check at once; the check button can repeat it. checkUpdate shows a loading dialog
 * and asks UpdateController to check. The controller answers through onUpdateFound or
 * onCheckFailed, and both dismiss that dialog and clear the checking flag so another check can
 * start. A found update is first matched against the two downloaded apk slots in DownloadPrefs;
 * only if neither matches does the controller's own update dialog appear.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.update;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renvozo.library.util.d.b_2;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.common.webview.CommonWebViewActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.install.ApkInstaller;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.innerpush.UpdateController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.innerpush.PushData;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.service.download.DownloadPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.LoadingDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AccountUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.DeviceUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.VersionUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.SwitchButton;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.MDTopBarView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.renvozo.library.util.a.a_2;

public class CheckUdActivity extends MTBaseActivity implements View.OnClickListener, UpdateController.UpdateListener {
    /**
     * True from the moment a check starts until one of the controller callbacks ends it; a press
     * during that time only shows a toast and sends no second request.
     */
    private boolean checking = false;
    /**
     * Replaced by each showCheckingDialog call; the callbacks dismiss whichever instance is
     * current.
     */
    private LoadingDialog progressDialog;
    private UpdateController updateController;
    /**
     * Kept as a field because onResume rewrites its text every time the screen comes back.
     */
    private TextView planSwitchView;

    private void initViews() {
        // One controller per activity, with this activity as its listener; onDestroy sets that
        // listener back to null.
        updateController = new UpdateController();
        updateController.setUpdateListener(this);
        MDTopBarView topBar = (MDTopBarView) findViewById(R.id.bottom_bar);
        setupTopBar(topBar, false, true);
        topBar.setOnLeftClickListener(this);
        findViewById(R.id.btn_check_update).setOnClickListener(this);

        findViewById(R.id.ll_user_plan_checked).setOnClickListener(this);


        TextView versionView = (TextView)findViewById(R.id.tv_version);
        findViewById(R.id.tv_notice).setOnClickListener(this);
        findViewById(R.id.privacy_policy).setOnClickListener(this);
        findViewById(R.id.tv_licenses).setOnClickListener(this);
        planSwitchView = (TextView) findViewById(R.id.plan_switch);

        findViewById(R.id.tv_account).setOnClickListener(this);

        // On the Google channel the Wi-Fi download row and its divider are hidden, and no switch
        // listener is installed.
        if (DeviceUtil.isGoogleChannel()) {
            findViewById(R.id.setting_update_wifi_download_rl).setVisibility(View.GONE);
            findViewById(R.id.setting_update_wifi_line).setVisibility(View.GONE);
        } else {
            SwitchButton sb = (SwitchButton) findViewById(R.id.setting_update_sb);
            sb.setChecked(DownloadPrefs.isWifiDownload());
            // The switch starts from the stored value, and each toggle writes straight through to
            // DownloadPrefs.
            sb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    DownloadPrefs.setWifiDownload(b);
                }
            });
        }

        // The test label is used for test builds and the formal label otherwise; a beta build
        // overrides either one with its own label.
        String trial = AppConfig.isTestVersion() ? getResources().getString(R.string.ceshiban) : getResources().getString(R.string.zhengshiban);
        if (AppConfig.isBetaVersion()) {
            trial = getResources().getString(R.string.gongceban);
        }
        // Beta builds show the full version name followed directly by the label, with no space.
        // Other builds show "V " + a_2.d() + " " + label. Internal or debuggable builds then
        // append one more space and the CPU ABI.
        String version = "V " + (AppConfig.isBetaVersion() ? VersionUtils.getFullVersionName() : (a_2.d() + " ")) + trial;
        if (AppConfig.isInternalVersion() || VersionUtils.isDebuggable()) {
            version += " " + Build.CPU_ABI;
        }
        versionView.setText(version);
    }

    /**
     * Install prompt for an apk already on disk: the positive button passes the path to
     * ApkInstaller and the negative button only closes the dialog.
     */
    private void showUpdateInstallDialog(final String apkPath) {
        CommonAlertDialog dialog = new CommonAlertDialog.CommonAlertDialogBuilder(this)
                        .setTitle("")
                        .setMessage(R.string.home_background_update_tip)
                        .setPositiveButton(R.string.free_data_install, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ApkInstaller.install(apkPath);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .setCancelable(false).create();
        dialog.show();
    }

    private void checkUpdate() {
        // Any result other than 1 from this check shows the network error and starts nothing,
        // leaving checking untouched.
        if (com.renvozo.library.util.e.a_2.b(getApplicationContext()) != 1) {
            showNetworkError();
            return;
        }
        // The flag is checked and set here, before the request goes out, so a repeated press sees
        // it.
        if (!checking) {
            checking = true;
            showCheckingDialog();
            updateController.checkUpdate();
        } else {
            ToastUtils.show(getString(R.string.check_and_update_in_bg));
        }
    }


    // Offers an already downloaded apk of this version for install and drops outdated cached downloads.
    private boolean tryInstallCachedUpdate(int version) {
        // Google channel builds never use cached apks, so the caller goes straight to the normal
        // update dialog.
        if (DeviceUtil.isGoogleChannel()) {
            return false;
        }
        String pApkPath = DownloadPrefs.getPrimaryApkPath();
        int pVersion = DownloadPrefs.getPrimaryVersionCode();
        boolean pExist = b_2.j(pApkPath);

        String sApkPath = DownloadPrefs.getSecondaryApkPath();
        int sVersion = DownloadPrefs.getSecondaryVersionCode();
        boolean sExist = b_2.j(sApkPath);

        int cvs = a_2.c();

        // A slot is offered only if its version equals the offered one, is above cvs, its exist
        // flag is set, and it is not older than the other slot. The secondary slot is tested
        // first, so it wins a tie. Example: version 120, cvs 110, secondary 120 present, primary
        // 115 → the secondary apk is offered and true is returned.
        if (version == sVersion && sVersion > cvs && sExist && sVersion >= pVersion) {
            showUpdateInstallDialog(sApkPath);
            return true;
        }
        if (version == pVersion && pVersion > cvs && pExist && pVersion >= sVersion) {
            showUpdateInstallDialog(pApkPath);
            return true;
        }
        // A slot older than the offered version is stale: its path and code are reset to "" and
        // -1, and b_2.c is called on its old path; only the primary is also marked pending.
        // Example: version 130 with slots at 115 and 120 clears both and returns false, so the
        // normal dialog shows.
        if (version > pVersion) {
            DownloadPrefs.setPrimaryApkPath("");
            DownloadPrefs.setPrimaryVersionCode(-1);
            DownloadPrefs.setPrimaryPending(true);
            b_2.c(pApkPath);
        }

        if (version > sVersion) {
            DownloadPrefs.setSecondaryApkPath("");
            DownloadPrefs.setSecondaryVersionCode(-1);
            b_2.c(sApkPath);
        }
        return false;
    }


    private void showCheckingDialog() {
        // A fresh dialog is built on every call. The checking flag keeps checkUpdate from calling
        // this again until a callback has run.
        progressDialog = new LoadingDialog.DialogBuilder(this).setCancelable(false).setCancelable(false).create();
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onForceUpdate(PushData data) {
    }

    @Override
    public void onOptionalUpdate(PushData data) {
    }

    @Override
    public void onCheckFailed(int errorCode) {
        // runOnUiThread runs the toast at once when already on the UI thread, and otherwise queues
        // it. The dismissal and flag reset below do not wait for it.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ToastUtils.show(R.string.no_update);
            }
        });
        // Any exception from dismiss is printed and swallowed so checking is still reset.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        checking = false;
    }

    @Override
    public void onUpdateFound(final PushData data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // data.version must be a decimal integer string; otherwise Integer.valueOf throws
                // NumberFormatException inside this runnable.
                int version = Integer.valueOf(data.version);
                // A matching cached apk takes precedence; the download dialog appears only when no
                // slot matched.
                if(!tryInstallCachedUpdate(version)) {
                    UpdateController.showUpdateDialog(CheckUdActivity.this, data, false);
                }

            }
        });
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reset right after the runnable is posted, so a new check may start before the dialog for
        // this result is on screen.
        checking = false;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while isFastClick(300L) is true.
        if (isFastClick(300L)) {
            return;
        }

        int id = v.getId();
        // The top-bar left button is matched before the switch and simply finishes the screen.
        if (id == MDTopBarView.LEFT_BUTTON_ID) {
            finish();
            return;
        }
        switch (v.getId()) {
            case R.id.btn_check_update:
                checkUpdate();
                break;
            case R.id.ll_user_plan_checked:
                // The plan page opens through AccountUtil, while the other links open in
                // CommonWebViewActivity.
                AccountUtil.openUrl(this, getString(R.string.user_plan_url));
                break;
            case R.id.tv_notice:
                startActivity(CommonWebViewActivity.createIntentForUrl(this, getString(R.string.user_agreement_url)));
                break;
            case R.id.privacy_policy:
                startActivity(CommonWebViewActivity.createIntentForUrl(this, getString(R.string.user_privacy_url)));
                break;
            case R.id.tv_licenses:
                startActivity(CommonWebViewActivity.createIntentForUrl(this, getString(R.string.check_update_licenses_url)));
                break;
            case R.id.tv_account:
                startActivity(CommonWebViewActivity.createIntentForUrl(this, getString(R.string.user_account_url)));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_update_activity);
        initViews();

        // The check runs on every creation, including recreation, not only when the button is
        // pressed.
        checkUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The counterpart of setUpdateListener(this) in initViews.
        updateController.setUpdateListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on each resume so the label matches AppSettings after the user returns from another
        // screen.
        planSwitchView.setText(AppSettings.isUserPlanEnabled() ? getString(R.string.on) : getString(R.string.off));
    }
}
