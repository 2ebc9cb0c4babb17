/*
 * Plays one AudioMessage at a time on top of BaseMediaPlayer and reports when it starts and ends.
 * play stores the message, fires onStarted, then resolves the resource name and starts playback
 * with the shared completion listener, which fires onFinished and then the CompletionCallback.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.camera.audio;

import android.content.Context;
import android.media.MediaPlayer;

import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.analysis.RawResourceLookup;

public class AudioPlayer extends BaseMediaPlayer {

    public interface CompletionCallback {
        void onComplete(int callbackId);
    }

    public interface PlaybackListener {

        void onStarted(AudioMessage audioMessage);

        void onFinished(AudioMessage audioMessage);
    }

    private AudioMessage currentMessage = null;
    private PlaybackListener listener;
    private CompletionCallback completionCallback;
    private int callbackId = 0;

    /**
     * Reads currentMessage when playback ends; playRaw releases the previous player and detaches
     * its listener first, so only the latest message's end is reported.
     */
    private MediaPlayer.OnCompletionListener completionListener =
            new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (null != listener) {
                        listener.onFinished(currentMessage);
                    }
                    if (null != completionCallback) {
                        completionCallback.onComplete(callbackId);
                    }
                }
            };

    public AudioPlayer(Context context) {
        super(context);
    }

    public void stopAndClear() {
        // Cleared before release, so later plays report nothing until setListener is called again.
        listener = null;
        release();
    }

    public void play(AudioMessage message) {
        currentMessage = message;

        if (null != listener) {
            listener.onStarted(currentMessage);
        }

        // If MediaPlayer.create returns null, playRaw returns quietly and no onFinished follows
        // this onStarted.
        playRaw(RawResourceLookup.getRawResourceId(message.mResourceId), completionListener);
    }

    public void setCompletionCallback(CompletionCallback completionCallback) {
        this.completionCallback = completionCallback;
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }
}
