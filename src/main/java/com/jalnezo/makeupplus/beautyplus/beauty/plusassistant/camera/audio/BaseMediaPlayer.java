/*
 * Holds at most one MediaPlayer: playRaw tears down any previous instance, creates a new one from
 * a raw resource and plays it once on the music stream, while release fully disposes of it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.camera.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.renvozo.library.util.Debug.Debug;

public class BaseMediaPlayer {
    private MediaPlayer player;

    private Context context;

    BaseMediaPlayer(Context context) {
        this.context = context;

    }

    void playRaw(@RawRes int resId, @Nullable MediaPlayer.OnCompletionListener completionListener) {
        try {
            release();

            player = MediaPlayer.create(context, resId);
            // Creation failed: returns without calling the completion listener.
            if (player == null) {
                return;
            }
            player.setOnCompletionListener(completionListener);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setLooping(false);

            player.start();
        } catch (Exception e) {
            Debug.b(e);
            // Setup errors still deliver a finish event, passing either the new player or null.
            if (completionListener != null) {
                completionListener.onCompletion(player);
            }
        }
    }

    public void stop() {
        if (null != player && player.isPlaying()) {
            player.stop();
        }
    }

    synchronized void release() {
        try {
            if (null != player) {
                player.stop();
                // Detached first so tearing down never triggers a completion event; nulling player
                // makes later stop and release calls do nothing.
                player.setOnCompletionListener(null);
                player.reset();
                player.release();
                player = null;
            }
        } catch (Exception e) {
            Debug.b(e);
        }
    }
}
