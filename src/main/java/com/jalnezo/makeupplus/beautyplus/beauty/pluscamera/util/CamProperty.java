/*
 * Defines camera settings as enums that map stored integer codes to UI resources, analytics labels
 * and camera configuration. Each get(int) scans values() and falls back to a default constant for
 * unknown codes, so it never returns null. PreviewRatio builds its camera configs and render-size
 * limits once, when the enum is initialised, using the device tier from DeviceLevel and a margin
 * derived from a_2.j().
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.util.c.a_2;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.CameraKit;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.DeviceLevel;

public class CamProperty {
    public enum FlashMode {
        /**
         * The codes are 0 and 3, not consecutive. sdkFlashMode holds the string form of each mode.
         */
        CLOSE(0, R.drawable.camera_flash_off_ibtn_normal, "off"),
        LIGHT(3, R.drawable.camera_flash_always_ibtn_normal, "torch");
        public int value;
        @DrawableRes
        public int resId;
        public String sdkFlashMode;

        FlashMode(int value, @DrawableRes int resId, String sdkFlashMode) {
            this.value = value;
            this.resId = resId;
            this.sdkFlashMode = sdkFlashMode;
        }

        /**
         * Unknown codes, such as 1 or 2, fall back to CLOSE.
         */
        public static FlashMode get(int value) {
            for (FlashMode flashMode : values()) {
                if (flashMode.value == value) {
                    return flashMode;
                }
            }
            return CLOSE;
        }
    }

    public enum DelayMode {
        /**
         * For each constant, value and delayedMode are equal (0, 1 and 2). statisticsValue is the
         * delay label that logPhotoTakenEvent sends.
         */
        NORMAL(0, R.string.setting_delay_close, R.drawable.camera_later_off_ibtn_sel,
                "延时关", 0), TIMING_3(1, R.string.setting_delay_three, R.drawable.camera_later_3s_ibtn_sel,
                "3s", 1), TIMING_6(2, R.string.setting_delay_six,
                R.drawable.camera_later_6s_ibtn_sel, "6s", 2);

        public int value;
        @StringRes
        public int checkTipTextId;
        @DrawableRes
        public int resId;
        public String statisticsValue;
        public int delayedMode;

        DelayMode(int value, int checkTipTextId, int resId, String statisticsValue, int delayedMode) {
            this.value = value;
            this.checkTipTextId = checkTipTextId;
            this.resId = resId;
            this.statisticsValue = statisticsValue;
            this.delayedMode = delayedMode;
        }

        /**
         * Any code other than 0, 1 or 2 yields NORMAL.
         */
        public static DelayMode get(int value) {
            for (DelayMode delayMode : values()) {
                if (delayMode.value == value) {
                    return delayMode;
                }
            }
            return NORMAL;
        }
    }

    public enum PreviewRatio {
        /**
         * _4_3 and _1_1 pass the same setMaxSize limit, built from 1920 and 1440, while
         * FULL_SCREEN uses 1920 and 1080.
         */
        _4_3(0,
                new CameraKit.CameraConfigBuilder.CameraConfigBuilderImpl(MTCamera.c_2.e)
                        .setMaxSize(new MTCamera.l(1920, 1440)).build(),
                getMaxRenderSize_4_3(), "4:3"),
        /**
         * _1_1 reuses the render-size object of _4_3, which needs _4_3 declared first so it is
         * already assigned. The top margin here is computed only once, at enum initialisation.
         */
        _1_1(1,
                new CameraKit.CameraConfigBuilder.CameraConfigBuilderImpl(MTCamera.c_2.f)
                        .setMaxSize(new MTCamera.l(1920, 1440)).setMarginTop(getPreviewMarginTopFor_1_1()).build(),
                _4_3.mMaxRenderSize, "1:1"),

        FULL_SCREEN(2, new CameraKit.CameraConfigBuilder.
                CameraConfigBuilderImpl(MTCamera.c_2.a).
                setMaxSize(new MTCamera.l(1920, 1080)).build(),
                getMaxRenderSize_16_9(), "全屏");

        private int mValue;
        private CameraKit.CameraConfigBuilder mCameraSizeConfig;
        private MTCamera.l mMaxRenderSize;
        private String mStatisticsValue;

        PreviewRatio(int value,
                     CameraKit.CameraConfigBuilder sizeConfig,
                     MTCamera.l maxRenderSize, String statisticsValue) {
            mValue = value;
            mCameraSizeConfig = sizeConfig;
            mMaxRenderSize = maxRenderSize;
            mStatisticsValue = statisticsValue;
        }

        @NonNull
        private static MTCamera.l getMaxRenderSize_4_3() {
            // The low-end tier is tested first, so a device that reports both tiers gets the 800,
            // 600 size. The result stays fixed for the process because the enum is built once.
            if (DeviceLevel.isLowEndDevice()) {
                return new MTCamera.l(800, 600);
            }

            if (DeviceLevel.isMidEndDevice()) {
                return new MTCamera.l(960, 720);
            }

            return new MTCamera.l(1280, 960);
        }

        @NonNull
        private static MTCamera.l getMaxRenderSize_16_9() {
            if (DeviceLevel.isLowEndDevice()) {
                return new MTCamera.l(864, 480);
            }

            if (DeviceLevel.isMidEndDevice()) {
                return new MTCamera.l(960, 540);
            }

            return new MTCamera.l(1280, 720);
        }

        // Half of the height difference between a 4:3 area and a square of the screen width
        private static int getPreviewMarginTopFor_1_1() {
            // With screenWidth 1080: 1080 * 4 / 3 = 1440, minus 1080 is 360, halved gives 180.
            // Integer division truncates at each step.
            final int screenWidth = a_2.j();
            return (screenWidth * 4 / 3 - screenWidth) / 2;
        }

        /**
         * Codes outside 0 to 2 fall back to _4_3.
         */
        public static PreviewRatio get(int value) {
            for (PreviewRatio previewRatio : values()) {
                if (previewRatio.mValue == value) {
                    return previewRatio;
                }
            }
            return _4_3;
        }

        @NonNull
        public CameraKit.CameraConfigBuilder getCameraSizeConfig() {
            return mCameraSizeConfig;
        }

        @NonNull
        public MTCamera.l getMaxRenderSize() {
            return mMaxRenderSize;
        }

        public String getStatisticsValue() {
            return mStatisticsValue;
        }

        public int getValue() {
            return mValue;
        }
    }
}
