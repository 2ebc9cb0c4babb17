/*
 * Static methods, each marked @ExportedMethod, that each forward in one step to AccountManager,
 * UserCenterSdkInit, CountryListLoader or an activity launcher. The class keeps no fields and no
 * state of its own. Account getters return whatever AccountManager currently holds, and the init
 * methods pick their settings through UserCenterSdkInit.
 */
package com.obtelio.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.obtelio.modular.annotation.ExportedMethod;
import com.obtelio.usercenter.setting.activity.PsSettingActivity;
import com.obtelio.usercenter.setting.activity.SfCameraSettingActivity;
import com.obtelio.usercenter.setting.activity.UCenterActivity;
import com.obtelio.usercenter.setting.activity.UserPlanActivity;
import com.obtelio.usercenter.setting.country.CountryListLoader;
import com.renvozo.library.account.open.d;
import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.activity.UserAccountActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.AccountManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.UserCenterExtra;

public class UserCenterOpen {
    @ExportedMethod
    public static void getAccountUserInfo() {
        // Does nothing unless the session is valid, and returns nothing; the fetched user is
        // stored later, from the request's success callback.
        UserCenterSdkInit.refreshAccountUser();
    }

    @ExportedMethod
    public static void startUserAccount(Activity activity, UserCenterExtra extra) {
        // A null extra is replaced by a default whose mFrom is 1, so the account screen always
        // receives a UserCenterExtra.
        if (extra == null) {
            extra = new UserCenterExtra();
            extra.mFrom = 1;
        }
        Intent i = new Intent(activity, UserAccountActivity.class);
        // The extra is keyed by the class's simple name, so the reading side must look it up with
        // UserCenterExtra.class.getSimpleName().
        i.putExtra(UserCenterExtra.class.getSimpleName(), extra);
        activity.startActivity(i);
    }

    @ExportedMethod
    public static boolean accountIsSessionValid() {
        return AccountManager.isSessionValid();
    }

    @ExportedMethod
    public static String getAccountUid() {
        return AccountManager.getUid();
    }

    @ExportedMethod
    public static String getOldAccountUid() {
        // Calls the same AccountManager.getUid as getAccountUid, so both methods return the same
        // value.
        return AccountManager.getUid();
    }

    @ExportedMethod
    public static long getAccountUidLong() {
        return AccountManager.getUidLong();
    }

    @ExportedMethod
    public static String getAccessToken() {
        return AccountManager.getAccessToken();
    }

    @ExportedMethod
    public static void accountLogout() {
        AccountManager.logout();
    }

    @ExportedMethod
    public static void initMeituAccount() {
        UserCenterSdkInit.initAccountSdk();
    }

    @ExportedMethod
    public static void startSettingMainActivity(Activity activity) {
        activity.startActivity(new Intent(activity, UCenterActivity.class));
    }

    @ExportedMethod
    public static void startPersonalSettingActivity(Activity activity) {
        activity.startActivity(new Intent(activity, PsSettingActivity.class));
    }

    @ExportedMethod
    public static void onRequestPhonePermissions() {
        d.a(BaseApplication.getApplication());
    }

    @ExportedMethod
    public static void startUserPlanActivity(Context context, String leadSource) {
        // leadSource is passed through unchanged to UserPlanActivity.launch.
        UserPlanActivity.launch(context, leadSource);
    }

    @ExportedMethod
    public static void startSelfieCameraSetting(Fragment fragment, int requestCode) {
        // fragment and requestCode are passed through unchanged to
        // SfCameraSettingActivity.startFromFragment.
        SfCameraSettingActivity.startFromFragment(fragment, requestCode);
    }

    @ExportedMethod
    public static void startLoadCountyTask() {
        // Uses the shared CountryListLoader instance, so repeated calls all go to the same loader.
        CountryListLoader.getInstance().load();
    }

    @ExportedMethod
    public static void initPayment() {
        // Forwards to UserCenterSdkInit, which chooses test or production settings from AppConfig.
        UserCenterSdkInit.initPayment();
    }

    @ExportedMethod
    public static void initWallet() {
        UserCenterSdkInit.initWallet();
    }

    @ExportedMethod
    public static void initMTCPWeb() {
        UserCenterSdkInit.initMtcpWeb();
    }
}
