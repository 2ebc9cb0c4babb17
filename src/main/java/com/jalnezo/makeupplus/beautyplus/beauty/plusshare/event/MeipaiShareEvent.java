/*
 * Carries one result code from the video app. Any value other than RESULT_SUCCESS means the share
 * did not succeed.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusshare.event;

/**
 * Result of a video share handed back by the video app (0 = shared).
 */
public class MeipaiShareEvent {
    public static final int RESULT_SUCCESS = 0;
    private final int resultCode;

    public MeipaiShareEvent(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
