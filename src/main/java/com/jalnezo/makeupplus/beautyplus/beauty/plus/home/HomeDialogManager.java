/*
 * Creates, shows and dismisses the home activity's dialogs and its tip view, keeping one instance
 * per dialog kind in fields so that repeated calls can skip or reuse a dialog already on screen.
 * showUserPlanDialog runs a chain of guards, including the state of the other dialogs, before
 * showing the user-plan prompt once and recording that in MakeupPrefs. The update dialogs are
 * rebuilt whenever none is showing, while the beta and user-plan dialogs are built once and
 * reused. dismissAll closes the beta, update and user-plan dialogs and the tip.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.widget.HomeTipView;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.innerpush.PushData;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.settings.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.settings.MakeupPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.FeatureSwitch;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AccountUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.CommonUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.VersionUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;

public class HomeDialogManager
{
    /**
     * Tag passed to Debug.d when showing the beta dialog throws.
     */
    private static final String TAG = "d";

    private MMainActivity activity;
    private CommonAlertDialog betaDialog = null;
    private CommonAlertDialog updateDialog = null;
    private CommonAlertDialog backgroundUpdateDialog = null;

    private CommonAlertDialog userPlanDialog;
    private HomeTipView tipView;


    public HomeDialogManager(MMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns early unless the app has started at least 4 times, the prompt has never been shown,
     * popups are not blocked, the user plan is not already enabled, no beta, update or user-plan
     * dialog is showing, and isOperationActive is false. Example: a start count of 3 stops at the
     * first check, while a fourth start with nothing else in the way shows the dialog.
     */
    public void showUserPlanDialog() {
        if (MakeupPrefs.getStartCount() < 4) {
            return;
        }
        if (MakeupPrefs.isShowedUserPlan()) {
            return;
        }
        if( CommonUtils.isPopupBlocked())
        {
            return;
        }
        if (AppSettings.isUserPlanEnabled()) {
            return;
        }
        if (betaDialog != null && betaDialog.isShowing()) {
            return;
        }
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }
        if (activity.isOperationActive()) {
            return;
        }
        if (userPlanDialog != null && userPlanDialog.isShowing()) {
            return;
        }
        if (userPlanDialog == null) {
            // The dialog is built only once, so the region-based header image chosen here stays
            // fixed for this manager's lifetime.
            int icon = FeatureSwitch.isAsia() ? R.drawable.home_user_plan_dialog_bg_asia : R.drawable.home_user_plan_dialog_bg_europe;
            userPlanDialog = new CommonAlertDialog.CommonAlertDialogBuilder(activity)
                    .setHeaderImage(icon)
                    .setTitle(R.string.user_experience_title)
                    .setMessage(activity.getString(R.string.user_experience_message))
                    .setPositiveButton(R.string.join_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Joining stores true in AppSettings, and the cancel listener below
                            // stores false.
                            AppSettings.setUserPlanEnabled(true);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .setOnLinkClickListener(new CommonAlertDialog.OnLinkClickListener() {
                        @Override
                        public void onLinkClick(int id) {
                            // When this check on the application fails, an error_network toast is
                            // shown and the link is not opened.
                            if (!com.renvozo.library.util.e.a_2.a(BaseApplication.getApplication())) {
                                ToastUtils.show(activity.getString(R.string.error_network));
                                return;
                            }
                            String url = activity.getString(R.string.user_plan_url);
                            AccountUtil.openUrl(activity, url);
                        }
                    })
                    .setCancelable(false)
                    .create();
            userPlanDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    AppSettings.setUserPlanEnabled(false);
                }
            });
        }
        userPlanDialog.show();
        // Marked as shown right after show(), so the guard at the top keeps the prompt from
        // appearing on later starts.
        MakeupPrefs.setShowedUserPlan(true);
    }

    public void showBackgroundUpdateDialog(DialogInterface.OnClickListener listener){
        // A new dialog is built whenever the previous one is absent or no longer showing, so the
        // listener from the latest call is the one used; while one is showing, further calls do
        // nothing.
        if (backgroundUpdateDialog == null || !backgroundUpdateDialog.isShowing())  {
            backgroundUpdateDialog = new CommonAlertDialog.CommonAlertDialogBuilder(activity)
                    .setTitle("")
                    .setMessage(R.string.home_background_update_tip)
                    .setPositiveButton(R.string.free_data_install, listener)
                    .setNegativeButton(R.string.cancel, null)
                    .setCancelable(false)
                    .create();
            backgroundUpdateDialog.show();
        }
    }

    /**
     * Built once with the first listener it receives; later calls reuse that dialog and ignore
     * their listener argument.
     */
    public void showBetaDialog(DialogInterface.OnDismissListener listener) {
        if (betaDialog != null && betaDialog.isShowing()) return;
        if (betaDialog == null)  {
            betaDialog = new CommonAlertDialog.CommonAlertDialogBuilder(activity)
                    .setTitle(R.string.beta_title)
                    .setMessage(activity.getString(R.string.beta_content, VersionUtils.getVersionName()))
                    .setPositiveButton(R.string.beta_btn_know, null)
                    .setCancelable(false)
                    .create();
            betaDialog.setOnDismissListener(listener);
        }
        // Dialog.show can throw, for example when the activity window is gone; the failure is only
        // logged.
        try {
            betaDialog.show();
        }
        catch (Exception e){
            Debug.d(TAG, e);
        }
    }
    public void showUpdateDialog(PushData pushData, DialogInterface.OnClickListener listener) {
        // Skips a finishing activity; otherwise, like the background-update dialog, it rebuilds
        // from pushData's title and content whenever no update dialog is showing.
        if (activity.isFinishing()) {
            return;
        }
        if (updateDialog == null || !updateDialog.isShowing())  {
            updateDialog = new CommonAlertDialog.CommonAlertDialogBuilder(activity)
                    .setTitle(pushData.title)
                    .setMessage(pushData.content)
                    .setPositiveButton(R.string.beta_update_now, listener)
                    .setNegativeButton(R.string.beta_update_later, null)
                    .setCancelable(false)
                    .create();
            updateDialog.show();
        }
    }


    /**
     * The tip view is created lazily. The second null check covers HomeTipView.create returning
     * null, in which case the tip is dropped and creation is tried again on the next call.
     */
    public void showTip(String tipText) {
        if (tipView == null) {
            tipView = HomeTipView.create(activity, null);
        }
        if (tipView != null) {
            tipView.setTip(tipText);
        }
    }

    /**
     * Builds a new non-cancelable dialog on each call. The positive button opens the application
     * details settings for the package named below, and the negative button finishes the activity,
     * notifies AnalyticsAgent and exits the app through AppConfig.
     */
    public void showPermissionDialog() {
        CommonAlertDialog.CommonAlertDialogBuilder b = new CommonAlertDialog.CommonAlertDialogBuilder(activity);
        b.setTitle(R.string.permission_alert_title);
        b.setMessage(R.string.permission_alert_message);
        b.setCancelable(false);
        b.setPositiveButton(R.string.set_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Settings opens the details page for the package named in this string, so it has
                // to match the installed application id.
                Uri packageURI = Uri.parse("package:com.jalnezo.makeupplus.beautyplus.beauty.plus");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                activity.startActivity(intent);
            }
        });
        b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                activity.finish();
                AnalyticsAgent.onKillProcess();
                AppConfig.exitApp();
            }
        }).create().show();
    }

    /**
     * Calls dismiss on the beta, update and user-plan dialogs and on the tip, once each has been
     * created, whether or not it is showing; the fields keep their instances, so the reused
     * dialogs can be shown again.
     */
    public void dismissAll() {
        if(betaDialog != null) {
            betaDialog.dismiss();
        }
        if(tipView != null) {
            tipView.dismiss();
        }
        if(updateDialog != null) {
            updateDialog.dismiss();
        }
        if (userPlanDialog != null) {
            userPlanDialog.dismiss();
        }
    }
}
