/*
 * Drives the face beauty effect. Per-part switch and alpha values are kept in two maps under a
 * lock. onStart replays them into the native parameter object, and after that the setters patch
 * one part at a time. The config file is chosen by the mid-brow protect flag, and changing the
 * flag reloads the config and every parameter on the render thread. A nevus mask buffer, if one is
 * set, is passed to the renderer on each frame only when its size matches the current image.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.impl.rteffect;

import android.content.Context;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvozo.core.MTRtEffectRender;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.GLThreadPoster;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.util.ARCoreKitLog;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class RtEffectRenderer extends RtEffectBaseRenderer {
    
    /**
     * Guards both maps and each read, modify and flush cycle on the shared parameter object.
     */
    private final Object lock = new Object();
    private ByteBuffer nevusMask;
    private int maskWidth;
    private int maskHeight;
    
    /**
     * False selects the plain config file.
     */
    private boolean midBrowProtect;
    
    /**
     * The constructor fills this map with false for every part that has a switch. alphaValues
     * starts empty, and a missing alpha leaves that parameter field untouched.
     */
    private HashMap<RtEffectBeautyPart, Boolean> switchStates = new HashMap<>(RtEffectBeautyPart.values().length);
    private HashMap<RtEffectBeautyPart, Float> alphaValues = new HashMap<>(RtEffectBeautyPart.values().length);
    
    public RtEffectRenderer(@NonNull Context context, boolean needHardwareBuffer, @NonNull GLThreadPoster poster) {
        super(context, needHardwareBuffer, poster);
        initSwitches();
    }
    
    /**
     * Each part maps to its own pair of parameter fields, and a null value skips its field. A new
     * enum constant needs its own case here, or its values are never written.
     */
    private void applyPartParameter(@NonNull MTRtEffectRender.AnattaParameter parameter, @NonNull RtEffectBeautyPart part,
                                    @Nullable Boolean switchState, @Nullable Float alphaValue) {
        switch (part) {
            case WHITE_TEETH:
                if (switchState != null) {
                    parameter.whiteTeethSwitch = switchState;
                }
                if (alphaValue != null) {
                    parameter.whiteTeethAlpha = alphaValue;
                }
                break;
            case BRIGHT_EYE:
                if (switchState != null) {
                    parameter.brightEyeSwitch = switchState;
                }
                if (alphaValue != null) {
                    parameter.brightEyeAlpha = alphaValue;
                }
                break;
            case LAUGH_LINE:
                if (switchState != null) {
                    parameter.laughLineSwitch = switchState;
                }
                if (alphaValue != null) {
                    parameter.laughLineAlpha = alphaValue;
                }
                break;
            case REMOVE_POUCH:
                if (switchState != null) {
                    parameter.removePouchSwitch = switchState;
                }
                if (alphaValue != null) {
                    parameter.removePouchAlpha = alphaValue;
                }
                break;
            case TEAR_TROUGH:
                if (switchState != null) {
                    parameter.tearTroughSwitch = switchState;
                }
                if (alphaValue != null) {
                    parameter.tearTroughAlpha = alphaValue;
                }
                break;
            case FACE_COLOR:
                if (switchState != null) {
                    parameter.faceColorSwitch = switchState;
                }
                if (alphaValue != null) {
                    parameter.faceColorAlpha = alphaValue;
                }
                break;
            case BLUR:
                if (switchState != null) {
                    parameter.blurSwitch = switchState;
                }
                if (alphaValue != null) {
                    parameter.blurAlpha = alphaValue;
                }
                break;
            case SHARPEN:
                if (switchState != null) {
                    parameter.sharpenSwitch = switchState;
                }
                if (alphaValue != null) {
                    parameter.sharpenAlpha = alphaValue;
                }
                break;
            case SHADOW_LIGHT:
                if (switchState != null) {
                    parameter.shadowLightSwitch = switchState;
                }
                if (alphaValue != null) {
                    parameter.shadowLightAlpha = alphaValue;
                }
                break;
            case NOISE:
                if (switchState != null) {
                    parameter.noiseSwitch = switchState;
                }
                if (alphaValue != null) {
                    parameter.noiseAlpha = alphaValue;
                }
                break;
            case AUTO_CONTRAST:
                if (switchState != null) {
                    parameter.autoContrastSwitch = switchState;
                }
                if (alphaValue != null) {
                    parameter.autoContrastAlpha = alphaValue;
                }
                break;
            // These parts carry only a switch. setBeautyPartAlpha rejects them, so no alpha is
            // ever stored for them.
            case FLECK_FLAW:
                if (switchState != null) {
                    parameter.fleckFlawSwitch = switchState;
                }
                break;
            case NEED_FLECK_FLAW_MASK_DETECT:
                if (switchState != null) {
                    parameter.needFleckFlawMaskDetect = switchState;
                }
                break;
        }
    }
    
    /**
     * Runs in the constructor, so every switch-capable part starts as an explicit false rather
     * than null.
     */
    private void initSwitches() {
        for (RtEffectBeautyPart part : RtEffectBeautyPart.values()) {
            if (part.isSwitchSupported()) {
                switchStates.put(part, false);
            }
        }
    }
    
    private void applyBeautyConfig() {
        rtEffectRender.loadBeautyConfig(getBeautyConfigPath());
    }
    
    /**
     * Writes every stored part into the parameter object, then flushes once at the end.
     */
    private void applyBeautyParameters() {
        synchronized (lock) {
            final MTRtEffectRender.AnattaParameter parameter = rtEffectRender.getAnattaParameter();
            RtEffectBeautyPart[] parts = RtEffectBeautyPart.values();
            for (RtEffectBeautyPart part : parts) {
                applyPartParameter(parameter, part, switchStates.get(part), alphaValues.get(part));
            }
            rtEffectRender.flushAnattaParameter();
        }
    }
    
    /**
     * Picks one of two relative config paths, depending on the flag.
     */
    private String getBeautyConfigPath() {
        if (midBrowProtect) {
            return "arcorekit/rteffect/beauty/configuration_Beauty_FleckFlawClean_MidBrowProtect.plist";
        }
        return "arcorekit/rteffect/beauty/configuration_Beauty_FleckFlawClean.plist";
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Parameters go in after the config is loaded, in the same order setMidBrowProtect uses on
        // reload.
        applyBeautyConfig();
        applyBeautyParameters();
    }
    
    /**
     * Parts without alpha support are logged and ignored. The value is stored even before onStart
     * and is replayed there. The part's current switch, possibly null, is passed along with the
     * alpha.
     */
    public void setBeautyPartAlpha(@NonNull RtEffectBeautyPart part, @FloatRange(from = 0.0f, to = 1.0f) final float alpha) {
        if (!part.isAlphaSupported()) {
            ARCoreKitLog.w("RtEffectRendererProxy", "adjustBeautyPartAlpha()...[" + part + "] nonsupport alpha set.");
            return;
        }
        synchronized (lock) {
            alphaValues.put(part, alpha);
            if (rtEffectRender == null) {
                return;
            }
            final MTRtEffectRender.AnattaParameter parameter = rtEffectRender.getAnattaParameter();
            // Sends the stored switch together with the new alpha. For example, calling
            // setBeautyPartAlpha(BLUR, 0.6f) before enabling BLUR writes blurSwitch false and
            // blurAlpha 0.6.
            applyPartParameter(parameter, part, switchStates.get(part), alpha);
            rtEffectRender.flushAnattaParameter();
        }
    }
    
    /**
     * Parts without a switch are logged and ignored. The state is stored before creation and
     * replayed in onStart, and the stored alpha (possibly null) is passed along with it.
     */
    public void setBeautyPartEnabled(@NonNull RtEffectBeautyPart part, final boolean enable) {
        if (!part.isSwitchSupported()) {
            ARCoreKitLog.w("RtEffectRendererProxy", "setBeautyPartEnable()...[" + part + "] nonsupport enable set.");
            return;
        }
        synchronized (lock) {
            switchStates.put(part, enable);
            if (rtEffectRender == null) {
                return;
            }
            final MTRtEffectRender.AnattaParameter parameter = rtEffectRender.getAnattaParameter();
            // If no alpha was ever set, this is null and only the switch field changes.
            Float alpha = alphaValues.get(part);
            applyPartParameter(parameter, part, enable, alpha);
            rtEffectRender.flushAnattaParameter();
        }
    }
    
    public void setNevusMask(ByteBuffer byteBuffer, int width, int height) {
        // Requires a direct buffer or null. A null mask stops applyExternalData from sending
        // anything.
        checkDirectBuffer(byteBuffer);
        nevusMask = byteBuffer;
        maskWidth = width;
        maskHeight = height;
    }
    
    /**
     * Once the renderer exists, the config and all parameters are reloaded on the render thread.
     * Before that, only the flag is stored, and onStart uses it.
     */
    public void setMidBrowProtect(final boolean protect) {
        if (midBrowProtect == protect) {
            return;
        }
        midBrowProtect = protect;
        if (rtEffectRender != null) {
            // Before onStart, nothing is queued. onStart reads the flag through
            // getBeautyConfigPath.
            runOnRenderThread(new Runnable() {
                @Override
                public void run() {
                    applyBeautyConfig();
                    applyBeautyParameters();
                }
            });
        }
    }
    
    @Override
    protected void applyExternalData() {
        if (nevusMask == null) {
            return;
        }
        // For example, a 720x1280 mask with a 720x1280 image is sent, while a 360x640 mask is
        // skipped for that frame.
        if (maskWidth != getImageWidth()
                || maskHeight != getImageHeight()) {
            return;
        }
        // Called by process on every rendered frame, after the image data has been set.
        rtEffectRender.setExternalData(nevusMask, maskWidth, maskHeight, MTRtEffectRender.RtEffectExternDataType.kExternDataType_NevusMask);
    }
}
