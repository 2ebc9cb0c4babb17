// Stand-in for the maker's secret library: DES encryption of upload records with a key taken from the app id.
package com.renvozo.secret;

import android.text.TextUtils;
import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class MtSecret {
    /** DES/ECB/PKCS5 of the UTF-8 content, Base64; null on failure. */
    public static String DesEnCrypt(String content, String appid) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(appid.getBytes("UTF-8"), 8), "DES"));
            return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether records of this app id are encrypted: those with an id. */
    public static boolean shiftCrypt(String appid) {
        return !TextUtils.isEmpty(appid);
    }
}
