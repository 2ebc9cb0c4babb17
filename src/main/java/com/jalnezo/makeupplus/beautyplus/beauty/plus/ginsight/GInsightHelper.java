/*
 * Builds and posts a Base64-encoded JSON record of a guid together with device and account
 * identifiers. saveGiuid and loadGiuid pass the guid to c_2 under group GInsightSP and key
 * GInsight_Giuid. uploadIfNeeded runs on ThreadPools: buildUploadPayload returns an empty string
 * when loadGiuid gives an empty guid, and otherwise gathers the identifiers. GInsightUploader
 * posts the payload, and on success the current time goes to c_2 under LAST_UPLOAD_TIME, the key
 * getLastUploadTime reads.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.ginsight;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.util.d.c_2;
import com.renvozo.secret.Base64Utils;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.app.CameraApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AccountUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.UploadCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ScreenUtil2;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;

import org.json.JSONObject;

/**
 * GInsight SDK 相关
 */

public class GInsightHelper {

    /**
     * 上次数据上传时间
     */
    public static long getLastUploadTime() {
        long lastTime = c_2.a("GInsightSP", "LAST_UPLOAD_TIME", 0l);
        return lastTime;
    }

    public static void saveGiuid(String guid) {
        c_2.b("GInsightSP", "GInsight_Giuid", guid);
    }

    private static String encodeBase64(final String content) {
        String base64Content = null;
        try {
            // Encodes the UTF-8 bytes; if anything throws, the exception is printed and null is
            // returned.
            base64Content = Base64Utils.encode(content.getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base64Content;
    }

    /**
     * 上传guid相关的信息 上传完之后保存本次数据上传的时间
     */
    public static void uploadIfNeeded() {
        // It never consults getLastUploadTime; each call posts a payload whenever a guid is
        // present.
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                final String postData = buildUploadPayload();
                // An empty payload means no guid is present, so nothing is sent.
                if (!postData.isEmpty()) {
                    new GInsightUploader().uploadGuid(postData, new UploadCallback() {
                        @Override
                        public void onFailure() {

                        }

                        @Override
                        public void onSuccess(String result) {
                            // Recorded in epoch milliseconds, and only after a successful post.
                            saveLastUploadTime(System.currentTimeMillis());
                        }
                    });

                }
            }
        });


    }

    private static void saveLastUploadTime(long time) {
        c_2.b("GInsightSP", "LAST_UPLOAD_TIME", time);
    }

    private static String loadGiuid() {
        String guid = c_2.a("GInsightSP", "GInsight_Giuid", "");

        return guid;
    }

    private static String buildUploadPayload() {
        JSONObject jsonObject = new JSONObject();
        try {
            String guid = loadGiuid();
            // Without a guid no identifiers are read and no JSON is built.
            if (guid.isEmpty())
                return "";

            String macAddr = ScreenUtil2.getMacAddress();
            String imei = com.renvozo.library.util.c.a_2.f();
            String androidID = com.renvozo.library.util.c.a_2.h();
            String iccid = com.obtelio.countrylocation.a.b_2.d(CameraApplication.getApplication());
            String adId = com.obtelio.b.a_2.a();
            String gid = AnalyticsAgent.getGid();
            String accountId = AccountUtil.getUserId();
            jsonObject.put("guid", guid);
            // app_id is fixed at 1, and idfa and idfv are always sent empty.
            jsonObject.put("app_id", 1);
            jsonObject.put("idfa", "");
            jsonObject.put("idfv", "");

            // Null identifiers are sent as empty strings rather than left out, so the record keeps
            // the same keys.
            jsonObject.put("mac_addr", macAddr == null ? "" : macAddr);
            jsonObject.put("imei", imei == null ? "" : imei);
            jsonObject.put("android_id", androidID == null ? "" : androidID);

            jsonObject.put("iccid", iccid == null ? "" : iccid);
            jsonObject.put("advertising_id", adId == null ? "" : adId);

            jsonObject.put("gid", gid == null ? "" : gid);
            jsonObject.put("meitu_account_id", accountId == null ? "" : accountId);

        } catch (Exception e) {
            // If a put throws, the keys added before it are still encoded and returned.
            e.printStackTrace();
        }

        // For example, guid abc gives a JSON text starting {"guid":"abc","app_id":1, whose UTF-8
        // bytes are then Base64-encoded.
        return encodeBase64(jsonObject.toString());
    }
}
