/*
 * Turns face-detector state changes into voice prompts and a capture signal through the
 * PromptCallback, which supplies the mode and capture status and receives display text, stop
 * requests and onCaptureReady. Capture is a two-step handshake per mode: a good frame first plays
 * a capture prompt and sets a flag, and a later good frame fires onCaptureReady only once that
 * prompt has finished. Losing the face clears the flag and plays a positioning hint.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.camera.helper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.FaceStateDetector;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.camera.audio.AudioMessage;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.camera.audio.AudioPromptManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.CategoryUtil;

public class FacialPromptController {

    public interface PromptCallback {
        void onCaptureReady();

        void speak(String text);

        void stopPrompt();

        boolean isFacialMode();

        boolean isCapturing();
    }

    private PromptCallback callback;
    private AudioPromptManager promptManager;

    public FacialPromptController(@NonNull AudioPromptManager promptManager,
                                  @NonNull FaceStateDetector detector) {
        this.promptManager = promptManager;
        detector.setListener(new FaceStateDetector.StateListener() {
            // Kept inside the listener, so these flags persist across events and survive mode
            // changes and setCallback.
            private boolean facialCaptured;
            private boolean skinCaptured;

            @Override
            public void onStateChanged(boolean isFace,
                                       @Nullable Boolean isCenter,
                                       @Nullable Boolean isTooLong,
                                       @Nullable Boolean isFrontal) {
                // Events arriving before setCallback are dropped.
                if (callback == null) {
                    return;
                }
                // While a capture is pending no prompts play; losing the face cancels it.
                if (callback.isCapturing()) {
                    if (!isFace) {
                        callback.stopPrompt();
                    }
                    return;
                }
                if (callback.isFacialMode()) {
                    if (isFace) {
                        // Example: frame 1 finds a face, the prompt plays and the flag is set;
                        // frame 2 arrives while it plays, isIdle is false and the repeat play is
                        // refused; the first frame after it ends fires onCaptureReady. If the
                        // first play is refused, the flag stays false.
                        if (facialCaptured && promptManager.isIdle()) {
                            callback.onCaptureReady();
                        } else {
                            if (promptManager.play(AudioMessage.MSG_FACIAL_CAPTURE)) {
                                callback.speak(AudioMessage.MSG_FACIAL_CAPTURE.mAudioText);
                                facialCaptured = true;
                            }
                        }
                    } else {
                        facialCaptured = false;
                        // Facial mode cancels the current prompt on losing the face; skin mode
                        // below does not.
                        callback.stopPrompt();
                        // Hint order: not centred gives MSG_FACIAL_NO_FACE, centred and too long
                        // gives MSG_FACIAL_CAMERA_SHOT_FAR, otherwise MSG_FACIAL_CAMERA_SHOT_NEAR;
                        // play results are ignored, so the text shows even when the sound is
                        // throttled.
                        if (!CategoryUtil.getValue(isCenter)) {
                            promptManager.play(AudioMessage.MSG_FACIAL_NO_FACE);
                            callback.speak(AudioMessage.MSG_FACIAL_NO_FACE.mAudioText);
                        } else if (CategoryUtil.getValue(isTooLong)) {
                            promptManager.play(AudioMessage.MSG_FACIAL_CAMERA_SHOT_FAR);
                            callback.speak(AudioMessage.MSG_FACIAL_CAMERA_SHOT_FAR.mAudioText);
                        } else {
                            promptManager.play(AudioMessage.MSG_FACIAL_CAMERA_SHOT_NEAR);
                            callback.speak(AudioMessage.MSG_FACIAL_CAMERA_SHOT_NEAR.mAudioText);
                        }
                    }
                } else {
                    if (isFace) {
                        // Skin mode also needs a frontal face; a non-frontal one retries
                        // MSG_SKIN_TAKE_PIC, which the manager refuses while it plays or within 3
                        // s of it ending.
                        if (CategoryUtil.getValue(isFrontal) && skinCaptured && promptManager.isIdle()) {
                            callback.onCaptureReady();
                        } else {
                            if (promptManager.play(AudioMessage.MSG_SKIN_TAKE_PIC)) {
                                callback.speak(AudioMessage.MSG_SKIN_TAKE_PIC.mAudioText);
                                skinCaptured=true;
                            }
                        }
                    } else {
                        skinCaptured = false;
                        if (!CategoryUtil.getValue(isCenter)) {
                            promptManager.play(AudioMessage.MSG_FACIAL_NO_FACE);
                            callback.speak(AudioMessage.MSG_FACIAL_NO_FACE.mAudioText);
                        } else if (CategoryUtil.getValue(isTooLong)) {
                            promptManager.play(AudioMessage.MSG_FACIAL_CAMERA_SHOT_FAR);
                            callback.speak(AudioMessage.MSG_FACIAL_CAMERA_SHOT_FAR.mAudioText);
                        } else {
                            promptManager.play(AudioMessage.MSG_FACIAL_CAMERA_SHOT_NEAR);
                            callback.speak(AudioMessage.MSG_FACIAL_CAMERA_SHOT_NEAR.mAudioText);
                        }
                    }
                }
            }
        });
    }

    public void setCallback(PromptCallback callback) {
        this.callback = callback;
    }
}
