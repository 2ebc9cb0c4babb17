/*
 * Wraps a native real-time effect renderer that turns a cached source image into an output
 * texture. Settings and image data live in fields. onStart creates the native renderer and pushes
 * the settings into its config. process then hands it the cached image, lets the subclass add
 * extra data through applyExternalData, and renders to a texture. Face data is copied into one
 * reused face-data object whenever it arrives. onStop releases the renderer and nulls it, which
 * returns the setters to storing only and makes process pass the OES texture straight through.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.impl.rteffect;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvozo.core.MTRtEffectConfigJNI;
import com.renvozo.core.MTRtEffectFaceData;
import com.renvozo.core.MTRtEffectRender;
import com.renvozo.face.bean.MTFaceFeature;
import com.renvozo.face.ext.MTFaceData;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.ARCoreKit;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.GLThreadPoster;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.impl.BaseArRenderer;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.util.ARCoreKitLog;

import java.nio.ByteBuffer;

/**
 * Keeps the settings in fields so they can be set before onStart. onStart then pushes them to
 * the native renderer once it exists. Until then, each setter only stores its value.
 */
public abstract class RtEffectBaseRenderer extends BaseArRenderer {
    
    /**
     * Null before onStart and after onStop. Every public path checks it before touching the native
     * side.
     */
    protected MTRtEffectRender rtEffectRender;
    /**
     * Created once in onStart and refilled on every setFaceData call rather than reallocated.
     */
    private MTRtEffectFaceData faceData;
    
    /**
     * The image fields describe either imageBuffer or imageBytes, whichever setter ran last. Both
     * references can be set at once, because neither setter clears the other.
     */
    private int imageWidth;
    private int imageHeight;
    private int imageStride;
    private int imageFormat;
    private ByteBuffer imageBuffer;
    private byte[] imageBytes;
    
    private volatile MTRtEffectRender.MLabRtEffectFrameType frameType = MTRtEffectRender.MLabRtEffectFrameType.MLabRtEffectFrameType_IsolateFrame;
    private MTRtEffectRender.MTFilterScaleType previewRatioType = MTRtEffectRender.MTFilterScaleType.Filter_Scale_16_9;
    private boolean frontCamera = true;
    /**
     * Used until setDisplayRect supplies a different rectangle.
     */
    private Rect displayRect = new Rect(0, 0, 720, 1280);
    private int deviceOrientation;
    
    public RtEffectBaseRenderer(@NonNull Context context, boolean needHardwareBuffer, @Nullable GLThreadPoster postman) {
        super(context, needHardwareBuffer, postman);
        // Native setup runs in the constructor, before onStart creates rtEffectRender.
        initNdk();
    }
    
    private void initNdk() {
        MTRtEffectConfigJNI.ndkInit(getAppContext());
        MTRtEffectConfigJNI.setLogLevel(ARCoreKit.isDebugEnabled() ?
                MTRtEffectConfigJNI.MTRtEffectLogLevel.MTRTEFFECT_LOG_LEVEL_ALL :
                MTRtEffectConfigJNI.MTRtEffectLogLevel.MTRTEFFECT_LOG_LEVEL_WARN);
    }
    
    /**
     * Has no null check of its own, so it is only called once rtEffectRender exists.
     */
    private void applyDeviceOrientation() {
        rtEffectRender.setDeviceOrientation(deviceOrientation);
    }
    
    /**
     * Rewrites all four cached values into the renderer's config object and flushes it. A change
     * to any one setting resends the other three as well. Exposure is not part of this set.
     */
    private void applyRtEffectConfig() {
        final MTRtEffectRender.RtEffectConfig config = rtEffectRender.getRtEffectConfig();
        config.frameType = frameType;
        config.previewRatioType = previewRatioType;
        config.isFrontCamera = frontCamera;
        config.displayViewRect = displayRect;
        rtEffectRender.flushRtEffectConfig();
    }
    
    @Override
    public int process(int srcTextureId, int width, int oesTextureId, int textureTarget, int sensorOrientation, int deviceOrientationExifType) {
        // Before onStart or after onStop, the OES texture is returned unchanged.
        if (rtEffectRender == null) {
            return oesTextureId;
        }
        if (imageBuffer == null && imageBytes == null) {
            ARCoreKitLog.w("RtEffectRendererProxy", "render()...original image data is never set, skip render!");
            return oesTextureId;
        }
        
        // The copy flag is 1 for the direct ByteBuffer path and 0 for the byte-array path.
        int needCopyData = 0;
        
        if (imageBuffer != null) {
            needCopyData = 1;
        }
        
        int stride = imageStride;
        int format = imageFormat;
        
        // When both a buffer and a byte array are stored, the buffer wins.
        if (imageBuffer != null) {
            rtEffectRender.setImageWithByteBuffer(imageBuffer, needCopyData, imageWidth, imageHeight, stride, format);
        } else {
            rtEffectRender.setImagePixelsData(imageBytes, needCopyData, imageWidth, imageHeight, stride, format);
        }
        // Order matters: the image goes in first, then the subclass's extra data, then the render
        // call. The subclass check compares against the image size set just before.
        applyExternalData();
        return rtEffectRender.renderToTexture(srcTextureId, oesTextureId, width, textureTarget, sensorOrientation, deviceOrientationExifType);
    }
    
    @Override
    public void onStart() {
        // AR
        rtEffectRender = new MTRtEffectRender(MTRtEffectRender.MLabRtEffectType.MLabRtEffectType_MYXJ, MTRtEffectRender.MTRTDevicePlatformType.Others);
        // init must run before the config and orientation are applied to the new renderer.
        rtEffectRender.init();
        applyRtEffectConfig();
        applyDeviceOrientation();
        
        // FACE
        faceData = new MTRtEffectFaceData();
    }
    
