/*
 * Wraps a one-stream SoundPool: the constructor starts loading the sound and the completion
 * callback sets loaded. play checks both the pool and the flag, and release ends the pool.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;

/**
 * Plays one short raw sound, loaded once at construction. A play before loading has finished is
 * skipped.
 */
public class CountdownSoundPlayer {
    private SoundPool soundPool;
    private final int soundId;
    private boolean loaded;

    public CountdownSoundPlayer(@NonNull Context context, @RawRes int rawRes) {
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // Status 0 marks a successful load; any other status leaves play a no-op.
                loaded = status == 0;
            }
        });
        soundId = soundPool.load(context, rawRes, 1);
    }

    public void play() {
        if (soundPool != null && loaded) {
            // Full volume on both sides, priority 1, no loop (0) and normal rate (1f).
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }

    /**
     * The player is unusable afterwards; play then does nothing.
     */
    public void release() {
        if (soundPool != null) {
            soundPool.release();
            // Nulling the pool makes a second release harmless.
            soundPool = null;
        }
    }
}
