/*
 * Demo screen that starts the ad helpers and wires one button per feature: the two other screens,
 * interstitial, banner and native ads, rating, more apps, a font change and a notification. It
 * also runs a storage, camera and audio permission flow that loops between openAcceptPermissions,
 * onRequestPermissionsResult, the AppMinixDialog callbacks and onResume. That flow shares
 * permissionList and isOpenSetting. Ad dialogs are dismissed on pause and stop, and the back key
 * shows the "exit_app" ad.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdSettings;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.noticenter.NotificationHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.noticenter.UtilsNoti;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.other.FactoryMain;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.other.ModUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.other.MoreApps;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.other.RateApp;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.permission.AppMinixCompat;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.permission.AppMinixDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.permission.AppMinixDialogListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends Activity implements AppMinixDialogListener {

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * True only while the dialog on screen is the go-to-settings one, and both onGrant and
     * onResume branch on it. Whenever it is true, appMinixOpneSettingDialog was assigned in the
     * same branch, so onResume can dismiss that dialog without checking it.
     */
    private boolean isOpenSetting = false;
    private AppMinixDialog appMinixOpneSettingDialog;
    /**
     * Holds the three requested permissions before a request and only the denied ones after a
     * result, so its meaning depends on which step ran last.
     */
    private List<String> permissionList = new ArrayList<>();
    public static MainActivity mainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String CHCK = FactoryMain.getUserCountry(this);

        Log.e("AdsUtil", "Locale = " + CHCK);
        FactoryAds.start(MainActivity.this);
        // The "exit_app" ad is loaded at startup so that onBackPressed can show it later.
        FactoryAds.loadAds(this, "exit_app");

        setContentView(ModUtils.getIdLayout(this, "activity_main"));
        AdSettings.addTestDevice("0eae9bb4-3e94-4dd6-9cf7-289324d3e3ed");
        AdSettings.addTestDevice("9053a0db-30ef-4b25-a035-db77bf5d328e");


        findViewById(ModUtils.findViewId(this, "btn_start2")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Main2Activity.class));
            }
        });

        findViewById(ModUtils.findViewId(this, "btn_start3")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Main3Activity.class));
            }
        });


        findViewById(ModUtils.findViewId(this, "btn_las")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FactoryAds.loadAndRunads(MainActivity.this, "run_app4");
            }
        });

        findViewById(ModUtils.findViewId(this, "btn_banner")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FactoryMain.showBannerWithNameView("banner_demo", MainActivity.this, "view_test");
            }
        });

        findViewById(ModUtils.findViewId(this, "btn_native")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FactoryMain.showNativeWithNameView("native_demo", MainActivity.this, "view_test");
            }
        });

        findViewById(ModUtils.findViewId(this, "btn_rate")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RateApp.showRateLater(MainActivity.this, 1, true);
            }
        });

        findViewById(ModUtils.findViewId(this, "btn_more")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreApps.showMoreApp(MainActivity.this, false);
            }
        });

        // Despite the button name, this only applies the helper's font to the btn_las text view.
        findViewById(ModUtils.findViewId(this, "btn_crash")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity activity = MainActivity.this;
                ModUtils.setFontForTextView(activity,
                        (TextView) activity.findViewById(ModUtils.findViewId(activity, "btn_las")));
            }
        });

        findViewById(ModUtils.findViewId(this, "btn_noti")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The channel is created before sending, because notifications on Android 8.0 and
                // later need an existing channel.
                NotificationHelper.createchannel(MainActivity.this);
                NotificationHelper.send_lollipop_notification(MainActivity.this, MainActivity.class, "Alo");
            }
        });

    }

    /**
     * Calls each ad, rate, more-apps, notification and redirect helper in turn with demo
     * arguments.
     */
    public void callFunctions() {
        //demo gọi native trong view
        ViewGroup layoutContent = (ViewGroup) findViewById(ModUtils.findViewId(this, "view_test"));
        FactoryMain.showNativeWithView("native_demo", MainActivity.this, layoutContent);
        FactoryMain.showBannerWithView("native_demo", MainActivity.this, layoutContent);

        FactoryAds.loadAndRunads(MainActivity.this, "run_app");

        //demo gọi banner trong view
        FactoryMain.showBannerWithNameView("banner_demo", MainActivity.this,"view_test");
        FactoryMain.showBannerOverView("banner_demo",MainActivity.this,0);
        //demo gọi native_ads trong view
        FactoryMain.showNativeWithNameView("native_demo", MainActivity.this, "view_test");

        // Demo showing rate later
        RateApp.showRateLater(MainActivity.this, 1, false);

        // Demo showing rate now
        RateApp.showRateNow(MainActivity.this,false);

        // Demo show more app
        MoreApps.showMoreApp(MainActivity.this,false);

        //demo gọi notification
        UtilsNoti.sendNotification();

        // Demo redirect user
        FactoryMain.redirectUser(MainActivity.this);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // 200 is the request code that openAcceptPermissions passes, and results for any other
        // code are ignored.
        if (requestCode == 200) {
            permissionList.clear();
            // Rebuilds permissionList so it holds only the permissions whose result is not
            // granted. If grantResults comes back empty, the list stays empty and no dialog
            // appears.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permissions[i]);
                }
            }
            if (!permissionList.isEmpty()) {
                // When a rationale should be shown, a plain dialog is opened whose grant action
                // asks again. Otherwise isOpenSetting is set, and the dialog's grant button opens
                // the app's settings page instead.
                if (AppMinixCompat.shouldShowRequestPermissionRationale(MainActivity.this, permissionList)) {
                    isOpenSetting = false;
                    new AppMinixDialog(MainActivity.this)
                            .setListener(MainActivity.this)
                            .show();
                } else {
                    isOpenSetting = true;
                    appMinixOpneSettingDialog = new AppMinixDialog(MainActivity.this)
                            .setListener(MainActivity.this);
                    appMinixOpneSettingDialog.show();
                    // The message and button text are changed after show(), on the dialog that is
                    // already on screen.
                    appMinixOpneSettingDialog.setTextMessage("If you reject permission, you cannot use this function\\nPlease turn on permissions at [Setting] > [Permission]")
                            .setGrantButtonMessage("Go to Setting");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so back does not finish this activity by itself;
        // whatever happens next is left to the ad helper.
        FactoryAds.showAds(this, "exit_app");
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE, CAMERA and RECORD_AUDIO together under code 200, but only
     * when isGrantedPermission reports the list as not granted. Any exception is printed and
     * swallowed.
     */
    private void openAcceptPermissions() {

        try {
            permissionList.clear();
            String[] appPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO};
            permissionList.addAll(Arrays.asList(appPermissions));

            if (permissionList != null & !AppMinixCompat.isGrantedPermission(this, permissionList) && !permissionList.isEmpty()) {
                AppMinixCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 200);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the user returns from the settings page, the settings dialog is closed once the
        // permissions left in permissionList are granted. If they are still denied, the dialog
        // stays up.
        if (isOpenSetting && AppMinixCompat.isGrantedPermission(MainActivity.this, permissionList)) {
            appMinixOpneSettingDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ad dialog is closed on both pause and stop so it does not stay up after the activity
        // leaves the screen.
        FactoryAds.dismissDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        FactoryAds.dismissDialog();
    }

    /**
     * In settings mode, opens this app's details page in Settings as a new task kept out of
     * history and recents, and leaves the dialog open so onResume can close it. Otherwise it
     * dismisses the dialog and asks for the permissions again.
     */
    @Override
    public void onGrant(Dialog dialog) {

        if (isOpenSetting) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
        } else {
            dialog.dismiss();
            openAcceptPermissions();
        }
    }

    @Override
    public void onLater(Dialog dialog) {
        dialog.dismiss();
    }

}
