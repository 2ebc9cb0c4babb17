/*
 * Declares the single callback through which a facial report, possibly null, is handed to its
 * listener.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report;

import android.support.annotation.Nullable;

import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.FacialReportBean;

public interface FacialReportCallbacks {
    interface OnReportReadyListener {
        void onReportReady(@Nullable FacialReportBean bean);
    }
}
