/*
 * Application subclass whose startup depends on which process it runs in. attachBaseContext
 * installs MultiDex, then onCreate applies the StrictMode change in every process and stops there
 * for the ':miniProcess' process. Any other process sets the log level from AppConfig, but only
 * the process whose name equals the package name registers lifecycle callbacks, runs
 * MainInitializer then DebugInitializer, and subscribes a WalletEventHandler to the default
 * EventBus until onTerminate. The callbacks keep the static activities list and set the isCovered
 * flag on MTBaseActivity instances. A separate path reads the SHA1 digest of classes2.dex from the
 * APK manifest and compares it with one kept in the 'multi_dex_config' preferences, so
 * waitForDexExtraction can start MultiDexIntentService and poll until the stored value matches (as
 * saveDexSha1 writes it) or a timeout passes.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.obtelio.iap.core.event.WalletSDKEvent;
import com.obtelio.mtcpweb.MTCPWebHelper;
import com.obtelio.mtcpweb.manager.SDKCallbackManager;
import com.obtelio.mtwallet.MTWalletSDK;
import com.obtelio.mtwallet.manager.AccessTokenKeeper;
import com.renvozo.library.account.open.d;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.app.init.AppInitializer;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.app.init.OptionalInitializer;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.app.init.impl.DebugInitializer;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.app.init.impl.MainInitializer;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.service.MultiDexIntentService;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.AccountManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AccountUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.UserCenterExtra;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraApplication extends BaseApplication {
    private static String TAG = "CameraApplication";
    /**
     * Static, so it is shared by all code in the process; each entry is a weak reference so that
     * the list alone never keeps an activity from being collected.
     */
    public static List<WeakReference<Activity>> activities = new ArrayList();
    /**
     * The same instance is registered in onCreate and unregistered in onTerminate, which EventBus
     * needs to match the two calls.
     */
    private WalletEventHandler walletEventHandler = new WalletEventHandler();
    /**
     * Both initializer fields are set only in initInitializers, so they stay null in every process
     * that skips it.
     */
    private AppInitializer appInitializer;
    private OptionalInitializer optionalInitializer;

    public CameraApplication() {
    }

    // Disables the crash on file:// Uri exposure (API 24+) through reflection.
    public void movieClick() {
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                // getMethod finds only public methods, and invoke gets a null target because the
                // method is static; any failure, including the method not existing on a platform,
                // is printed and startup goes on.
                Method disablehiddenApi = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                disablehiddenApi.invoke((Object) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the process name for this pid only when getApplicationInfo accepts that name as a
     * package name; a name like 'package:miniProcess' makes it throw NameNotFoundException, the
     * inner catch swallows it, the loop moves on, and null is returned. A null process list or any
     * other failure also yields null.
     */
    private String getProcessNameByPid(int pid) {
        try {
            ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            Iterator iterator = activityManager.getRunningAppProcesses().iterator();
            PackageManager localPackageManager = this.getPackageManager();

            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo) iterator.next();

                try {
                    if (processInfo.pid == pid) {
                        ApplicationInfo applicationInfo = localPackageManager.getApplicationInfo(processInfo.processName, PackageManager.GET_META_DATA);
                        localPackageManager.getApplicationLabel(applicationInfo);
                        return processInfo.processName;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Required steps run first, in the order account data, AR core, then all other modules; the
     * optional debug initializer follows, reading its flag before it may start its SDK.
     */
    private void initInitializers() {
        this.appInitializer = new MainInitializer();
        this.appInitializer.initAccountData();
        this.appInitializer.initArCore();
        this.appInitializer.initAllModules();
        this.optionalInitializer = new DebugInitializer();
        this.optionalInitializer.readDebugFlag();
        this.optionalInitializer.initOptionalSdk();
    }

    // Reads the SHA1 digest of classes2.dex from the APK manifest.
    private String getDexSha1(Context context) {
        ApplicationInfo ai = context.getApplicationInfo();
        String source = ai.sourceDir;
        JarFile jfd = null;

        String fileName2;
        try {
            // sourceDir is the APK path, and only the manifest's 'classes2.dex' entry is read.
            // Null results from no such entry, no SHA1-Digest attribute, or any exception (a
            // missing manifest makes getManifest return null and the chained call throw). The
            // finally block closes the jar on every path.
            jfd = new JarFile(source);
            Attributes dex2 = jfd.getManifest().getEntries().get("classes2.dex");
            if (dex2 == null) {
                return null;
            }

            fileName2 = dex2.getValue("SHA1-Digest");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (jfd != null) {
                try {
                    jfd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return fileName2;
    }

    private void registerActivityCallbacks() {
        this.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Holds only the last resumed MTBaseActivity; other activity types are never stored
            // here.
            private WeakReference<Activity> lastResumed;

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                CameraApplication.activities.add(new WeakReference(activity));
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                // Marks the previously resumed MTBaseActivity once another activity comes to the front.
                if (this.lastResumed != null) {
                    Activity previous = this.lastResumed.get();
                    // Example: MTBaseActivity A resumes and is stored; a non-MTBaseActivity B then
                    // resumes, so A.isCovered becomes true and A stays stored. If A resumes again,
                    // previous == activity, and its flag is left as it was, since nothing here
                    // resets it.
                    if (previous != null && previous != activity && previous instanceof MTBaseActivity) {
                        ((MTBaseActivity) previous).isCovered = true;
                    }
                }

                if (activity instanceof MTBaseActivity) {
                    this.lastResumed = new WeakReference(activity);
                }

            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
                // Scans from the newest entry backwards and removes only the first reference to
                // this exact activity; references whose activity was already collected are
                // skipped. Breaking right after remove keeps the index loop valid.
                for (int i = CameraApplication.activities.size() - 1; i >= 0; --i) {
                    WeakReference wf = (WeakReference) CameraApplication.activities.get(i);
                    if (wf != null) {
                        Activity candidate = (Activity) wf.get();
                        if (candidate != null && candidate == activity) {
                            CameraApplication.activities.remove(wf);
                            break;
                        }
                    }
                }

            }
        });
    }

    /**
     * Matches Process.myPid() against the running processes. Unlike getProcessNameByPid, it
     * returns any name, including ones with a ':' suffix. It gives null when the service is
     * missing, the pid is not listed, or an exception occurs.
     */
    String getCurrentProcessName(Context context) {
        String currentProcessName = null;

        try {
            int myPid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (mActivityManager == null) {
                return null;
            }

            Iterator iterator = mActivityManager.getRunningAppProcesses().iterator();

            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo) iterator.next();
                if (appProcess.pid == myPid) {
                    currentProcessName = appProcess.processName;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return currentProcessName;
    }

    protected void attachBaseContext(Context base) {
        // super.attachBaseContext must come first so the application has a base context;
        // MultiDex.install then runs before onCreate, so classes from secondary dex files are
        // loadable during initialization.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * True when the current digest differs from the stored one, including when nothing is stored
     * yet; false when the digest cannot be read, so an unreadable APK never keeps
     * waitForDexExtraction looping.
     */
    boolean isDexChanged(Context context) {
        String sha1 = this.getDexSha1(context);
        if (sha1 == null) {
            return false;
        } else {
            // Mode 4 is Context.MODE_MULTI_PROCESS, so a value written by another process of the
            // app is reloaded here.
            SharedPreferences sp = context.getSharedPreferences("multi_dex_config", 4);
            String oldSha1 = sp.getString("makeup_key_dex2_sha2", (String) null);
            return !sha1.equals(oldSha1);
        }
    }

    // Starts the dex installing service and waits until it is done or the timeout passes.
    public void waitForDexExtraction(Context context) {
        Intent intent = new Intent("ACTION_MULT_DEX");
        intent.setClass(this, MultiDexIntentService.class);
        // The service is started by explicit class with a custom action string; the loop below
        // then blocks the calling thread.
        this.startService(intent);
        long startTime = System.currentTimeMillis();
        // Timeout is 20000 ms below API 12 and 10000 ms otherwise; with 200 ms sleeps that gives
        // about 50 polls on a current device, each re-reading the APK manifest. An interrupt is
        // printed and polling continues.
        long timeout = Build.VERSION.SDK_INT < 12 ? 20000L : 10000L;

        while (this.isDexChanged(context)) {
            try {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed >= timeout) {
                    return;
                }

                Thread.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    boolean isMiniProcess() {
        String processName = this.getCurrentProcessName(this);
        // A null name, from a failed lookup, counts as not the mini process.
        return processName != null && processName.contains(":miniProcess");
    }

    public void saveDexSha1(Context context) {
        SharedPreferences sp = context.getSharedPreferences("multi_dex_config", 4);
        // commit writes synchronously, so the value is on disk before this returns; a null digest
        // removes the key, which isDexChanged then treats as changed only if a digest later
        // becomes readable.
        sp.edit().putString("makeup_key_dex2_sha2", this.getDexSha1(context)).commit();
    }

    public void onCreate() {
        super.onCreate();
        // Runs in every process, before any process check.
        this.movieClick();
        // The ':miniProcess' process gets no further setup. Other processes pick VERBOSE or ERROR
        // from AppConfig.isVerbose, but only the process named exactly as the package, compared
        // ignoring case, goes on to full setup.
        if (!this.isMiniProcess()) {
            Debug.a(AppConfig.isVerbose() ? Debug.DebugLevel.VERBOSE : Debug.DebugLevel.ERROR);
            int pid = android.os.Process.myPid();
            String progressName = this.getProcessNameByPid(pid);
            if (progressName != null && progressName.equalsIgnoreCase("com.jalnezo.makeupplus.beautyplus.beauty.plus")) {
                // Callbacks are registered before the initializers run, so activities created from
                // here on are tracked.
                this.registerActivityCallbacks();
                this.initInitializers();
                EventBus.getDefault().register(this.walletEventHandler);
            }

        }
    }

    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated process environments, so on devices the
        // handler stays subscribed until the process ends.
        EventBus.getDefault().unregister(this.walletEventHandler);
    }

    /**
     * Receives wallet SDK events through EventBus; ThreadMode.MAIN delivers onEvent on the main
     * thread, where the activity calls below run.
     */
    public class WalletEventHandler {
        private WalletEventHandler() {
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(WalletSDKEvent e) {
            if (e != null) {
                if (e.getContext() != null) {
                    // Precondition: the event's context must be an Activity, or this cast throws.
                    // Event types not listed get no action, and 1282, 1537 and 1538 only log.
                    Activity activity = (Activity) e.getContext();
                    switch (e.getType()) {
                        case 1281:
                            Debug.c("hsl_", "token失效，需要重新登录，并更新钱包SDK的token");
                            // For type 1281, a non-empty token from d.y() that differs from the
                            // one in AccessTokenKeeper is pushed to the wallet SDK and the web
                            // helper, the wallet page is refreshed, and a successful login is
                            // reported. An empty or identical token instead opens the user center
                            // with mFrom set to 3.
                            String oldToken = AccessTokenKeeper.getAccess_token();
                            String newToken = d.y();
                            if (!TextUtils.isEmpty(newToken) && !newToken.equals(oldToken)) {
                                MTWalletSDK.setAccessToken(newToken);
                                MTWalletSDK.refreshWalletPage();
                                MTCPWebHelper.setAccessToken(newToken);
                                SDKCallbackManager.loginResultNotify(true);
                            } else {
                                UserCenterExtra extra = new UserCenterExtra();
                                extra.mFrom = 3;
                                AccountUtil.startUserCenter(activity, extra);
                            }
                            break;
                        case 1282:
                            Debug.c("hsl_", "请求频繁，需要调用美图账号SDK输入验证码");
                            break;
                        case 1283:
                            Debug.c("hsl_", "帐号存在密码泄露的风险,需要账号SDK修改密码");
                            d.d(activity);
                            break;
                        case 1284:
                            Debug.c("hsl_", "未绑定手机，需要调用账号SDK关联手机");
                            // Type 1284 hands the event's activity to AccountManager.bindPhone.
                            AccountManager.bindPhone(activity);
                            break;
                        case 1537:
                            Debug.c("hsl_", "接入方未集成支付宝支付");
                            break;
                        case 1538:
                            Debug.c("hsl_", "接入方未集成微信支付");
                    }
                }

            }
        }
    }
}
