/*
 * Fetches remote settings from an update endpoint on a background thread, then picks a push
 * message, popups, an update notice, feature switches and audit settings from the reply. startPush
 * checks the time gap, records the new request time and hands off to a worker. The worker's
 * findPushData calls requestData, which fills the static popupArray and updateData fields, so
 * popups and the update check must run after it. Results reach one shared static PushListener.
 * showPushDialog shows a chosen item and then calls reset to clear that state for the next run.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.innerpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.image.HalloweenFlag;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.util.HomePreferences;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.settings.MakeupPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.SeniorMakeupBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.HttpDownloader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.AreaUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.DeviceUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.LanguageUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.VersionUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plusoperation.PopupData;
import com.jalnezo.makeupplus.beautyplus.beauty.plusoperation.PopupFilter;
import com.jalnezo.makeupplus.beautyplus.beauty.plusoperation.PopupManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;

public class PushManager {
    /**
     * Log tag shared by the debug calls in this class.
     */
    static String TAG = "push";
    private static String PREFS_NAME = "push";
    private static String KEY_LAST_PUSH_TIME = "push_last_time_key";
    /**
     * Shown ids are kept as one string such as "[12][34]". The brackets make hasPushed match whole
     * ids, so id 2 does not match "[12]".
     */
    private static String KEY_PUSHED_IDS = "pushed_dataid_key";
    /**
     * Both requestData and fetchConfig pass this address through NetRequest.resolve before each
     * request.
     */
    private static String UPDATE_DATA_URL = "https://api.data.example/update/data";
    /**
     * Holds the "pushdata" array from the latest parsed reply. reset clears it.
     */
    private static JSONArray pushDataArray;
    /**
     * Set from the "popup" array in requestData. reset does not clear it, so it keeps the last
     * parsed array until a later reply replaces it.
     */
    private static JSONArray popupArray;
    /**
     * Set from "updatedata" in requestData and read by the worker in startPush. Like popupArray,
     * reset leaves it alone.
     */
    private static JSONObject updateData;
    /**
     * When a new reply has no usable array, loadPushDataList returns this earlier list. After
     * reset that earlier list is null.
     */
    private static ArrayList<PushData> pushDataList;
    /**
     * One listener for the whole class. startPush and setListener overwrite it and reset nulls it,
     * so callbacks made after reset are dropped.
     */
    private static PushListener listener;
    /**
     * Set by the worker when a push is found. It also blocks the update callbacks while non-null.
     */
    private static PushData currentPushData;
    /**
     * Set only when a forced update is reported, and cleared by clearUpdatePushData or reset.
     */
    private static PushData updatePushData;

    /**
     * 上次请求展示推送的时间
     *
     * @param context
     * @return long
     */
    public static long getLastPushTime(Context context) {
        // Returns 0 when nothing has been saved, so on first run needPush sees a very large gap
        // and returns true.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long time = prefs.getLong(KEY_LAST_PUSH_TIME, 0);
        return time;
    }


    /**
     * 获取当前的推送数据
     *
     * @return PushData
     */
    public static PushData getCurrentPushData() {
        // Null before any push is found and again after reset.
        return currentPushData;
    }

    /**
     * 设置上次请求展示推送的时间
     *
     * @param context
     * @param time
     */
    public static void setLastPushTime(Context context, long time) {
        // apply writes the value in the background; a read right after in the same process sees
        // the new value.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putLong(KEY_LAST_PUSH_TIME, time).apply();
    }

    /**
     * 开始进入推送流程，http请求推送数据
     *
     * @param context
     * @param listener
     * @param checkTime true:使用配置的展示推送间隔时间，false:使用默认60分钟间隔
     */
    public static void startPush(final Context context, PushListener listener, boolean checkTime) {
        // A null context ends the flow before any flag or timestamp changes.
        if (context == null) {
            Debug.c("push failed:param context is empty!");
            return;
        }
        // When the interval has not passed, the install-check flag is cleared and no request is
        // made.
        if (!needPush(context, checkTime)) {
            RecommendHelper.isInstallChecked = false;
            return;
        }

        // The flag stays true while this run may still deliver a push. The worker sets it back to
        // false when nothing is delivered.
        RecommendHelper.isInstallChecked = true;
        //保存最后一次请求展示的时间
        saveLastPushTime(context);
        //通知监听者推送开始
        PushManager.listener = listener;
        // onPushStart runs on the caller's thread. Every later callback runs on the worker thread.
        if (PushManager.listener != null) PushManager.listener.onPushStart();

        // Network and parsing run on ThreadPools. The worker reads the static listener, so a
        // setListener or reset during the request changes or silences the callbacks.
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                boolean isPush = false;
                // This must come first: its HTTP request fills popupArray and updateData, which
                // parsePopups and parseUpdateData read next.
                PushData data = findPushData(context);

                // Runs even when no push was found, so popups are registered on every successful
                // fetch.
                parsePopups(context);

                Debug.a(TAG, "push data:" + data);

                //判断我们服务器是否有有一个推送
                if (data != null) {
                    // Stored even with no listener, but isPush becomes true only when a listener
                    // was there to receive it.
                    currentPushData = data;
                    if (PushManager.listener != null) {
                        isPush = true;
                        PushManager.listener.onPushReady(data);
                    }
                }

                //根据服务器返回的更新
                PushData obUpdate = UpdateController.parseUpdateData(updateData);
                // Null means the reply had no usable update data, handled by the else branch.
                if (obUpdate != null) {
                    int serverVersion = 0;
                    try {
                        // A version that does not parse leaves 0. That 0 is still stored and
                        // cannot beat a positive local version.
                        serverVersion = Integer.parseInt(obUpdate.version);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The server version is saved whether or not it turns out to be newer.
                    AppSettings.setUpdateVersionCode(serverVersion);

                    int localVersion = PushUtil.getVersionCode(context);
                    // skipVersion is the highest update version already shown, saved by
                    // showPushDialog. Example: local 50, skip 52. Server 52 gives no new version;
                    // server 53 does.
                    int skipVersion = UpdateController.getMaxVersionCode(context);
                    if (serverVersion > localVersion && serverVersion > skipVersion) {
                        //检查到有新版本
                        AppSettings.setHasNewVersion(true);

                        // Update callbacks fire only when currentPushData is null, so a push found
                        // in this run, or kept from an earlier run without reset, suppresses them.
                        if (currentPushData == null && PushManager.listener != null) {
                            PushManager.listener.onUpdateFound(obUpdate);
                            //判断是否强制更新
                            if (obUpdate.updateType == 1) {
                                // updateType 1 counts as delivered and is stored for
                                // getUpdatePushData. A non-forced update leaves isPush false, so
                                // onPushFailed still follows.
                                isPush = true;
                                updatePushData = obUpdate;
                                PushManager.listener.onForceUpdate(obUpdate);
                            }
                        }
                    } else {
                        AppSettings.setHasNewVersion(false);
                    }
                } else {
                    //服务器未返回，则标记为没有更新
                    AppSettings.setHasNewVersion(false);
                    // -1 records that the server gave no update information.
                    AppSettings.setUpdateVersionCode(-1);
                }

                // Fires when neither a push nor a forced update was delivered, even if
                // onUpdateFound was called.
                if (!isPush) {
                    RecommendHelper.isInstallChecked = false;
                    if (PushManager.listener != null) {
                        PushManager.listener.onPushFailed();
                    }
                }

                //没有要推送的
                if (!isPush && !AppSettings.hasUpdateTip() && PushManager.listener != null) {
                    // Also requires hasUpdateTip to be false, so onNoPush can follow onPushFailed
                    // in the same run.
                    PushManager.listener.onNoPush();
                }
            }
        });

    }

    /**
     * Returns true when at least time_distance minutes have passed since the last saved request.
     * checkTime picks the configured interval instead of the default 60.
     */
    public static boolean needPush(Context context, boolean checkTime) {
        int time_distance = 60;
        if (checkTime) {
            time_distance = AppConfig.getPushInterval();
        }
        long current = new Date().getTime();
        // Integer division truncates to whole minutes. Example: 119.9 minutes gives 119, which
        // fails a 120-minute interval.
        long distance = (current - PushManager.getLastPushTime(context)) / 1000 / 60;
        Debug.a(TAG, "needPush:mins=" + distance + " time_distance=" + time_distance);

        boolean need = false;
        if (distance >= time_distance) {
            need = true;
        }

        return need;
    }

    /**
     * Non-null only after a forced update, until clearUpdatePushData or reset.
     */
    public static PushData getUpdatePushData() {
        return updatePushData;
    }

    /**
     * 保存最后一次请求展示推送的时间
     */
    public static void saveLastPushTime(Context context) {
        // startPush calls this before the worker starts, so a failed request still restarts the
        // interval.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putLong(KEY_LAST_PUSH_TIME, new Date().getTime()).apply();
    }

    /**
     * 记录弹出过的推送的id
     *
     * @param context
     * @param data    id>0的推送数据
     */
    public static void recordPushed(Context context, PushData data) {
        // Ids of 0 or less, used for update prompts, are never recorded here. showPushDialog
        // tracks those by version code instead.
        if (context == null || data == null || !(data.id > 0)) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String str = prefs.getString(KEY_PUSHED_IDS, "");
        // Appends without checking for duplicates. A repeated id adds the same token again, which
        // does not change the result of hasPushed.
        str += "[" + data.id + "]";
        prefs.edit().putString(KEY_PUSHED_IDS, str).apply();
        Debug.a(TAG, "recordThisPush [" + data.id + "]");
    }

    /**
     * 是否已经弹出过这条推送
     *
     * @param context
     * @param data
     * @return true：弹出过，false:还没有
     */
    private static boolean hasPushed(Context context, PushData data) {
        if (context == null || data == null) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key yields null, and the empty check then reports not pushed.
        String str = prefs.getString(KEY_PUSHED_IDS, null);
        Debug.a(TAG, "has pushed data:" + str);
        return !TextUtils.isEmpty(str) && str.contains("[" + data.id + "]");
    }

    public static void showPushDialog(final Context context, PushData data, PushDialog.PushDialogListener callback) {
        // When createDialog returns null, nothing is saved and the shared state is not reset.
        PushDialog dialog = PushDialog.createDialog(context, data, callback);
        if (dialog != null) {
            dialog.show();
            //id<=0 的更新推送，记录当前弹出的版本号
            if (data.id <= 0) {
                // For update prompts the shown version becomes the skip version that startPush
                // compares against. A version that does not parse is only logged.
                try {
                    int updateCode = Integer.parseInt(data.version);
                    UpdateController.saveMaxVersionCode(context, updateCode);
                } catch (NumberFormatException e) {
                    Debug.b(e);
                }
            }
            // Clears the listener and push state after showing. It does not record the id;
            // recordPushed must be called separately.
            reset();
        } else {
            Debug.b("on showPushDialog dialog is empty~!");
        }
    }


    public static void setListener(PushListener listener) {
        // Replaces any listener stored by startPush. Null silences the callbacks of a worker that
        // is still running.
        PushManager.listener = listener;
    }

    public static void dispatchShareData(JSONObject json) {
        Debug.a(TAG, "shareData=" + json);

        // json may be null when the reply had no "sharedata" object; it is forwarded as is.
        if (listener != null) {
            listener.onShareData(json);
        }
    }

    //获取请求参数
    public static HashMap<String, String> buildParams() {
        // Holds at most five entries. "t" is added only in the test environment.
        HashMap<String, String> params = new HashMap<String, String>(6);
        params.put("type", "2");
        params.put("softid", "2");
        params.put("lang", LanguageUtils.getLanguage());
        boolean isTest = AppConfig.isTestEnvironment();
        params.put("istest", isTest ? "1" : "0");
        // In the test environment the current time in milliseconds is sent as "t".
        if (isTest) {
            params.put("t", "" + new Date().getTime());
        }
        return params;
    }

    public static void fetchConfig(final boolean isTest) {
        // Same request as requestData, but only the switch and audit sections are applied. Push,
        // popup and update state and the listener are untouched.
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = buildParams();
                com.obtelio.grace.http.d response = HttpDownloader.getInstance().request(NetRequest.resolve(UPDATE_DATA_URL), params, null, null);
                // A null response or an empty body leaves every setting unchanged.
                if (response == null) {
                    return;
                }

                String responseStr = response.f();
                if (!TextUtils.isEmpty(responseStr)) {
                    try {
                        JSONObject obj = new JSONObject(responseStr);
                        parseSwitch(obj.optJSONObject("switch"));
                        parseAudit(obj.optJSONObject("audit"));
                    } catch (JSONException e) {
                        Debug.b(e);
                    }
                }
            }
        });
    }

    private static void parseAudit(JSONObject exters) {
        // A missing or empty object keeps the earlier audit settings.
        if (exters == null || exters.length() <= 0) {
            return;
        }

        int open = 1;
        String version = "";
        try {
            // optInt returns 0 for a missing key, so an audit object without "open" is read as
            // closed and its version is read.
            open = exters.optInt("open");
            if (open == 0) {
                version = exters.optString("version");
            }
        } catch (Exception e) {
            Debug.d(TAG, e);
        } finally {
            // The finally block saves both values even after an exception. Example:
            // {"open":0,"version":"3.1"} gives false and "3.1"; {"open":1} gives true and "".
            AppSettings.setUpdateOpen(1 == open);
            AppSettings.setUpdateVersion(version);
        }
    }

    private static void parseSwitch(JSONObject exters) {
        // An empty switch object leaves every earlier switch as it was.
        if (exters == null || exters.length() <= 0) {
            return;
        }
        //评论功能开关
        try {
            // Each switch has its own try, so one failure does not skip the rest. optInt gives 0
            // for a missing or non-numeric value, which turns the switch off. The catch defaults
            // apply only when a call inside the try throws.
            int value = exters.optInt("comment");
            AppSettings.setCommentSwitch(1 == value ? true : false);
        } catch (Exception e) {
            Debug.d(TAG, e);
            // The fallback turns the switch on. The same holds for every switch down to
            // "go_meiyan" and "dsp".
            AppSettings.setCommentSwitch(1 == 1);
        }

        //编辑页对比开关
        try {
            int value = exters.optInt("compare");
            MakeupPrefs.setSwitchCompare(1 == value ? true : false);
        } catch (Exception e) {
            Debug.d(TAG, e);
            MakeupPrefs.setSwitchCompare(1 == 1);
        }

        //编辑页引导开关
        try {
            int value = exters.optInt("yindao_tips");
            MakeupPrefs.setSwitchGuide(1 == value ? true : false);
        } catch (Exception e) {
            Debug.d(TAG, e);
            MakeupPrefs.setSwitchGuide(1 == 1);
        }

        //美颜相机
        try {
            int value = exters.optInt("camera");
            AppSettings.setCameraSwitch(1 == value ? true : false);
        } catch (Exception e) {
            e.printStackTrace();
            AppSettings.setCameraSwitch(1 == 1);
        }

        //广告
        try {
            int value = exters.optInt("ad_sdk");
            MakeupPrefs.setFacebookSdkAd(1 == value ? true : false);
        } catch (Exception e) {
            e.printStackTrace();
            MakeupPrefs.setFacebookSdkAd(1 == 1 ? true : false);
        }

        //数据上传开关
        try {
            int value = exters.optInt("ueip");
            AppSettings.setUeipSwitch(1 == value ? true : false);
            Debug.a("hsl", "数据上传开关 ==" + value);
        } catch (Exception e) {
            e.printStackTrace();
            AppSettings.setUeipSwitch(1 == 1 ? true : false);
            Debug.a("hsl", "数据上传开关 ==" + 1);
        }

        //gomeiyan
        try {
            int value = exters.optInt("go_meiyan");
            MakeupPrefs.setGomeiyanSwitch(1 == value ? true : false);
            Debug.a("hsl", "t跳转美颜相机开关 ==" + value);
        } catch (Exception e) {
            e.printStackTrace();
            MakeupPrefs.setGomeiyanSwitch(1 == 1 ? true : false);
            Debug.a("hsl", "t跳转美颜相机开关 ==" + 1);
        }
        //Dsp
        try {
            int value = exters.optInt("dsp");
            MakeupPrefs.setDspSwitch(1 == value ? true : false);
            Debug.a("hsl", "Dsp广告开关 ==" + value);
        } catch (Exception e) {
            e.printStackTrace();
            MakeupPrefs.setDspSwitch(1 == 1 ? true : false);
            Debug.a("hsl", "Dsp广告开关 ==" + 1);
        }

        //海外美妆秘籍开关
        try {
            int value = exters.optInt("tips_hw");
            MakeupPrefs.setTipsHwSwitch(1 == value ? true : false);
            Debug.a("hsl", "美妆秘籍开关 海外 * ==" + value);
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the switches above, this fallback turns the switch off.
            MakeupPrefs.setTipsHwSwitch(1 == 0 ? true : false);
            Debug.a("hsl", "美妆秘籍开关 海外 * ==" + 0);
        }

        //电商开关
        try {
            int value = exters.optInt("show_meipu");
            SeniorMakeupBridge.setShowEcommerce(1 == value ? true : false);
            Debug.a("hsl", "示例美妆电商开关 * ==" + value);
        } catch (Exception e) {
            e.printStackTrace();
            // This fallback also turns the switch off.
            SeniorMakeupBridge.setShowEcommerce(1 == 0 ? true : false);
            Debug.a("hsl", "示例美妆电商开关 * ==" + 0);
        }

        // Halloween UI 活动
        parseHalloween(exters.optJSONObject("halloween_ui"));
    }

    private static void parsePopups(Context context) {
        // Null when no reply has been parsed yet or the last reply had no "popup" array.
        if (popupArray == null) {
            Debug.a("Debug_Popup", "popup data is empty:mPopupJSONArr == null");
            return;
        }

        int pushNum = popupArray.length();
        if (pushNum <= 0) {
            Debug.a("Debug_Popup", "popup data is empty:pushNum <= 0");
            return;
        }

        Debug.a("Debug_Popup", "popup data pushNum :" + pushNum);
        for (int i = 0; i < pushNum; i++) {
            PopupData data = parsePopupItem(context, popupArray.optJSONObject(i));
            // Items dropped by parsePopupItem or skipped by PopupFilter never reach PopupManager.
            if (data != null && !PopupFilter.shouldSkip(context, data)) {
                // Items without a package go into the general popup list. Items with a package
                // compete for a single app popup slot.
                if (TextUtils.isEmpty(data.packageName)) {
                    PopupManager.getInstance().addPopup(data);
                } else {
                    PopupData maxWeightData = PopupManager.getInstance().getAppPopup();
                    // The highest weight wins and a tie goes to the larger id. Example: held
                    // weight 5 id 3, new weight 5 id 7 replaces it; new weight 4 does not. The
                    // slot can hold an item from an earlier call, so that item takes part in the
                    // comparison.
                    if (maxWeightData == null) {
                        PopupManager.getInstance().setAppPopup(data);
                    } else if (maxWeightData.weight < data.weight) {
                        PopupManager.getInstance().setAppPopup(data);
                    } else if (maxWeightData.weight == data.weight) {
                        if (maxWeightData.id < data.id) {
                            PopupManager.getInstance().setAppPopup(data);
                        }
                    }
                }
            }
        }
    }

    private static PopupData parsePopupItem(Context context, JSONObject o) {
        // Filters run in order: channel, app version, area, then the package check. The first
        // failure returns null.
        if (o == null) return null;

        PopupData data = new PopupData();

        data.id = o.optInt("id");
        data.packageName = o.optString("pack_com");
        data.openClass = o.optString("open_class");
        data.openUrl = o.optString("open_url");
        data.version = o.optString("version");
        // -1 is the default when "vertype" is missing. PushUtil.checkVersionCode decides what it
        // allows.
        data.verType = o.optInt("vertype", -1);
        data.channelType = o.optInt("channeltype");
        data.channelOpen = o.optString("channelopen");
        data.channelForbidden = o.optString("channelforbidden");

        if (!DeviceUtil.isChannelAllowed(data.channelOpen, data.channelForbidden)) {
            return null;
        }

        if (!PushUtil.checkVersionCode(context, data.verType, data.version)) {
            return null;
        }

        data.areaType = o.optInt("area_type", -1);
        data.area = o.optString("area");

        if (!AreaUtils.checkArea(data.areaType, data.area)) {
            return null;
        }

        // An item is dropped when its package is not empty, differs from this app's own package
        // name and the a_2.b check on it returns true.
        if (!TextUtils.isEmpty(data.packageName) && !data.packageName.equals("com.jalnezo.makeupplus.beautyplus.beauty.plus") &&
                com.renvozo.library.util.a.a_2.b(data.packageName)) {
            return null;
        }

        // A missing weight becomes -1. Because replacement needs a strictly larger weight or, on a
        // tie, a larger id, such an item loses to any item that has a weight.
        data.weight = o.optInt("weight", -1);
        return data;
    }

    private static void parseConfigure(JSONObject exters) {
        // An empty or missing object leaves the segment setting unchanged.
        if (exters == null || exters.length() <= 0) {
            return;
        }

        // Defaults to 1, so the segment switch is on unless a matching entry gives another value.
        int value = 1;
        try {
            JSONArray segment_switch = exters.optJSONArray("segment_switch");
            Debug.c("hsl", "segment_switch == segment_switch=" + segment_switch.toString());
            if (segment_switch != null) {
                // Only the first entry of the array is read.
                JSONObject jsonObject = (JSONObject) segment_switch.get(0);
                String minversion = jsonObject.optString("minversion");
                String maxversion = jsonObject.optString("maxversion");
                Debug.c("hsl", "minversion =" + minversion + "=maxversion=" + maxversion);
                // The bounds are passed as max first, then min. The entry's value is used only
                // when this check passes.
                if (VersionUtils.isVersionInRange(maxversion, minversion)) {
                    value = jsonObject.optInt("value");
                }
            }
        } catch (Exception e) {
            Debug.d(TAG, e);
        } finally {
            Debug.c("hsl", "segment_switch == value=" + value);
            // Saved in finally, so any exception keeps the default of 1. Example: an entry in
            // range with value 0 saves false.
            MakeupPrefs.setSegment(1 == value ? true : false);
        }
    }

    private static void parseHalloween(JSONObject object) {
        // A missing or empty object keeps the earlier Halloween setting.
        if (object == null || object.length() <= 0) {
            return;
        }
        boolean open = false;
        try {
            int vertype = object.optInt("vertype", -1);
            String version = object.optString("version", "0");
            // Uses the application context, since this also runs from fetchConfig, which has no
            // Context.
            if (PushUtil.checkVersionCode(BaseApplication.getApplication(), vertype, version)) {
                int status = object.optInt("open");
                // Open only when the version check passes and "open" is 1. Any other case,
                // including an exception, saves false.
                open = status == 1;
            } else {
                open = false;
            }
        } catch (Exception e) {
            Debug.d(TAG, e);
        } finally {
            HomePreferences.setHalloween(open);
            HalloweenFlag.getInstance();
        }
    }

    private static PushData parsePushData(JSONObject object) {
        // Missing integer fields become -1 and missing strings become empty; the filters in
        // findPushData read them later.
        if (object == null) {
            return null;
        }
        PushData push = new PushData();
        push.id = object.optInt("id");
        push.title = object.optString("title");
        push.subtitle = object.optString("subtitle");
        push.version = object.optString("version");
        push.osVersion = object.optString("osversion");
        push.content = object.optString("content");
        push.url = object.optString("url");
        push.verType = object.optInt("vertype", -1);
        push.osType = object.optInt("ostype", -1);
        push.deviceType = object.optInt("devicetype", -1);
        push.channelOpen = object.optString("channelopen");
        push.channelForbidden = object.optString("channelforbidden");
        push.openType = object.optInt("open_type", -1);
        // The device list feeds checkDeviceModel. The button texts are only carried along for the
        // dialog.
        push.deviceList = PushUtil.parseStringList(object.optJSONArray("device"));
        push.btnTextList = PushUtil.parseStringList(object.optJSONArray("button"));

        push.areaForbidden = object.optString("areaforbidden");
        push.areaOpen = object.optString("areaopen");
        // Area rules are checked at parse time, so items for other areas never enter pushDataList.
        if (!AreaUtils.checkArea(push.areaForbidden, push.areaOpen)) {
            return null;
        }

        return push;
    }

    private static PushData findPushData(Context context) {
        // Calling this performs the network request and refreshes all parsed state.
        ArrayList<PushData> dataList = loadPushDataList();

        if (dataList != null && dataList.size() > 0) {
            // Returns the first item, in server order, that has not been shown and passes the app
            // version, channel, OS version and device checks. Returns null when none does.
            for (int i = 0; i < dataList.size(); i++) {
                PushData data = dataList.get(i);
                if (data == null) {
                    continue;
                }

                // Checked first, so items already shown are skipped before the other checks.
                boolean has = hasPushed(context, data);
                if (has) {
                    continue;
                }
                //检查版本
                if (!PushUtil.checkVersionCode(context, data.verType, data.version)) {
                    Debug.a(TAG, "app version illegal! data.vertype=" + data.verType + " version=" + data.version);
                    continue;
                }

                //检查渠道
                if (!DeviceUtil.isChannelAllowed(data.channelOpen, data.channelForbidden)) {
                    continue;
                }

                //检查系统版本
                if (!PushUtil.checkOsVersion(data.osType, data.osVersion)) {
                    Debug.a(TAG, "system version illegal! osType=" + data.osType + " osversion=" + data.osVersion);
                    continue;
                }

                //检查设备
                if (!PushUtil.checkDeviceModel(data.deviceType, data.deviceList)) {
                    Debug.a(TAG, "device illegal! deviceType=" + data.deviceType + " " + data.getDeviceListText());
                    continue;
                }

                return data;
            }
        }

        return null;
    }

    private static ArrayList<PushData> loadPushDataList() {
        // Assigns whatever requestData returns. After an empty or unparsable body that is this
        // field's own earlier value.
        pushDataArray = requestData();
        if (pushDataArray == null) {
            Debug.b("push data is empty:mDataJSONArr == null");
            return pushDataList;
        }
        int pushNum = pushDataArray.length();
        if (pushNum <= 0) {
            Debug.b("push data is empty:pushNum <= 0");
            return pushDataList;
        }
        // A new list replaces the old one. Items that fail parsePushData are left out, so the list
        // can be shorter than pushNum or empty.
        pushDataList = new ArrayList<PushData>(pushNum);
        for (int i = 0; i < pushNum; i++) {
            PushData data = parsePushData(pushDataArray.optJSONObject(i));
            if (data != null) pushDataList.add(data);
        }

        return pushDataList;
    }

    /**
     * 发起请求
     *
     * @return JSONArray
     */
    private static JSONArray requestData() {
        // Runs on the worker thread from startPush through findPushData.
        HashMap<String, String> params = buildParams();
        com.obtelio.grace.http.d response = HttpDownloader.getInstance().request(NetRequest.resolve(UPDATE_DATA_URL), params, null, null);
        if (response == null) {
            return null;
        }
        String responseStr = response.f();
        if (listener != null) {
            // Gets the raw body before parsing, even when it is empty.
            listener.onRawResponse(responseStr);
        }
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                // Only a failure to parse the top-level body reaches the catch. The opt lookups
                // below return null or empty instead of throwing, so each section is handled on
                // its own.
                JSONObject obj = new JSONObject(responseStr);
                pushDataArray = obj.optJSONArray("pushdata");
                updateData = obj.optJSONObject("updatedata");
                // Share data is sent to the listener while the request is still being handled,
                // before any push is chosen.
                dispatchShareData(obj.optJSONObject("sharedata"));
                parseSwitch(obj.optJSONObject("switch"));
                parseAudit(obj.optJSONObject("audit"));
                parseConfigure(obj.optJSONObject("configure"));
                // Read last. An exception in the steps above would keep the earlier popupArray.
                popupArray = obj.optJSONArray("popup");
            } catch (JSONException e) {
                Debug.b(e);
            }
        }
        // Returns the field, which still holds its earlier value when the body was empty or failed
        // to parse.
        return pushDataArray;
    }


    public static void clearUpdatePushData() {
        // Lets a caller drop a handled forced update without clearing the rest of the state.
        updatePushData = null;
    }

    public static void reset() {
        // popupArray and updateData are not cleared here. They are replaced on the next successful
        // parse.
        currentPushData = null;
        listener = null;
        pushDataArray = null;
        pushDataList = null;
        clearUpdatePushData();
    }

    /**
     * Within one run the callbacks come in this order: onPushStart on the caller's thread, then on
     * the worker onRawResponse, onShareData, onPushReady, onUpdateFound, onForceUpdate,
     * onPushFailed and onNoPush, each only when its condition holds.
     */
    public interface PushListener {
        /**
         * 没有可展示的推送
         */
        void onNoPush();

        /**
         * 推送流程开始
         */
        void onPushStart();

        /**
         * 推送流程无可展示的推送
         */
        void onPushFailed();

        /**
         * 推送准备好数据可以展示了
         *
         * @param data
         */
        void onPushReady(PushData data);

        /**
         * 找到服务器上对应的更新
         *
         * @param data
         */
        void onUpdateFound(PushData data);

        /**
         * 强制更新
         * @param data
         */
        void onForceUpdate(PushData data);

        /**
         * 返回原始数据
         *
         * @param rawData
         */
        void onRawResponse(String rawData);

        /**
         * 处理分享返回数据
         *
         * @param rawData
         */
        void onShareData(JSONObject rawData);
    }

}
