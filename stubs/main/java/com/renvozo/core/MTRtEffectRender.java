// Stand-in for the maker's real-time effect engine (beauty, filters).
// Rendering hands the input texture back unchanged; the configs loaded and the settings flushed are
// kept in fields.
package com.renvozo.core;

import android.graphics.Rect;

import java.nio.ByteBuffer;

public class MTRtEffectRender {
    public enum MLabRtEffectType { MLabRtEffectType_MYXJ }

    public enum MTRTDevicePlatformType { Others }

    public enum MLabRtEffectFrameType { MLabRtEffectFrameType_VideoFrame, MLabRtEffectFrameType_CaptureFrame, MLabRtEffectFrameType_IsolateFrame }

    public enum MTFilterScaleType { Filter_Scale_16_9, Filter_Scale_4_3, Filter_Scale_1_1 }

    public enum RtEffectExternDataType { kExternDataType_NevusMask }

    /** Frame and view settings; set fields, then flushRtEffectConfig(). */
    public static class RtEffectConfig {
        public MLabRtEffectFrameType frameType;
        public MTFilterScaleType previewRatioType;
        public boolean isFrontCamera;
        public Rect displayViewRect;
        public float filterAlpha = 1f;
        public int exposure;

        RtEffectConfig copy() {
            RtEffectConfig c = new RtEffectConfig();
            c.frameType = frameType;
            c.exposure = exposure;
            c.previewRatioType = previewRatioType;
            c.isFrontCamera = isFrontCamera;
            c.displayViewRect = displayViewRect;
            c.filterAlpha = filterAlpha;
            return c;
        }
    }

    /** Beauty switches and strengths; set fields, then flushAnattaParameter(). */
    public static class AnattaParameter implements Cloneable {
        public boolean whiteTeethSwitch, brightEyeSwitch, laughLineSwitch, removePouchSwitch,
                tearTroughSwitch, faceColorSwitch, blurSwitch, sharpenSwitch, shadowLightSwitch,
                noiseSwitch, autoContrastSwitch, fleckFlawSwitch, needFleckFlawMaskDetect;
        public float whiteTeethAlpha, brightEyeAlpha, laughLineAlpha, removePouchAlpha,
                tearTroughAlpha, faceColorAlpha, blurAlpha, sharpenAlpha, shadowLightAlpha,
                noiseAlpha, autoContrastAlpha;

        AnattaParameter copy() {
            try {
                return (AnattaParameter) clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private final RtEffectConfig config = new RtEffectConfig();
    private final AnattaParameter anatta = new AnattaParameter();
    /** What the last flushes applied. */
    public RtEffectConfig appliedConfig = new RtEffectConfig();
    public AnattaParameter appliedAnatta = new AnattaParameter();
    public String filterConfigPath;
    public String beautyConfigPath;
    public MTRtEffectFaceData faceData;
    public int deviceOrientation;
    public ByteBuffer externalData;
    public boolean initialized;

    public MTRtEffectRender(MLabRtEffectType type, MTRTDevicePlatformType platform) {
    }

    public void init() {
        initialized = true;
    }

    public void release() {
        initialized = false;
    }

    public RtEffectConfig getRtEffectConfig() {
        return config;
    }

    public void flushRtEffectConfig() {
        appliedConfig = config.copy();
    }

    public AnattaParameter getAnattaParameter() {
        return anatta;
    }

    public void flushAnattaParameter() {
        appliedAnatta = anatta.copy();
    }

    public void loadFilterConfig(String path) {
        filterConfigPath = path;
    }

    public void loadBeautyConfig(String path) {
        beautyConfigPath = path;
    }

    public void setDeviceOrientation(int orientation) {
        deviceOrientation = orientation;
    }

    public void setImageWithByteBuffer(ByteBuffer image, int copy, int width, int height, int stride, int format) {
    }

    public void setImagePixelsData(byte[] image, int copy, int width, int height, int stride, int format) {
    }

    public void setFaceData(MTRtEffectFaceData faceData) {
        this.faceData = faceData;
    }

    public void setBodyTexture(int texture, int width, int height) {
    }

    public void setExternalData(ByteBuffer data, int width, int height, RtEffectExternDataType type) {
        externalData = data;
    }

    /** Renders: the output is the input texture. */
    public int renderToTexture(int inputFbo, int inputTexture, int outputFbo, int outputTexture, int width, int height) {
        return inputTexture;
    }

    /** Beauty works on faces. */
    public boolean isNeedFaceDetector() {
        return beautyConfigPath != null;
    }

    public boolean isNeedBodySegmentDetector() {
        return false;
    }
}
