/*
 * Defines the contract for reporting how the tracked face state has moved from one call to the
 * next: the argument may be null, and a non-null track state must always be returned.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.facetracker;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvozo.face.ext.MTFaceData;

public interface FaceTracker {

    /**
     * 跟踪状态
     */
    enum TrackState {

        /**
         * 人脸状态出现或改变
         */
        APPEARED_OR_CHANGED,

        /**
         * 脸部消失
         */
        DISAPPEARED,

        /**
         * 状态未变
         */
        UNCHANGED
    }

    /**
     * 跟踪人脸的状态
     *
     * @param faceData 人脸数据
     * @return {@link TrackState}
     */
    @NonNull
    TrackState track(@Nullable MTFaceData faceData);
}
