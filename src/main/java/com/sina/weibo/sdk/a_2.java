/*
 * Checks whether an installed package is signed with one expected signature. It fetches the
 * package's signatures from PackageManager and compares the string e.a returns for each
 * signature's bytes against a fixed constant.
 */
package com.sina.weibo.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.sina.weibo.sdk.b.d;
import com.sina.weibo.sdk.b.e;

public class a_2 {
    private static final String a = "com.sina.weibo.sdk.a";

    /**
     * <p>Make sure the Weibo App is official return true
     */

    public static boolean a(Context context, String packageName) {
        // An empty or null package name, or one PackageManager cannot find, yields false instead
        // of an exception.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return a(packageInfo.signatures, "18da2bf10352443a00a5e046d9fca6bd");
    }

    private static boolean a(Signature[] signatures, String targetSignature) {
        if (signatures == null || targetSignature == null) {
            return false;
        }

        // One matching signature is enough; d.a is called with the tag a just before returning
        // true.
        for (Signature signature : signatures) {
            if (targetSignature.equals(e.a(signature.toByteArray()))) {
                d.a(a,"check pass");
                return true;
            }
        }

        return false;
    }

}
