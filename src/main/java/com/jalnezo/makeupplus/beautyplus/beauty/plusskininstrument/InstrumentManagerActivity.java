/*
 * Shows and drives the connection state of a skin-measuring instrument as a status code: 1
 * connected, 2 Bluetooth off, 3 connecting, 4 failed. The code changes when InstrumentConnector
 * sends callbacks, on every resume, and when the status area is tapped. Both connector listeners
 * are registered in onCreate and removed in onDestroy. Uploaded measurement data opens a detecting
 * dialog or activity, unless the page is paused or a firmware dialog is up. After each connect, a
 * delayed battery read gates a single firmware update check per activity instance, while a weakly
 * held Handler rotates three tips every three seconds.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.library.analytics.annotation.TeemoPage;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.a.b_2;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.CommonWebViewExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.MDTopBarView;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util.AppInfoHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util.FlagUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util.PreferenceUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util.SimpleUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util.SkinAnalytics;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util.ThreadUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.bean.InstrumentUploadParam;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.InstrumentConnector;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.BleManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.callback.BleReadCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.data.BleDevice;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.exception.BleException;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.ota.OtaDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.ota.OtaManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.ota.OtaStartListener;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.ota.OtaVO;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget.InstrumentDetectingDialog;

import java.lang.ref.WeakReference;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;

/**
 * 美肤仪页面
 */
@TeemoPage("cfy_connet_page")
public class InstrumentManagerActivity extends MTBaseActivity {

    private TextView statusText;
    private ImageView statusImage;
    private ImageView lockImage;
    private TextView tipsText;
    private ObjectAnimator alphaAnimator;

    /**
     * Starts at 0, so the first showStatus call with any of 1 to 4 always takes effect.
     */
    private int status;

    private MessageHandler handler;

    // 页面是否已经切换到其它页面了
    private boolean paused;

    private InstrumentDetectingDialog uploadDialog;

    private OtaDialog otaDialog;

    /**
     * Set by the first startOta call that gets past its dialog check and stays true for this
     * instance, so at most one update check runs per page.
     */
    private boolean otaStarted = false;

    /**
     * Index of the next tip to show; showNextTip wraps it to 0 once it passes the last entry.
     */
    private int tipIndex = 0;

    private static final String TIP_1 = "Tips：若超过5分钟未使用，beautymore将自动断电进入节能模式，按压检测头即可再次唤醒";
    private static final String TIP_2 = "Tips：使用时长按仪器，待出检测结果时候再松开";
    private static final String TIP_3 = "Tips：检测时确认皮肤处于干燥无水的状态";

