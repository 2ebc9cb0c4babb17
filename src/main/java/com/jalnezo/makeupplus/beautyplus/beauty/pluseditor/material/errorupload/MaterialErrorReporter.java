/*
 * Records material failures and sends them later. report builds a MaterialError and inserts it on
 * a ThreadPools thread. upload, also on a pool thread, turns every stored row into one
 * material_error analytics event, deletes those rows and stamps ErrorUploadPrefs with the time.
 * The two methods share only the database table, so errors stored before an upload reads it are
 * sent by that upload and later ones wait for the next.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.errorupload;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.analytics.EventType;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.MaterialError;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Material failures are stored in the MATERIAL_ERROR table as they happen; upload sends every
 * stored error as an analytics event and empties the table.
 */
public class MaterialErrorReporter {
    /**
     * Ids come from incrementAndGet, so a seed of 1000 gives 1001, 1002 and so on, distinct within
     * a run even across threads; insertOrReplace would overwrite a row whose id repeated.
     */
    private static final AtomicLong nextId = new AtomicLong(System.currentTimeMillis());

    public static void report(MaterialErrorType type, String materialId, String makeupId,
                              String sdkExtension, String comment) {
        final MaterialError error = new MaterialError(nextId.incrementAndGet(), type.getCode(),
                type.getDescription(), materialId, makeupId, sdkExtension, comment);
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                DaoProvider.getMaterialErrorDao().insertOrReplace(error);
            }
        });
    }

    public static void upload() {
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                List<MaterialError> errors = DaoProvider.getMaterialErrorDao().loadAll();
                for (MaterialError error : errors) {
                    Map<String, String> params = new HashMap<>();
                    params.put("error_code", error.getErrorCode());
                    params.put("error_description", error.getErrorDescription());
                    params.put("material_id", error.getMaterialId());
                    params.put("makeup_id", error.getMakeupId());
                    params.put("sdk_extension", error.getSdkExtension());
                    params.put("comment", error.getComment());
                    AnalyticsAgent.logEvent("material_error", EventType.ACTION, params);
                }
                // Deletes exactly the rows loaded above, so an error inserted while the events
                // were being logged stays for the next upload.
                DaoProvider.getMaterialErrorDao().deleteInTx(errors);
                ErrorUploadPrefs.setLastUploadTime(System.currentTimeMillis());
            }
        });
    }
}
