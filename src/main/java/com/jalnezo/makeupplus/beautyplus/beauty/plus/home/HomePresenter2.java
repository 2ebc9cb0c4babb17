/*
 * Decides which dialogs the home screen shows and in what order: a beta dialog, inner or outer
 * push dialogs, an update download prompt, a user plan dialog, or a permission fallback.
 * onHomeExtra is the entry point. It first handles a stored secondary install file once, then
 * picks dialogs from the HomeExtra and the feature flags, and may start an update check. The flags
 * pushDialogShowing and homeDialogShowing are shared by every path. A push that arrives while the
 * beta dialog is up is parked in deferredOuterPush or deferredInnerPush and shown when that dialog
 * is dismissed. dialogShown records that a push was taken, so the later push check is skipped.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.home;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.app.AppInfo;
import com.renvozo.library.util.storage.FileUtil;
import com.renvozo.library.util.net.NetworkUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.app.CameraApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.innerpush.PushData;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.innerpush.PushDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.innerpush.PushManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.innerpush.RecommendHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.innerpush.UpdateController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.outerpush.PushTools;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.service.download.DownloadPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.service.download.DownloadService;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.settings.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.FeatureConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AccountUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.HomeExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter.BasePresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.AppPaths;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.DeviceUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.errorupload.ErrorUploadPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.errorupload.MaterialErrorReporter;

import org.json.JSONObject;

public class HomePresenter2 extends BasePresenter<HomeDialogView> {

    private static final String TAG = "i";
    
    /**
     * Created only in onHomeExtra when updates are enabled; its results reach updateListener.
     */
    private UpdateController updateController;
    /**
     * Outer push taken from PushTools while the beta dialog was showing; it is shown when that
     * dialog is dismissed.
     */
    private PushData deferredOuterPush = null;
    /**
     * Update found by updateController while the beta dialog was showing. On dismissal it becomes
     * a download prompt, unless an outer push is also waiting.
     */
    private PushData deferredInnerPush = null;
    /**
     * True from showPushDialog until one of the push dialog's buttons is clicked. While true it
     * blocks a second push dialog and the permission fallback.
     */
    private boolean pushDialogShowing = false;
    /**
     * True while the beta dialog from onHomeExtra is up. It is set after the dialog is requested
     * and cleared in that dialog's dismiss listener.
     */
    private boolean homeDialogShowing = false;
    /**
     * Set when a push is shown or deferred and never cleared here, so onHomeExtra runs its push
     * check only until a push has been taken.
     */
    private boolean dialogShown = false;

    public HomePresenter2(HomeDialogView view) {
        super(view);
    }

    /**
     * Only a found update has an effect. For example, an update found while the beta dialog is up
     * is stored in deferredInnerPush and offered as a download when that dialog closes.
     */
    private UpdateController.UpdateListener updateListener = new UpdateController.UpdateListener() {
        @Override
        public void onUpdateFound(PushData pushData) {
            // An existing push dialog wins, and the new data is dropped rather than queued.
            if (pushDialogShowing) {
                return;
            }

            if (homeDialogShowing) {
                deferredInnerPush = pushData;
            } else {
                showPushDialog(pushData);
            }
        }

        @Override
        public void onCheckFailed(int errorCode) {
        }

        @Override
        public void onOptionalUpdate(PushData pushData) {
        }

        @Override
        public void onForceUpdate(PushData pushData) {
        }
    };

    /**
     * Shows pushData and marks a push dialog as showing. Without a view, or while a push dialog
     * is already showing, nothing changes; a dialog's buttons clear the flag.
     */
    private void showPushDialog(PushData pushData) {
        HomeDialogView view = getView();
        if (view == null) {
            return;
        }
        if (pushData != null && (!pushDialogShowing)) {
            dialogShown = true;
            pushDialogShowing = true;
            view.showInnerPushDialog(pushData, pushDialogListener);
        }
    }

    /**
     * Each button clears the showing flag, so a later push or the fallback can appear again.
     */
    PushDialog.PushDialogListener pushDialogListener = new PushDialog.PushDialogListener() {
        @Override
        public void onPositiveClick() {
            pushDialogShowing = false;
        }

        @Override
        public void onNegativeClick() {
            pushDialogShowing = false;
        }

        @Override
        public void onSingleClick() {
            pushDialogShowing = false;
        }
    };

    /**
     * When the user confirms, AppConfig.openFile is called on the stored file path passed in as
     * url.
     */
    private void showOperateDialog(final String url) {
        getView().showBackgroundUpdateDialog(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppConfig.openFile(url);
            }
        });
    }

    /**
     * On confirm, the download directory is created and the url plus directory are handed to
     * DownloadService. Any exception from these steps is printed and swallowed, so a failed start
     * shows nothing to the user.
     */
    private void showDownloadDialog(final PushData pushData) {
        if (pushData == null) {
            return;
        }

        getView().showUpdateDialog(deferredInnerPush, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    String savePath = AppPaths.DOWNLOAD_DIR + "/";
                    FileUtil.createDirs(savePath);
                    Debug.d(TAG, " url=" + pushData.url + " savePath=" + savePath);
                    DownloadService.startDownload(CameraApplication.getApplication(), pushData.url, savePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shown only when no push dialog is up, so the permission dialog never stacks on a push.
     */
    private void showFallbackDialog() {
        if (pushDialogShowing) {
            return;
        }

        getView().showPermissionDialog();
    }


    /**
     * Called from onHomeExtra only while dialogShown is false and push is supported. The steps run
     * in order: the current push, then the update push (push on and update flow off), then the
     * user plan dialog if the screen is still free, then either a listener for a pending push
     * answer or the permission fallback.
     */
    private void checkPushDialogs() {
        int bLaunch = AppConfig.checkVersionUpgrade(CameraApplication.getApplication());

        // A result of 1 from checkVersionUpgrade means this method shows nothing at all.
        if (bLaunch != 1) {
            showPushDialog(PushManager.getCurrentPushData());

            // showPushDialog already ignores calls while a push is showing; checking the flag here
            // also avoids fetching the update data.
            if (FeatureConfig.isPushEnabled() && !FeatureConfig.isUpdateEnabled() && !pushDialogShowing) {
                showPushDialog(PushManager.getUpdatePushData());
            }

            // Shown only when neither a push nor the beta dialog is up. The permission fallback
            // below can still follow it in the same call.
            if (!pushDialogShowing && !homeDialogShowing) {
                getView().showUserPlanDialog();
            }

            Debug.d(TAG, "RecommendUtil.hasCheckPush = " + RecommendHelper.isInstallChecked
                    + " hasShowPushDialog = " + pushDialogShowing);

            // Home hears the answer to the launch's push request when one is under way (startup's
            // loadInnerPush sets the install check) or a push dialog is showing. Otherwise the
            // permission dialog is the fallback.
            if (RecommendHelper.isInstallChecked || pushDialogShowing) {
                // onPushReady shows the push and onNoPush shows the user plan dialog.
                // onUpdateFound records the push and shows the tip, adding a dialog only when the
                // update flow is off. onForceUpdate records, stores the push tip and shows the tip
                // without a dialog. Callbacks that touch the view return early when it is null.
                PushManager
                        .setListener(new PushManager.PushListener() {
                            @Override
                            public void onPushReady(PushData pushData) {
                                showPushDialog(pushData);
                            }

                            @Override
                            public void onShareData(JSONObject jsonObject) {
                            }

                            @Override
                            public void onRawResponse(String version) {
                            }

                            @Override
                            public void onPushFailed() {
                            }

                            @Override
                            public void onNoPush() {
                                HomeDialogView view = getView();
                                if (view == null) {
                                    return;
                                }

                                view.showUserPlanDialog();
                            }

                            @Override
                            public void onPushStart() {
                            }

                            @Override
                            public void onUpdateFound(PushData pushData) {
                                if (FeatureConfig.isPushEnabled()) {
                                    // Recorded before the view check, so the push is recorded even
                                    // when no view is attached.
                                    PushManager.recordPushed(CameraApplication.getApplication(), pushData);

                                    HomeDialogView view = getView();
                                    if (view == null) {
                                        return;
                                    }

                                    view.setTipVisible(true);

                                    if (!FeatureConfig.isUpdateEnabled()) {
                                        showPushDialog(pushData);
                                    }
                                }
                            }

                            @Override
                            public void onForceUpdate(PushData pushData) {
                                if (FeatureConfig.isPushEnabled()) {

                                    PushManager.recordPushed(CameraApplication.getApplication(), pushData);
                                    // Stored so refreshAdStatus keeps the tip visible on later
                                    // visits until it is seen.
                                    AppSettings.setPushTip(true);

                                    HomeDialogView view = getView();
                                    if (view == null) {
                                        return;
                                    }
                                    view.setTipVisible(true);
                                }
                            }
                        });
                // An answer that came just before home listened is in the round's data.
                if (!pushDialogShowing) {
                    showPushDialog(PushManager.getCurrentPushData());
                }
            } else if (!RecommendHelper.isInstallChecked && !pushDialogShowing) {
                // Reached only when no install check is pending and no push dialog is showing.
                showFallbackDialog();
            }
        }
    }

    /**
     * Example: push tip stored and not seen gives a visible tip; once isTipSeen is true the tip is
     * hidden, whatever tips are stored.
     */
    public void refreshAdStatus() {
        boolean noticeTip = AppSettings.hasPushTip() || AppSettings.hasUpdateTip();
        boolean hasSeen = AppSettings.isTipSeen();
        getView().setTipVisible(noticeTip && !hasSeen);
    }

    /**
     * On the first call where the install tip is not yet marked shown, only the secondary file is
     * handled, then the method returns. That call skips every other dialog and the update check.
     */
    public void onHomeExtra(HomeExtra extra) {
        if (!DownloadPrefs.isInstallTipShown()) {
            String backUpdateFilePath = DownloadPrefs.getSecondaryApkPath();
            boolean fileExist = FileUtil.isFileExists(backUpdateFilePath);
            int backExitPermission = DownloadPrefs.getSecondaryVersionCode();
            int currentPermission = AppInfo.getVersionCode();

            // Marked before the decision, so this branch runs only once even when no dialog
            // results.
            DownloadPrefs.setInstallTipShown(true);

            // Example: stored version code 120, installed 115, file present gives the open-file
            // dialog. A stored 115, or a missing file, clears the stored path to empty and the
            // code to -1.
            if (backExitPermission > currentPermission && fileExist) {
                showOperateDialog(backUpdateFilePath);
            } else {
                DownloadPrefs.setSecondaryApkPath("");
                DownloadPrefs.setSecondaryVersionCode(-1);
            }
            return;
        }

        HomeExtra newExtra;
        // A null extra is replaced by a fresh HomeExtra, so the fields below read that object's
        // defaults.
        if (extra == null) {
            newExtra = new HomeExtra();
        } else {
            newExtra = extra;
        }

        HomeDialogView view = getView();
        String operateDialogUrl = newExtra.mOuterPushOperateDialogUrl;
        // A non-empty operate URL shows a tip and skips the beta, push and fallback dialogs. The
        // update check at the end still runs.
        if (!TextUtils.isEmpty(operateDialogUrl)) {
            view.showTip(operateDialogUrl);
        } else {
            if (FeatureConfig.isUpdateEnabled()) {
                // On dismissal, a deferred outer push is shown first, else a deferred update
                // becomes a download prompt, else the permission fallback appears.
                view.showBetaDialog(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        homeDialogShowing = false;
                        if (deferredOuterPush != null) {
                            showPushDialog(deferredOuterPush);
                        } else if (deferredInnerPush != null) {
                            showDownloadDialog(deferredInnerPush);
                        } else {
                            showFallbackDialog();
                        }
                    }
                });
                // Set after the request, so every step below in this call treats the beta dialog
                // as showing.
                homeDialogShowing = true;
            }
            if (newExtra.mOpenExtraDialog) {
                PushData pushData = PushTools.getInnerPushBean();
                if (pushData != null) {
                    dialogShown = true;
                    // With the beta dialog up, the push waits in deferredOuterPush. The return
                    // also skips the update check at the end of this call.
                    if (homeDialogShowing) {
                        deferredOuterPush = pushData;
                        pushDialogShowing = false;
                        return;
                    }
                    showPushDialog(pushData);
                }
            }
            // Once an extra push was taken, neither the push check nor the fallback runs.
            if (!dialogShown) {
                if (DeviceUtil.isPushSupported()) {
                    checkPushDialogs();
                } else {
                    showFallbackDialog();
                }
            }
        }
        // Needs the update flow enabled and a network. The listener is attached before the check
        // starts.
        if (FeatureConfig.isUpdateEnabled() && (updateController = new UpdateController()) != null) {
            if (NetworkUtils.isNetworkAvailable(CameraApplication.getApplication())) {
                updateController.setUpdateListener(updateListener);
                updateController.checkUpdate();
            }
        }
    }

    public boolean canRefresh() {
        return true;
    }

    /**
     * Only syncs the account, and only when a network is available.
     */
    public void checkUpdate() {
        if (!NetworkUtils.isNetworkAvailable(CameraApplication.getApplication())) {
            return;
        }
        AccountUtil.syncAccount();
    }

    public void checkStoragePermission() {
        // The permission result is stored in AppConfig.versionUpgradeChecked for other code to
        // read. Without the permission all dialogs are dismissed; with it the view resumes through
        // onResume2.
        AppConfig.versionUpgradeChecked =
                (ContextCompat.checkSelfPermission(BaseApplication.getApplication(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (!AppConfig.versionUpgradeChecked) {
            getView().dismissAll();
        } else {
            getView().onResume2();
        }
    }

    /**
     * Uploads only when more than 60 000 ms have passed since the stored last upload time.
     * Example: 30 s ago skips the upload, 61 s ago uploads. The stored time is not updated here.
     */
    public void checkErrorUpload() {
        long lastTime = ErrorUploadPrefs.getLastUploadTime();
        boolean needUpload = System.currentTimeMillis() - lastTime > (60 * 1000);
        if (needUpload) {
            MaterialErrorReporter.upload();
        }
    }
}