    /**
     * Skips unchanged values. Before onStart, only the field is updated.
     */
    public void setDeviceOrientation(int orientation) {
        if (this.deviceOrientation == orientation) {
            return;
        }
        this.deviceOrientation = orientation;
        if (rtEffectRender == null) {
            return;
        }
        applyDeviceOrientation();
    }
    
    public void setDisplayRect(Rect displayRect) {
        // A null rect is ignored. equals compares the four edges, so an equal rectangle passed as
        // a new object does not trigger a config flush.
        if (displayRect == null) {
            return;
        }
        if (this.displayRect.equals(displayRect)) {
            return;
        }
        this.displayRect = displayRect;
        if (rtEffectRender == null) {
            return;
        }
        applyRtEffectConfig();
    }
    
    public void setFrameType(MTRtEffectRender.MLabRtEffectFrameType frameType) {
        if (this.frameType == frameType) {
            return;
        }
        this.frameType = frameType;
        if (rtEffectRender == null) {
            return;
        }
        applyRtEffectConfig();
    }
    
    public void setPreviewRatioType(MTRtEffectRender.MTFilterScaleType previewRatioType) {
        if (this.previewRatioType == previewRatioType) {
            return;
        }
        this.previewRatioType = previewRatioType;
        if (rtEffectRender == null) {
            return;
        }
        applyRtEffectConfig();
    }
    
    @Override
    public void setFaceData(@Nullable final MTFaceData mtFaceData) {
        super.setFaceData(mtFaceData);
        // Before onStart, or for null data, only the base class sees the update.
        if (rtEffectRender == null || mtFaceData == null) {
            return;
        }
        // The count and detect size go in first. The loop below then fills slots 0 to count minus
        // 1.
        faceData.setFaceCount(mtFaceData.getFaceCounts());
        faceData.setDetectSize(mtFaceData.getDetectWidth(), mtFaceData.getDetectHeight());
        
        int faceCount = mtFaceData.getFaceCounts();
        for (int i = 0; i < faceCount; i++) {
            // Assumes the feature list holds at least getFaceCounts entries.
            MTFaceFeature face = mtFaceData.getFaceFeautures().get(i);
            faceData.setFaceID(i, face.ID);
            faceData.setFaceRect(i, face.faceBounds);
            faceData.setFaceLandmark2D(face.facePoints, i);
            // Each face's gender comes from its attribute scores via GenderHelper.
            faceData.setGender(i, GenderHelper.getGender(face));
        }
        
        rtEffectRender.setFaceData(faceData);
    }
    
    /**
     * A null buffer passes. A heap buffer is rejected with IllegalArgumentException.
     */
    protected void checkDirectBuffer(ByteBuffer byteBuffer) {
        if (byteBuffer != null && !byteBuffer.isDirect()) {
            throw new IllegalArgumentException("byteBuffer must be DirectByteBuffer.");
        }
    }
    
    public void setImageBuffer(ByteBuffer buffer, int width, int height) {
        // Assumes four bytes per pixel with format 0. For example, width 720 gives a stride of
        // 2880 bytes.
        setImageBuffer(buffer, width, height, 4 * width, 0);
    }
    
    public void setImageBuffer(ByteBuffer buffer, int width, int height, int stride, int format) {
        checkDirectBuffer(buffer);
        // Only the reference is stored. The caller's buffer is read again on every process call.
        imageBuffer = buffer;
        imageWidth = width;
        imageHeight = height;
        imageStride = stride;
        imageFormat = format;
    }
    
    public void setImageBytes(byte[] data, int width, int height, int stride, int format) {
        // Byte arrays are not checked. They take the copy-flag-0 path in process.
        imageBytes = data;
        imageWidth = width;
        imageHeight = height;
        imageStride = stride;
        imageFormat = format;
    }
    
    @Override
    public void onStop() {
        // A later onStart builds a fresh renderer and replays the cached settings into it.
        if (rtEffectRender != null) {
            rtEffectRender.release();
            rtEffectRender = null;
        }
    }
    
    protected abstract void applyExternalData();
    
    protected int getImageWidth() {
        return imageWidth;
    }
    
    protected int getImageHeight() {
        return imageHeight;
    }
    
    public void setFrontCamera(boolean frontCamera) {
        if (this.frontCamera == frontCamera) {
            return;
        }
        this.frontCamera = frontCamera;
        if (rtEffectRender == null) {
            return;
        }
        applyRtEffectConfig();
    }
    
    /**
     * Exposure is not cached, so a call made before onStart or after onStop is dropped.
     */
    public void setExposure(int exposure) {
        if (rtEffectRender == null) {
            return;
        }
        rtEffectRender.getRtEffectConfig().exposure = exposure;
        rtEffectRender.flushRtEffectConfig();
    }
    
    /**
     * Like exposure, the body texture is only forwarded while a renderer exists.
     */
    public void setBodyTexture(int bodyId, int width, int height) {
        if (rtEffectRender == null) {
            return;
        }
        rtEffectRender.setBodyTexture(bodyId, width, height);
    }
    
    /**
     * Both detector queries return false before onStart.
     */
    public boolean needsFaceDetector() {
        return rtEffectRender != null && rtEffectRender.isNeedFaceDetector();
    }
    
    public boolean needsBodySegmentDetector() {
        return rtEffectRender != null && rtEffectRender.isNeedBodySegmentDetector();
    }
}
