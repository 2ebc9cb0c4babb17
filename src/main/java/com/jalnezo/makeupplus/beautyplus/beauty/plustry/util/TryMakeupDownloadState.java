/*
 * Lists the outcomes a try-makeup download reports, each pairing an int state code with a string
 * resource for its message. ProductDownloadManager sends these codes to callbacks and EventBus
 * subscribers, and ProductDownloadHelper compares them to choose between an update dialog and a
 * toast.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.util;

import android.support.annotation.StringRes;

import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;

public enum  TryMakeupDownloadState {

    /**
     * SUCCESS has -1 for both the code and the message, so it carries no string resource.
     */
    SUCCESS(-1, -1),
    PRODUCT_DATA_ERROR(0, R.string.material_download_failed),
    NET_ERROR(1, R.string.error_network),
    VERSION_NOT_AVAILABLE(2, R.string.app_update_msg),
    PRODUCT_OFFLINE(3, R.string.product_off),
    DATA_REQUEST_ERROR(4, R.string.material_download_failed),
    UNKNOWN_ERROR(5, R.string.material_download_failed);

    /**
     * Codes are passed to DownloadCallback.onError and compared with getState, so changing one
     * changes how callers branch.
     */
    private int mState;

    @StringRes private int mStateDescription;

    TryMakeupDownloadState(int state, @StringRes int stateDescription) {
        mState = state;
        mStateDescription = stateDescription;
    }

    public int getState() {
        return mState;
    }

    @StringRes
    public int getStateDescription() {
        return mStateDescription;
    }

    /**
     * Linear scan over all values; for example code 3 gives PRODUCT_OFFLINE, -1 gives SUCCESS, and
     * any code not listed, such as 99, gives UNKNOWN_ERROR.
     */
    public static TryMakeupDownloadState getDownloadState(int code) {
        TryMakeupDownloadState[] downloadStates = TryMakeupDownloadState.values();
        for (TryMakeupDownloadState downloadState : downloadStates) {
            if (downloadState.getState() == code) return downloadState;
        }
        return UNKNOWN_ERROR;
    }

}
