/*
 * Static checks that decide whether a push applies to this install: app version code, Android
 * release and device model, plus a helper that turns a JSON array into a string list. Each check
 * takes a type where 0 or less means no limit, 1 and 2 select the two comparison modes and any
 * other value fails. The app version code is read from PackageManager and cached in a static
 * field.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.innerpush;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PushUtil {
	
	/**
	 * Zero means not read yet; getVersionCode asks PackageManager only while it is zero.
	 */
	public static int cachedVersionCode;
	
	/**
	 * 获取版本号
	 */
	
	public static int getVersionCode(Context ctx) {
		if (cachedVersionCode == 0) {
			//获取版本号
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = null;
			try {
				pi = pm.getPackageInfo(ctx.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				Debug.b(e);
			}
			
			cachedVersionCode = pi.versionCode;
		}
		
		return cachedVersionCode;
	}
	
	 /**
     * 解析json数组
     */
    public static ArrayList<String> parseStringList(JSONArray array) {
        // Returns null, not an empty list, for a null or empty array, so callers must null-check;
        // otherwise the list has exactly one entry per array index.
        ArrayList<String> ret = null;
        String item = null;
        if (array != null && array.length() > 0) {
            ret = new ArrayList<String>(array.length());
            for (int i = 0; i < array.length(); i++) {
				try {
					item = array.getString(i);
				} catch (JSONException e) {
					Debug.b(e);
				}
                ret.add(i, item);
            }
        }

        return ret;
    }
    
    /**
     * 检测系统版本
     */
    public static boolean checkOsVersion(int type, String target) {
        String sysVersion = Build.VERSION.RELEASE;

        // An empty release or empty target cannot be compared, so the rule passes.
        if (TextUtils.isEmpty(sysVersion)) {
            return true;
        }
        if (TextUtils.isEmpty(target)) {
            return true;
        }
        if (type <= 0) {// 无限制
            return true;
        }
        // Comparisons are strict: release 9 against target 9 fails both type 1 and type 2.
        if (type == 1) {// 大于
            return compareVersion(sysVersion, target) > 0 ? true : false;
        }

        if (type == 2) {// 小于
            return compareVersion(sysVersion, target) < 0 ? true : false;
        }

        return false;
    }
    
    /**
     * Compares dot-separated versions field by field and pads the shorter with 0, so 8.1 and 8.1.0
     * give 0 and 10 against 9 gives 1 because numeric fields compare as ints; a non-numeric field
     * falls back to case-insensitive string order, so 8.1a against 8.1 compares "1a" with "1" and
     * returns a positive value.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].trim() : "0";
            String q = i < y.length ? y[i].trim() : "0";
            int c;
            try {
                int m = Integer.parseInt(p);
                int n = Integer.parseInt(q);
                c = m < n ? -1 : (m == n ? 0 : 1);
            } catch (NumberFormatException e) {
                c = p.compareToIgnoreCase(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * 检测设备型号
     */
    public static boolean checkDeviceModel(int type, ArrayList<String> data) {
        String model = Build.MODEL;

        if (type <= 0) {// 无限制
            return true;
        }
        // An empty model passes any type that set a limit.
        if (TextUtils.isEmpty(model)) {
            return true;
        }
        // Matching is a substring test on Build.MODEL, so an entry SM-G matches SM-G960F; an empty
        // whitelist rejects every device and an empty blacklist accepts every device.
        if (type == 1) {// 白名单
            if (data == null || data.size() == 0) {
                return false;
            }
            for (int i = 0; i < data.size(); i++) {
                if (model.contains(data.get(i))) {
                    return true;
                }
            }
            return false;
        }

        if (type == 2) {// 黑名单
            if (data == null || data.size() == 0) {
                return true;
            }
            for (int i = 0; i < data.size(); i++) {
                if (model.contains(data.get(i))) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    
    /**
     * 检测应用版本
     */
    public static boolean checkVersionCode(Context context, int type, String version) {
        if (type <= 0) {// 无限制
            return true;
        }

        // Example with installed code 120: type 1 passes for target 119 and fails for 120; an
        // unparsable or null target fails, unlike an empty target in checkOsVersion.
        int curVersionCode=getVersionCode(context);
        int targetVersionCode = 0;

        try {
           targetVersionCode=Integer.parseInt(version);
        } catch (NumberFormatException e) {
            Debug.b(e);
            return false;
        }

        if (type == 1) {// 大于
            return (curVersionCode > targetVersionCode) ? true : false;
        }

        if (type == 2) {// 小于
            return (curVersionCode < targetVersionCode) ? true : false;
        }

        return false;
    }
    
}
