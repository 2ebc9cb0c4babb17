/*
 * Decides whether a requested prompt may play, and tracks playback through the listener it
 * installs on AudioPlayer. A request is refused while an urgent prompt runs, while the same audio
 * plays, within 200 ms of the previous request unless urgent, or within 3 s after the same audio
 * finished; disabling, abandoning focus and stopAll clear this state.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.camera.audio;

import android.content.Context;
import android.media.AudioManager;
import android.support.annotation.NonNull;

public class AudioPromptManager {
    private boolean enabled = true;
    private long lastRequestTime;
    private AudioPlayer player;
    private long lastMessageTime;
    private AudioMessage lastMessage;
    private AudioMessage currentMessage;
    private boolean urgent = false;
    private boolean idle = true;
    private AudioManager audioManager;
    private AudioPlayer.PlaybackListener playbackListener = new AudioPlayer.PlaybackListener() {
        @Override
        public void onStarted(AudioMessage message) {
            currentMessage = message;
            idle = false;
        }

        @Override
        public void onFinished(AudioMessage message) {
            lastMessage = message;
            lastMessageTime = System.currentTimeMillis();
            currentMessage = null;
            urgent = false;
            idle = true;
        }
    };

    public AudioPromptManager(@NonNull Context context) {
        player = new AudioPlayer(context);

        try {
            audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reset() {
        currentMessage = null;
        lastMessage = null;
        lastMessageTime = 0L;
        lastRequestTime = 0L;
        urgent = false;
        idle = true;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!this.enabled) {
            player.release();
            reset();
        }
    }

    public boolean isIdle() {
        return idle;
    }

    public boolean play(AudioMessage audioMessage) {
        return play(audioMessage, false);
    }

    public synchronized boolean play(AudioMessage audioMessage, boolean urgent) {
        // Disabled or null counts as accepted, so FacialPromptController still shows the text and
        // sets its capture flag, and isIdle stays true.
        if (!enabled || audioMessage == null) {
            return true;
        }

        //若当前正在播放紧急语音，不允许插播新语音播放
        if (this.urgent) {
            return false;
        }

        if (currentMessage != null && currentMessage.mAudioId == audioMessage.mAudioId) {
            return false;
        }

        // Example: a request passes at t=1000; a non-urgent one at t=1150 is refused (150 < 200),
        // while an urgent one is not.
        if (System.currentTimeMillis() - lastRequestTime < 200L && !urgent) {
            return false;
        }
        // Stamped before the repeat check, so a request refused there still restarts the 200 ms
        // window.
        lastRequestTime = System.currentTimeMillis();
        // Example: NEAR finished at t=5000; another NEAR at t=7000 is refused (2000 < 3000), and
        // at t=8100 it plays.
        if (lastMessage != null && lastMessage.mAudioId == audioMessage.mAudioId
                && (System.currentTimeMillis() - lastMessageTime < 3000L)) {
            return false;
        }
        // Re-attached on every play because stopAndClear removes the player's listener.
        player.setListener(playbackListener);
        player.play(audioMessage);
        // Cleared again by onFinished when the prompt ends.
        this.urgent = urgent;
        return true;
    }

    public void requestAudioFocus() {
        if (audioManager != null) {
            try {
                // With a null listener, no focus-change callbacks are delivered.
                audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void abandonAudioFocus() {
        if (audioManager != null) {
            try {
                audioManager.abandonAudioFocus(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        player.stop();
        reset();
    }

    public void stopAll() {
        player.stopAndClear();
        reset();
    }
}
