/*
 * Stores small app-wide flags in the "software_information" preferences file and runs the
 * per-upgrade housekeeping. checkVersionUpgrade compares the installed version code with the one
 * saved by saveVersionCode, telling a first run, an upgrade and an unchanged install apart. On an
 * upgrade it resets several caches and preferences and runs version-gated migrations on a thread
 * pool. Other helpers read a makeup link from the clipboard into the static clipboardText, open a
 * file in an external viewer, and shut the whole app down.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.settings;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.storage.FileUtil;
import com.renvozo.library.util.storage.SharedPreferencesUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.app.CameraApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink.MakeupUseHandler;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.innerpush.PushManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.activity.StartupFinishEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CamProperty;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CameraPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfigChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.local.LocalMakeupCache;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.local.part.LocalPartParseFlag;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.MakeupFilterCleaner;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupCategoryStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupConcreteStore;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache.ProductCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.prefs.TryHomePrefs;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 这个类用于保存一些简单的信息,比如是否是第一次打开app
 */
public class AppConfig {
	private static final String CLASS_NAME="com.jalnezo.makeupplus.beautyplus.beauty.plus.b.a";
	private static final String FILENAME = "software_information";
	private static final String PROPERTIES_USER_STATE = "UPDATE_USER";
	private static final String PROPERTIES_APP_STATE = "APP_UPDATE";
	private static final String PROPERTIES_APP_VERSIONCODE = "VERSION_CODE";
	private static final String PROPERTIES_APP_SIM = "SIM_STATUS";
	private static String PROPERTIES_FIRST_RUN = "isFirstRun";

	public static int versionCode;
	/**
	 * Holds the last clipboard text accepted by readClipboardText; a later read that finds nothing
	 * matching leaves the old value in place.
	 */
	public static String clipboardText;

	public static void setUpdateUser(boolean b) {
		SharedPreferencesUtil.putBoolean(FILENAME, PROPERTIES_USER_STATE, b);
	}

	public static void setAppUpdate(boolean b) {
		SharedPreferencesUtil.putBoolean(FILENAME, PROPERTIES_APP_STATE, b);
	}

	public static void setSimStatus(boolean isSim) {
		SharedPreferencesUtil.putBoolean(FILENAME, PROPERTIES_APP_SIM, isSim);
	}

	public static boolean isUpdateUser() {
		return SharedPreferencesUtil.getBoolean(FILENAME, PROPERTIES_USER_STATE, false);
	}

	public static boolean isAppUpdate() {
		return SharedPreferencesUtil.getBoolean(FILENAME, PROPERTIES_APP_STATE, false);
	}

	public static boolean isSimStatus() {
		return SharedPreferencesUtil.getBoolean(FILENAME, PROPERTIES_APP_SIM, false);
	}

	public static void setFirstRun(boolean value) {
		SharedPreferencesUtil.putBoolean(FILENAME, PROPERTIES_FIRST_RUN, value);
	}

	/**
	 * Defaults to true, so a fresh install with no stored value counts as a first run.
	 */
	public static boolean isFirstRun() {
		return SharedPreferencesUtil.getBoolean(FILENAME, PROPERTIES_FIRST_RUN, true);
	}

	private static final String KEY_HAS_CLEAR_BELOW_3000 = "KEY_HAS_CLEAR_BELOW_3000";

	public static boolean isClearBelow3000() {
		return SharedPreferencesUtil.getBoolean(FILENAME, KEY_HAS_CLEAR_BELOW_3000, false);
	}

	public static void setClearBelow3000(boolean b) {
		SharedPreferencesUtil.putBoolean(FILENAME, KEY_HAS_CLEAR_BELOW_3000, b);
	}

	public static boolean versionUpgradeChecked;

