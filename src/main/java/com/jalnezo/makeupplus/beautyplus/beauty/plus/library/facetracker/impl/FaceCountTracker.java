/*
 * Tracks only how many faces are present. Each call compares the face count in the new data with
 * the count kept from the previous change, and reports whether faces appeared or changed,
 * disappeared, or stayed the same.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.facetracker.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvozo.face.ext.MTFaceData;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.facetracker.FaceTracker;

/**
 * 只统计人脸个数的跟踪器实现类
 */
public class FaceCountTracker implements FaceTracker {

    /**
     * 最新一次取到的人脸数量
     */
    private int lastFaceCount;

    /**
     * Starting at 0 means a first call with no faces, or with null data, reports UNCHANGED rather
     * than DISAPPEARED.
     */
    public FaceCountTracker() {
        lastFaceCount = 0;
    }

    @Override
    @NonNull
    public TrackState track(@Nullable MTFaceData faceData) {

        // Null data counts as zero faces. For example, counts 0→2 and 2→1 both give
        // APPEARED_OR_CHANGED, 1→0 gives DISAPPEARED, and 1→1 gives UNCHANGED.
        int faceCount = (faceData != null) ? faceData.getFaceCounts() : 0;
        if (lastFaceCount == faceCount) {
            return TrackState.UNCHANGED;
        } else {
            lastFaceCount = faceCount;
            if (faceCount == 0) {
                return TrackState.DISAPPEARED;
            } else {
                return TrackState.APPEARED_OR_CHANGED;
            }
        }
    }
}
