package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.camera;

/**
 * Callbacks from the presenter to the camera view.
 *
 */
public class AssistantCameraContract {

    /**
     * Implemented by AssistantCameraFragment. The presenter calls it once per save attempt,
     * whether or not the save succeeded.
     */
    interface ResultListener {
        /**
         * Called after a captured image has been saved.
         *
         * @param finished Whether the image was saved successfully.
         */
        void onCaptureRequested(boolean finished);
    }
}