    /**
     * Shown in this order in a loop, one every 3000 ms.
     */
    private static final String[] tipMessages = {TIP_1, TIP_2, TIP_3};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beautyskin_instrument_manager_activity);
        initViews();
        // Both listeners are removed again in unregisterListeners from onDestroy.
        InstrumentConnector.getInstance().addStateListener(connectionListener);
        InstrumentConnector.getInstance().addUploadListener(uploadListener);
        boolean bluetoothEnabled = InstrumentConnector.getInstance().isBluetoothEnabled();
        // Starts as connecting when Bluetooth is on, otherwise as Bluetooth off; onResume
        // re-checks this right after and may start a connect.
        showStatus(bluetoothEnabled ? 3 : 2);
        // Must be created before showNextTip, which posts its next message to this handler.
        handler = new MessageHandler(this);
        showNextTip();
        // The returned flag is not used here; the dialog shows at most once per app version on
        // matching devices.
        shouldShowOppoTip();
    }

    /**
     * 页面初始化
     */
    private void initViews() {
        MDTopBarView topBarView = findViewById(R.id.instrument_top_bar);
        topBarView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When isFastClick reports true for the 500 ms window, the tap is dropped; each
                // click handler below uses the same guard.
                if (isFastClick(500L)) {
                    return;
                }
                finish();
            }
        });
        topBarView.setRightTextDrawables(b_2.c(R.drawable.beautyskin_buy_ic), null, null, null);
        topBarView.setOnRightTVClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFastClick(500L)) {
                    return;
                }
                CommonWebViewExtra extra = new CommonWebViewExtra();
                extra.mUrl = "http://tb.cn/lYaQVKw";
                AppModuleBridge.openCommonWebView(InstrumentManagerActivity.this, extra);
                SkinAnalytics.logProductDetail();
            }
        });
        findViewById(R.id.instrument_change_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFastClick(500L))
                    return;
                InstrumentConnectFlowActivity.start(InstrumentManagerActivity.this);
                SkinAnalytics.logChangeEquipment();
            }
        });
        findViewById(R.id.instrument_question_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFastClick(500L))
                    return;
                CommonWebViewExtra extra = new CommonWebViewExtra();
                // The address goes through NetRequest.resolve before the web view loads it.
                extra.mUrl = NetRequest.resolve("https://pro.example/makeup/face5/qa.html");
                AppModuleBridge.openCommonWebView(InstrumentManagerActivity.this, extra);
                SkinAnalytics.logProblemsQa();
            }
        });
        findViewById(R.id.instrument_help_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFastClick(500L))
                    return;
                // Closes any visible upload dialog before opening the detecting page without a
                // parameter.
                dismissUploadDialog();
                InstrumentDetectingActivity.start(InstrumentManagerActivity.this, null);
            }
        });
        findViewById(R.id.instrument_status_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFastClick(500L))
                    return;
                // Only the failed and Bluetooth-off states react to taps. State 4 retries the
                // connect; state 2 enables Bluetooth, or first asks for BLUETOOTH_ADMIN with
                // request code 100, whose answer arrives in onRequestPermissionsResult.
                if (status == 4) {
                    connectDevice();
                } else if (status == 2) {
                    if (hasPermission(InstrumentManagerActivity.this, Manifest.permission.BLUETOOTH_ADMIN)) {
                        enableBluetooth();
                    } else {
                        ActivityCompat.requestPermissions(InstrumentManagerActivity.this,
                                new String[]{Manifest.permission.BLUETOOTH_ADMIN}, 100);
                    }
                }
            }
        });
        lockImage = findViewById(R.id.instrument_status_lock_iv);
        statusImage = findViewById(R.id.instrument_status_iv);
        statusText = findViewById(R.id.instrument_status_tv);
        tipsText = findViewById(R.id.instrument_tips_tv);
    }

    /**
     * 显示当前设备连接状态
     */
    private void showStatus(int status) {
        // Repeated codes are ignored, so the blink is not restarted and checkFirstConnect runs
        // only when the state enters 1.
        if (status == this.status) {
            return;
        }
        this.status = status;
        // Any running blink is cancelled first, so only state 3 leaves the animation running.
        stopBlinking();
        switch (status) {
            case 1:
                // 连接成功
                statusImage.setVisibility(View.VISIBLE);
                lockImage.setVisibility(View.GONE);
                // Restores full opacity because a cancelled blink can stop partway through a fade.
                statusImage.setAlpha(1.0f);
                statusText.setText("已连接");
                checkFirstConnect();
                break;
            case 2:
                // 没开启蓝牙
                statusImage.setVisibility(View.GONE);
                lockImage.setImageResource(R.drawable.beautyskin_instrument_blutetooth_lock);
                lockImage.setVisibility(View.VISIBLE);
                statusText.setText("你的手机未开启蓝牙，去开启");
                break;
            case 3:
                statusImage.setVisibility(View.VISIBLE);
                lockImage.setVisibility(View.GONE);
                statusText.setText("正在连接");
                startBlinking();
                break;
            case 4:
                // 连接失败
                statusImage.setVisibility(View.GONE);
                lockImage.setImageResource(R.drawable.beautyskin_instrument_refresh);
                lockImage.setVisibility(View.VISIBLE);
                statusText.setText("连接失败请重试");
                break;
            // Covers 0 and any other code, with no text change.
            default:
                statusImage.setVisibility(View.VISIBLE);
                lockImage.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 显示上传检测结果界面
     */
    private void showUploadDialog(InstrumentUploadParam param) {
        // While a firmware dialog is visible, uploaded results are dropped.
        if (otaDialog != null && otaDialog.isShowing()) {
            return;
        }
        showStatus(1);
        // When the flag is set, results open the full detecting activity instead of the dialog.
        if (FlagUtil.isFlagSet()) {
            InstrumentDetectingActivity.start(this, param);
            return;
        }
        // The dialog is built once and reused; each upload swaps in the new param through
        // setUploadParam.
        if (uploadDialog == null) {
            uploadDialog = new InstrumentDetectingDialog(this, param);
            uploadDialog.setOnBackPressedListener(new InstrumentDetectingDialog.OnBackPressedListener() {
                @Override
                public void onDialogBackPressed() {
                    // Back presses inside the dialog are handled as a back press on this page.
                    InstrumentManagerActivity.this.onBackPressed();
                }
            });
        }
        uploadDialog.setUploadParam(param);
        uploadDialog.show();
    }

    /**
     * 检查固件升级
     */
    private synchronized void startOta(BleDevice device) {
        // Both battery-read outcomes call this method; synchronized plus the flag let only the
        // first call start a check.
        if (otaStarted)
            return;
        if (otaDialog != null && otaDialog.isShowing()) {
            return;
        }
        otaStarted = true;
        OtaManager.getInstance().checkOtaUpdate(new OtaStartListener() {
            @Override
            public void onStart(OtaVO otaVO) {
                // Checked again because a dialog may have appeared between the request and this
                // callback.
                if (otaDialog != null && otaDialog.isShowing()) {
                    return;
                }
                otaDialog = new OtaDialog(InstrumentManagerActivity.this, otaVO);
                otaDialog.show();
            }
        }, device);
    }

    private InstrumentConnector.ConnectionStateListener connectionListener = new InstrumentConnector.ConnectionStateListener() {
        @Override
        public void onConnecting() {
            showStatus(3);
        }

        @Override
        public void onConnected() {
            SkinAnalytics.logConnectSucceed();
            showStatus(1);
            // No battery check is scheduled while a firmware dialog is showing.
            if (otaDialog != null && otaDialog.isShowing())
                return;
            // 连接后  等待一段时间  再延迟检查电量
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkBattery(InstrumentConnector.getInstance().getDevice());
                }
            }, 4000L);
        }

        @Override
        public void onDisconnected() {
            // A drop with Bluetooth still on shows the retry state (4); with Bluetooth off it
            // shows state 2. Any visible upload dialog is closed.
            int status = InstrumentConnector.getInstance().isBluetoothEnabled() ? 4 : 2;
            showStatus(status);
            if (uploadDialog != null && uploadDialog.isShowing()) {
                uploadDialog.dismiss();
            }
        }
    };
    private InstrumentConnector.UploadListener uploadListener = new InstrumentConnector.UploadListener() {
        @Override
        public void onIndicateEnabled() {

        }

        @Override
        public void onUploadData(InstrumentUploadParam param) {
            // paused is set in onPause and cleared at the end of onResume, so uploads that arrive
            // while away are dropped, not queued.
            if (paused) {
                return;
            }
            showUploadDialog(param);
        }
    };

    /**
     * 开始邦定动画
     */
    private void startBlinking() {
        // Each call builds a new animator that fades from 1 to 0.1 and back over 2000 ms,
        // reversing forever until stopBlinking cancels it.
        alphaAnimator = ObjectAnimator.ofFloat(statusImage, "alpha", new float[]{1.0f, 0.1f, 1.0f});
        alphaAnimator.setDuration(2000);
        alphaAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        alphaAnimator.start();
    }

    /**
     * 停止邦定动画
     */
    private void stopBlinking() {
        if (alphaAnimator != null) {
            if (alphaAnimator.isRunning()) {
                alphaAnimator.cancel();
            }
        }
    }

    /**
     * Returns true only for a non-null context, a non-empty permission, a checkSelfPermission
     * result of 0 (granted) and an allowed app op. If the check throws, the result is treated as
     * denied (-1) on API 23 and up, and as granted (0) below that.
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean granted = false;
        if (context != null && !TextUtils.isEmpty(permission)) {
            int permStat;
            try {
                permStat = ContextCompat.checkSelfPermission(context, permission);
            } catch (Exception e) {
                permStat = Build.VERSION.SDK_INT >= 23 ? -1 : 0;
            }
            if (permStat == 0) {
                granted = true;
            }
            if (granted) {
                granted = isAppOpAllowed(context, permission);
            }
        }
        return granted;
    }

    /**
     * Reports allowed below API 23, when the permission has no app op, or when the lookup throws;
     * otherwise the app op mode for this uid and package must be MODE_ALLOWED.
     */
    private static boolean isAppOpAllowed(Context context, String perm) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                AppOpsManager appOps =
                        (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                String opString = AppOpsManager.permissionToOp(perm);
                return opString == null || appOps.checkOpNoThrow(opString, Process.myUid(),
                        context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                return true;
            }

        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are removed before the connector is reset and the dialog dismissed.
        unregisterListeners();
        InstrumentConnector.getInstance().reset();
        dismissUploadDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so only the first result is read; an empty result
        // array does nothing.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                enableBluetooth();
            else {
                ToastUtils.show("无法开启蓝牙，请手动设置");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from settings, so the state is rebuilt and a
        // connect is attempted when Bluetooth is on.
        if (!InstrumentConnector.getInstance().isBluetoothEnabled()) {
            showStatus(2);
        } else {
            connectDevice();
        }
        // Cleared only after the state update, so uploads resume being shown from this point.
        paused = false;
    }

    private void unregisterListeners() {
        InstrumentConnector.getInstance().removeStateListener(connectionListener);
        InstrumentConnector.getInstance().removeUploadListener(uploadListener);
    }

    /**
     * 检查是否是第一次连接美肤仪
     */
    private void checkFirstConnect() {
        // The preference defaults to NOT_CONNECTED and is compared ignoring case, so the very
        // first connection opens the detecting page without a parameter. From then on the stored
        // HAS_CONNECTED value skips this branch.
        if ("NOT_CONNECTED".equalsIgnoreCase(PreferenceUtil.getString(
                "ext_share_prefs_first_time", "NOT_CONNECTED"))) {
            PreferenceUtil.putString("ext_share_prefs_first_time",
                    "HAS_CONNECTED");
            InstrumentDetectingActivity.start(this, null);
        }
        PreferenceUtil.putString("ext_share_prefs_first_time",
                "HAS_CONNECTED");
    }

    /**
     * 检查电量
     */
    private void checkBattery(BleDevice device) {
        OtaManager.getInstance().readBatteryLevel(device, new BleReadCallback() {
            @Override
            public void onReadSuccess(byte[] data) {
                // A null or empty reply counts as 100. Example: data[0] = 15 gives the low-battery
                // toast with no update check, while 16 starts the check. The byte is signed, so
                // values above 127 read as negative and take the low-battery path.
                byte power = (data != null && data.length > 0) ? data[0] : 100;
                Debug.a("POWER", "the hardware power is " + power);
                if (power > 15) {
                    startOta(InstrumentConnector.getInstance().getDevice());
                } else {
                    ToastUtils.show("您的检测仪电量不足，请及时充电~");
                }
            }

            @Override
            public void onReadFailure(BleException exception) {
                // A failed battery read still goes on to the update check.
                startOta(InstrumentConnector.getInstance().getDevice());
            }
        });
    }

    private void enableBluetooth() {
        // If the enable request returns false, only a toast is shown. Otherwise the page shows the
        // connecting state and calls connectDevice 2000 ms later.
        if (!BleManager.getInstance().enableBluetooth()) {
            ToastUtils.show("无法开启蓝牙，请手动设置");
        } else {
            showStatus(3);
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    connectDevice();
                }
            }, 2000L);
        }
    }

    private void connectDevice() {
        // An already connected device only updates the state. Otherwise the page shows connecting
        // and calls connectLast after 1000 ms, and the outcome comes back through
        // connectionListener.
        if (InstrumentConnector.getInstance().isDeviceConnected(InstrumentConnector.getInstance().getDevice())) {
            showStatus(1);
        } else {
            showStatus(3);
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InstrumentConnector.getInstance().connectLast();
                }
            }, 1000L);
        }
    }

    /**
     * 检测的dialog需要消失
     */
    private void dismissUploadDialog() {
        if (uploadDialog != null) {
            // The finish listener is cleared even when the dialog is not showing.
            uploadDialog.setOnFinishListener(null);
            if (uploadDialog.isShowing()) {
                uploadDialog.dismiss();
            }
        }
    }


    private void showNextTip() {
        // Does nothing until initViews has bound the tips view.
        if (tipsText == null) return;
        // Wraps the index: after the tip at index 2 is shown tipIndex is 3, so the next call
        // resets it to 0.
        if (tipIndex > tipMessages.length - 1) {
            tipIndex = 0;
        }
        String tip = tipMessages[tipIndex];
        tipIndex++;
        tipsText.setText(tip);
        // Each call schedules the next one through MessageHandler, which keeps the rotation going.
        handler.sendEmptyMessageDelayed(MessageHandler.CHANGE_TIPS, 3000);
    }

    /**
     * OPPO 显示定位权限
     */
    private boolean shouldShowOppoTip() {
        // A brand matches if it contains OPPO (case-sensitive) or equals it ignoring case; an
        // empty brand never matches.
        if (TextUtils.isEmpty(SimpleUtil.getBrand())) {
            return false;
        }
        if (SimpleUtil.getBrand().contains("OPPO")
                || "OPPO".equalsIgnoreCase(SimpleUtil.getBrand())) {

            AppInfoHelper.AppInfo appInfo = AppInfoHelper.getAppInfo(BaseApplication.getApplication());
            if (appInfo == null) {
                return false;
            }
            // The key combines the app version name with a fixed suffix, so the tip appears once
            // per version. The flag is written before the dialog is shown, and a null app info
            // skips the tip.
            if (PreferenceUtil.getBoolean(appInfo.versionName + "connect_tip", false)) {
                return false;
            }
            PreferenceUtil.putBoolean(appInfo.versionName + "connect_tip", true);
            new CommonAlertDialog.CommonAlertDialogBuilder(this)
                    .setTitle("小贴士")
                    .setMessage("oppo手机连接仪器前，需要允许美妆相机可以使用您的定位权限，若未开启权限，请前往设置")
                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
            return true;
        }
        return false;
    }

    /**
     * Holds the activity only weakly, so a message that arrives after the activity has been
     * collected is ignored. It is built with the default constructor in onCreate, so it uses the
     * looper of the thread that created it.
     */
    private static class MessageHandler extends Handler {

        WeakReference<InstrumentManagerActivity> activityRef;

        /**
         * The only message code this handler acts on.
         */
        static final int CHANGE_TIPS = 0x04;

        public MessageHandler(InstrumentManagerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            InstrumentManagerActivity activity = activityRef.get();
            if (activity == null) return;
            if (msg.what == CHANGE_TIPS) {
                activity.showNextTip();
            }
        }
    }

    // from other modules
    public static void launch(Context context) {
        // Logs the entry event before starting the page from the given context.
        SkinAnalytics.logEnter();
        context.startActivity(new Intent(context, InstrumentManagerActivity.class));
    }
}
