/*
 * Owns a one-stream SoundPool that holds a single sound, loaded from a raw resource at
 * construction.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import android.media.AudioAttributes;
import android.media.SoundPool;

import com.renvozo.library.application.BaseApplication;

/** Plays one short raw sound. */
public class SoundPlayer {
    private SoundPool pool;
    private final int soundId;

    public SoundPlayer(int rawResId) {
        pool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build()).build();
        // Loading is asynchronous, so a play call right after construction may stay silent.
        soundId = pool.load(BaseApplication.getApplication(), rawResId, 1);
    }

    public void play() {
        if (pool != null) {
            pool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }

    public void release() {
        if (pool != null) {
            pool.release();
            // After release, play does nothing and the player cannot be reused.
            pool = null;
        }
    }
}