	// 升级检测,升级相应的工作在这里完成
	public static int checkVersionUpgrade(final Context context) {
		// Returns 1 on a first run, 2 after an upgrade, and 0 when the version is unchanged or the
		// package lookup throws.
		try {
			// 获取当前版本的versionCode
			int versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
			int versionCodeOld = getVersionCode();
			// On a first run only the version code is stored and none of the upgrade steps below
			// run, since there is no older data to migrate.
			if(isFirstRun()){
				setFirstRun(false);
				saveVersionCode(versionCode);
				return 1;
			}
			// Any difference counts as an upgrade, including an installed version lower than the
			// stored one.
			if (versionCodeOld != versionCode) {
				// Copied into a final local so the anonymous Runnable can capture it.
				final int finalVersionCodeOld = versionCodeOld;
				// The migrations run in the background while this method returns at once, so a
				// caller receiving 2 cannot assume they have finished.
				ThreadPools.execute(new Runnable() {
					@Override
					public void run() {
						// Each check runs its step only for installs whose previous version code
						// was below that threshold, and the checks are independent: upgrading from
						// 3700, for example, runs the 3862, 3892, 4052 and 4115 steps but skips
						// 3442 and 3642.
						if (finalVersionCodeOld < 3442) {
							AppConfigChecker.setCountryLookedUp(false);
							AppConfigChecker.setUserCountry("");
						}

						if (finalVersionCodeOld < 3642) {
							CameraPrefs.setPreviewRatio(CamProperty.PreviewRatio.FULL_SCREEN);
						}

						if (finalVersionCodeOld < 3862) {
							CameraPrefs.upgradeSettings();
						}

						if (finalVersionCodeOld < 3892) {
							ThemeMakeupCategoryStore.migrateData();
							ThemeMakeupConcreteStore.migrateData();
						}

						if (finalVersionCodeOld < 4052) {
							LocalPartParseFlag.setLocalPartParsed(false);
						}

						if (finalVersionCodeOld < 4115) {
							TryHomePrefs.setLastTime(0L);
							ProductCache.clearAll();
						}
					}
				});

				// These resets run on the calling thread on every version change, whatever the
				// previous version was.
				PushManager.setLastPushTime(context, 0L);
				setAppUpdate(true);
				setUpdateUser(true);
				// Saving the new code means the next call sees no difference and returns 0.
				saveVersionCode(versionCode);
				LocalMakeupCache.setState(0);
				MakeupFilterCleaner.clearAll();
				return 2;
			}
			return 0;
		} catch (Exception e) {
			Debug.printException(e);
		}
		return 0;
	}

	/**
	 * 读取剪切板数据
	 */
	public static void readClipboardText() {
		ClipboardManager cmb = (ClipboardManager) CameraApplication.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData pasteData = cmb.getPrimaryClip();

		// Only the first clip item is read, and only its text.
		if (pasteData != null && pasteData.getItemCount() > 0) {
			ClipData.Item clipboardData = pasteData.getItemAt(0);
			if (clipboardData != null && clipboardData.getText() != null) {
				String clipboardText = clipboardData.getText().toString();
				// 判断是否符合要求
				if (MakeupUseHandler.isUseMakeupUrl(clipboardText)) {
					// Stored only when MakeupUseHandler accepts the text as a makeup link; any
					// other text leaves the field unchanged.
					AppConfig.clipboardText=clipboardText;
				}
			}
		}
	}

	public static int getVersionCode() {
		return SharedPreferencesUtil.getInt(FILENAME, PROPERTIES_APP_VERSIONCODE);
	}

	public static void saveVersionCode(int versionCode) {
		SharedPreferencesUtil.putInt(FILENAME, PROPERTIES_APP_VERSIONCODE, versionCode);
	}

	public static void openFile(String path){
        try {
            String fileExtension = FileUtil.getExtension(path);
            String mimeType = "";
            // With no extension, mimeType stays empty; for an unknown extension
            // getMimeTypeFromExtension returns null.
            if (!TextUtils.isEmpty(fileExtension)) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
            }
            Intent openintent = new Intent(Intent.ACTION_VIEW);
            File file = new File(path);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(CameraApplication.getApplication(),"com.jalnezo.makeupplus.beautyplus.beauty.plus.ownfileprovider", file);
                openintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            openintent.setDataAndType(uri, mimeType);
            // Required because the activity is started from the application context rather than
            // from an activity.
            openintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CameraApplication.getApplication().startActivity(openintent);
       } catch (Exception e) {
           // Any failure, including no installed app able to show the file, is printed and
           // ignored.
           e.printStackTrace();
       }
	}

	/**
	 * 结束所有页面并退出进程
	 */
	public static void exitApp() {
        // Posted first, while the activities are still alive.
        EventBus.getDefault().post(new StartupFinishEvent());
		// Cleared references and activities already finishing are skipped, so each live activity
		// gets finish once.
		for (WeakReference<Activity> activityWeakReference : CameraApplication.activities) {
			if (activityWeakReference == null)
				continue;
			Activity activity = activityWeakReference.get();
			if (activity == null || activity.isFinishing())
				continue;
			activity.finish();
		}
        // The process is killed right after the finish calls are issued, without waiting for the
        // activities to be destroyed.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
