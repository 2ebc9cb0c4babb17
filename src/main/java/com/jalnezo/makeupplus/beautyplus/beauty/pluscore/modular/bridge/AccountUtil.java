/*
 * Reaches another module's static methods by name through reflection, so this module compiles
 * without it. call looks up each Method once, caches it and invokes it with no instance. Each
 * public method maps to one remote method, and several turn a null result into a default, so
 * callers see signed-out values when the module is absent. login and bindUid combine these calls
 * with an activity or the push bridge.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.UserCenterExtra;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The account facade: every call reaches the user center module's UserCenterOpen by reflection,
 * like the other bridges. A failed call is printed, toasted on the main thread and gives null,
 * false or zero.
 */
public class AccountUtil {
    private static final String CLASS_NAME = "com.obtelio.usercenter.UserCenterOpen";
    /**
     * Keyed by method name alone, so each name must always be called with the same parameter
     * types.
     */
    private static ConcurrentHashMap<String, Method> methodCache = new ConcurrentHashMap<>();

    private static Object call(String name, Class<?>[] types, Object... args) {
        try {
            Method origin = methodCache.get(name);
            if (origin == null) {
                // getMethod matches declared parameter types exactly, so types must name the
                // declared classes (Activity, not a subclass) and int.class for an int.
                origin = Class.forName(CLASS_NAME).getMethod(name, types);
                methodCache.put(name, origin);
            }
            // The null receiver means only static methods can be called; invoke unboxes args for
            // primitive parameters such as int.
            return origin.invoke(null, args);
        } catch (Exception e) {
            e.printStackTrace();
            // Toast needs a looper, so failures on background threads are only printed.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ UserCenter ] not fount", Toast.LENGTH_LONG).show();
            }
            return null;
        }
    }

    private static Object call(String name) {
        return call(name, new Class<?>[0]);
    }

    public static boolean isLogin() {
        // Boolean.TRUE.equals turns a failed call, which gives null, into false.
        return Boolean.TRUE.equals(call("accountIsSessionValid"));
    }

    /**
     * The signed-in user's id, "" when signed out.
     */
    public static String getUserId() {
        Object uid = call("getAccountUid");
        return uid == null ? "" : (String) uid;
    }

    public static long getUidLong() {
        Object uid = call("getAccountUidLong");
        // A failed call gives 0L rather than unboxing null.
        return uid == null ? 0L : (Long) uid;
    }

    public static String getAccessToken() {
        // No default here: returns null when the call fails.
        return (String) call("getAccessToken");
    }

    /**
     * The uid the push token is bound to: the signed-in user's.
     */
    public static String getBindUid() {
        // Two reflective calls; a failure in either gives "".
        return isLogin() ? getUserId() : "";
    }

    public static void bindUid() {
        // Passes 0 as the uid when the lookup fails.
        AppModuleBridge.registerPush(BaseApplication.getApplication(), getUidLong());
    }

    /**
     * The server refused the session: sign out.
     */
    public static void handleSessionInvalid() {
        call("accountLogout");
    }

    public static void init() {
        call("startLoadCountyTask");
    }

    public static void initAccountModule() {
        call("initMeituAccount");
    }

    public static void initAccountSettings() {
        call("initMTCPWeb");
    }

    public static void startPrimaryJobs() {
        call("initPayment");
    }

    public static void startSecondaryJobs() {
        call("initWallet");
    }

    public static void syncAccount() {
        call("getAccountUserInfo");
    }

    public static void refreshDeviceInfo() {
        call("onRequestPhonePermissions");
    }

    public static void startUserCenter(Activity activity, UserCenterExtra extra) {
        call("startUserAccount", new Class<?>[]{Activity.class, UserCenterExtra.class}, activity, extra);
    }

    public static void login(Fragment fragment, int from) {
        // Does nothing when the fragment is not attached to an activity.
        if (fragment.getActivity() != null) {
            UserCenterExtra extra = new UserCenterExtra();
            extra.mFrom = from;
            startUserCenter(fragment.getActivity(), extra);
        }
    }

    /**
     * Opens the selfie camera's settings; the result comes back to the fragment with requestCode.
     */
    public static void openSelfieCameraSetting(Fragment fragment, int requestCode) {
        // requestCode is boxed into the args array and unboxed by invoke to match int.class.
        call("startSelfieCameraSetting", new Class<?>[]{Fragment.class, int.class}, fragment, requestCode);
    }

    public static void openSkinSetting(Activity activity) {
        call("startPersonalSettingActivity", new Class<?>[]{Activity.class}, activity);
    }

    /**
     * Opens the user plan page at url.
     */
    public static void openUrl(Context context, String url) {
        call("startUserPlanActivity", new Class<?>[]{Context.class, String.class}, context, url);
    }
}
