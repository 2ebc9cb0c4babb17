/*
 * Answers MTCamera.e's questions about which camera to open and at what sizes. The facing falls
 * back to whichever side the device has. The ratio, preview size and picture size come from a
 * fixed Config when one is set, otherwise from the size builder's fittingSize. config takes
 * precedence, and setCameraSizeConfig clears it so the builder takes over.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvozo.library.camera.MTCamera;

/**
 * The configuration a camera opens with: the facing to try first, the preview ratio and the
 * preview and picture sizes. Sizes come from a CameraConfigBuilder (ratio and largest size) or
 * from a fixed Config, and are landscape (a the long side, b the short side). The flash and torch
 * modes last set are kept with it, so they stay in step with the camera.
 */
public class CameraKit extends MTCamera.e {
    private String facing;
    private CameraConfigBuilder sizeConfig;
    private Config config;
    private String flashMode = "off";
    private String torchMode = "off";
    /**
     * Called from c on every preview size request; it may be null.
     */
    private PreviewSizeListener previewSizeListener;

    public CameraKit(@NonNull String facing, @NonNull CameraConfigBuilder sizeConfig) {
        this.facing = facing;
        this.sizeConfig = sizeConfig;
    }

    /**
     * sizeConfig stays null here, so the fixed Config has to remain set for as long as this
     * instance is used.
     */
    public CameraKit(@NonNull String facing, @NonNull Config config) {
        this.facing = facing;
        this.config = config;
    }

    public void setPreviewSizeListener(PreviewSizeListener listener) {
        this.previewSizeListener = listener;
    }

    public void setFlashMode(String flashMode) {
        this.flashMode = flashMode;
    }

    public void setTorchMode(String torchMode) {
        this.torchMode = torchMode;
    }

    /**
     * "FRONT_FACING" or "BACK_FACING", used the next time the camera opens.
     */
    public void setCameraFacing(String facing) {
        this.facing = facing;
    }

    /**
     * Replaces a fixed Config too, so the ratio and sizes follow this size config from now on.
     */
    public void setCameraSizeConfig(@NonNull CameraConfigBuilder sizeConfig) {
        this.sizeConfig = sizeConfig;
        this.config = null;
    }

    /**
     * The asked facing, or the other one when the device lacks it.
     */
    @Override
    public String a(boolean hasFront, boolean hasBack) {
        // Any string other than FRONT_FACING is treated as back.
        boolean front = "FRONT_FACING".equals(facing);
        // Example: FRONT_FACING on a device with no front camera gives BACK_FACING, and the flip
        // happens even when the other side is missing too.
        if (front ? !hasFront : !hasBack) {
            front = !front;
        }
        return front ? "FRONT_FACING" : "BACK_FACING";
    }

    @Override
    public MTCamera.b_2 b(MTCamera.f camera) {
        return config != null ? config.ratio : sizeConfig.ratio;
    }

    /**
     * The preview size is reported to the listener each time the camera asks for it.
     */
    @Override
    public MTCamera.k c(MTCamera.f camera) {
        // A Config used here needs a preview size set, since its a and b are read directly.
        MTCamera.l size = config != null ? config.previewSize : sizeConfig.fittingSize();
        // A new MTCamera.k is built on each call, and the same object goes to both the listener
        // and the camera.
        MTCamera.k previewSize = new MTCamera.k(size.a, size.b);
        if (previewSizeListener != null) {
            previewSizeListener.onPreviewSizeChanged(previewSize);
        }
        return previewSize;
    }

    @Override
    public MTCamera.l d(MTCamera.f camera) {
        // With the builder, picture and preview share one size, so pictures match the preview's
        // aspect.
        return config != null ? config.pictureSize : sizeConfig.fittingSize();
    }

    public interface PreviewSizeListener {
        void onPreviewSizeChanged(@Nullable MTCamera.k size);
    }

    /**
     * A preview ratio with the largest size allowed for it; the 1:1 ratio also carries the top
     * margin of its preview inside the 4:3 area.
     */
    public static class CameraConfigBuilder {
        private final MTCamera.b_2 ratio;
        /**
         * Default cap when setMaxSize is never called.
         */
        private MTCamera.l maxSize = new MTCamera.l(1920, 1080);
        private int marginTop;

        private CameraConfigBuilder(MTCamera.b_2 ratio) {
            this.ratio = ratio;
        }

        public MTCamera.b_2 getAspectRatio() {
            return ratio;
        }

        public MTCamera.b_2 getPreviewAspect() {
            return ratio;
        }

        /**
         * Pictures are taken in the preview's ratio.
         */
        public MTCamera.b_2 getPictureAspect() {
            return ratio;
        }

        public MTCamera.b_2 getPreviewAlign() {
            return ratio;
        }

        /**
         * The largest size of this ratio within maxSize, e.g. 1:1 in 1920x1440 gives 1440x1440.
         */
        MTCamera.l fittingSize() {
            // The long-to-short factor is 1 for c_2.f, 4/3 for c_2.e and 16/9 for anything else.
            float longOverShort = ratio == MTCamera.c_2.f ? 1f : ratio == MTCamera.c_2.e ? 4f / 3f : 16f / 9f;
            // The long side is capped by the maximum width and by the maximum height scaled up.
            // With the default 1920x1080 cap, 4/3 gives min(1920, 1440) = 1440 and a size of
            // 1440x1080, while 16/9 gives 1920x1080.
            int longSide = Math.min(maxSize.a, Math.round(maxSize.b * longOverShort));
            return new MTCamera.l(longSide, Math.round(longSide / longOverShort));
        }

        /**
         * Setters change the single instance made in the constructor, and build returns that same
         * object, so a setter called after build still alters it.
         */
        public static class CameraConfigBuilderImpl {
            private final CameraConfigBuilder built;

            public CameraConfigBuilderImpl(@NonNull MTCamera.b_2 ratio) {
                built = new CameraConfigBuilder(ratio);
            }

            public CameraConfigBuilderImpl setMaxSize(@NonNull MTCamera.l maxSize) {
                // Sizes are landscape, with a as the long side and b as the short one, which is
                // how fittingSize reads them.
                built.maxSize = maxSize;
                return this;
            }

            public CameraConfigBuilderImpl setMarginTop(int marginTop) {
                built.marginTop = marginTop;
                return this;
            }

            public CameraConfigBuilder build() {
                return built;
            }
        }
    }

    /**
     * Fixed preview and picture sizes, with the sizes of the metering and focus areas.
     */
    public static class Config {
        private final MTCamera.b_2 ratio;
        private MTCamera.l previewSize;
        private MTCamera.l pictureSize;
        private int meteringAreaSize;
        private int focusAreaSize;

        private Config(MTCamera.b_2 ratio) {
            this.ratio = ratio;
        }

        /**
         * Same single-instance pattern as CameraConfigBuilderImpl; sizes that are never set stay
         * null.
         */
        public static class Builder {
            private final Config built;

            public Builder(@NonNull MTCamera.b_2 ratio) {
                built = new Config(ratio);
            }

            public Builder setPictureSize(@NonNull MTCamera.l size) {
                built.pictureSize = size;
                return this;
            }

            public Builder setPreviewSize(@NonNull MTCamera.l size) {
                built.previewSize = size;
                return this;
            }

            public Builder setMeteringAreaSize(int size) {
                built.meteringAreaSize = size;
                return this;
            }

            public Builder setFocusAreaSize(int size) {
                built.focusAreaSize = size;
                return this;
            }

            public Config build() {
                return built;
            }
        }
    }
}
