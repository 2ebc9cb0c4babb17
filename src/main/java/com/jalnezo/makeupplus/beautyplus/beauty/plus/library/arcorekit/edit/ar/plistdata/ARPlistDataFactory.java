/*
 * Defines how plist parts are created from a spec and how the extra color parameter is parsed, and
 * provides a default implementation. A spec is built through ARPlistDataSpecBuilder (type, path,
 * mouth type, tag) or by a preset, which fixes a type and an asset path and uses an empty tag.
 * DEFAULT.createPart picks the part class from the spec's type, applies any type-specific setup,
 * and then calls initialize with the type, path and tag. The spec holds a reference to its
 * builder, so later builder changes show through in the spec.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.extra.PartColorWrapper;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.subtype.ARMouthType;

/**
 * 创建 ARPlistData 的工厂类接口。
 * 默认实现为 {@link #DEFAULT}。
 */
public interface ARPlistDataFactory {
    <T extends ARPlistDataBase> T createPart(ARPlistDataSpec spec);
    /**
     * The default implementation makes a new PartColorWrapper for each call and fills it through
     * parse.
     */
    PartColorWrapper createExtraParam(String param);

    /**
     * 创建所需的配置
     */
    class ARPlistDataSpec {
        /**
         * The spec keeps the builder object itself, not a copy, and DEFAULT reads its fields
         * directly.
         */
        private ARPlistDataSpecBuilder config;
        /**
         * The constructor is private, so specs can only come from build.
         */
        private ARPlistDataSpec(ARPlistDataSpecBuilder config) {
            this.config = config;
        }
        public static class ARPlistDataPresets {
            /**
             * 预设配置
             */

            // 橡皮擦起始点。
            public static ARPlistDataSpec createEraserStart() {
                return create(ARPlistDataType.ERASER_START, "arcorekit/arplistdata/eraser/eraser_start.mtdata");
            }

            // 橡皮擦结束点。
            public static ARPlistDataSpec createEraserEnd() {
                return create(ARPlistDataType.ERASER_END, "arcorekit/arplistdata/eraser/eraser_end.mtdata");
            }

            // 祛痘
            public static ARPlistDataSpec createRemoveSpots() {
                return create(ARPlistDataType.REMOVE_SPOTS, "arcorekit/arplistdata/remove_spots.mtdata");
            }

            // 去眉毛
            public static ARPlistDataSpec createRemoveEyebrows() {
                return create(ARPlistDataType.REMOVE_EYEBROWS, "arcorekit/arplistdata/remove_eyebrows.mtdata");
            }

            // 瘦脸
            public static ARPlistDataSpec createFaceLift() {
                return create(ARPlistDataType.FACE_LIFT, "arcorekit/arplistdata/facelift/facelift.mtdata");
            }

            // 实时瘦脸
            public static ARPlistDataSpec createFaceLiftRealTime() {
                // Uses the same FACE_LIFT type as createFaceLift, so both give the same part class
                // and differ only in asset path.
                return create(ARPlistDataType.FACE_LIFT, "arcorekit/arplistdata/facelift/facelift_real_time.mtdata");
            }

            // 染发画笔
            public static ARPlistDataSpec createHairDaub() {
                return create(ARPlistDataType.HAIR_DAUB, "arcorekit/arplistdata/hairdaub/hair_daub.mtdata");
            }

            // 半脸
            public static ARPlistDataSpec createHalfFace() {
                return create(ARPlistDataType.HALF_FACE, "arcorekit/arplistdata/half_face.mtdata");
            }

            /**
             * Shared by every preset: the mouth type stays null and the tag is the empty string.
             */
            private static ARPlistDataSpec create(ARPlistDataType type, String path) {
                return new ARPlistDataSpecBuilder()
                        .setType(type)
                        .setPath(path)
                        .setTag("")
                        .build();
            }
        }
        public static class ARPlistDataSpecBuilder {
            private ARPlistDataType type;
            private String path;
            /**
             * Only the MOUTH branch of DEFAULT reads this.
             */
            private ARMouthType mouthType;
            private String tag;

            public ARPlistDataSpecBuilder setType(ARPlistDataType type) {
                this.type = type;
                return this;
            }

            public ARPlistDataSpecBuilder setMouthType(ARMouthType mouthType) {
                this.mouthType = mouthType;
                return this;
            }

            public ARPlistDataSpecBuilder setPath(String path) {
                this.path = path;
                return this;
            }

            public ARPlistDataSpecBuilder setTag(String tag) {
                this.tag = tag;
                return this;
            }

            public ARPlistDataSpec build() {
                return new ARPlistDataSpec(this);
            }
        }
    }

    public static final ARPlistDataFactory DEFAULT = new ARPlistDataFactory() {
        @Override
        public <T extends ARPlistDataBase> T createPart(ARPlistDataSpec spec) {
            // A null spec, or a spec without a type, gives null instead of a part, so callers must
            // check the result.
            if (spec == null) {
                return null;
            }
            ARPlistDataType type = spec.config.type;
            if (type == null) {
                return null;
            }
            ARPlistDataBase part;
            // Each branch leaves part non-null, because default covers every other type with a
            // plain ARAdjustPart.
            switch (type) {
                case ERASER_START:
                case ERASER_END:
                // These three types share AREraserPart, which sets no values of its own.
                case REMOVE_EYEBROWS: {
                    part = new AREraserPart();
                    break;
                }
                case REMOVE_SPOTS: {
                    part = new ARCheckPart();
                    break;
                }
                case FACE_LIFT: {
                    part = new FaceLiftPlistData();
                    break;
                }
                case EYESHADOW: {
                    part = new EyeShadowPlistData();
                    break;
                }
                case MAKEUP_FIRST:
                case MAKEUP_BACK: {
                    ARMakeupPart p = new ARMakeupPart();
                    // This sets overlayEnabled to false along with its dirty bit, so the first
                    // applyCustom writes false to type 5 controls.
                    p.setOverlayEnabled(false);
                    part = p;
                    break;
                }
                case HAIR: {
                    part = new ARHairPart();
                    break;
                }
                case MOUTH: {
                    ARMouthPart p = new ARMouthPart();
                    // This is the builder's mouthType, which stays null unless setMouthType was
                    // called.
                    p.setMouthType(spec.config.mouthType);
                    part = p;
                    break;
                }
                case HAIR_DAUB: {
                    part = new ARHairDaubPart();
                    break;
                }

                case WATERMARK: {
                    part = new ARWatermarkPart();
                    break;
                }

                case BEAUTY: {
                    part = new BeautyPlistData();
                    break;
                }

                default: {
                    part = new ARAdjustPart();
                    break;
                }
            }
            // initialize runs for every created part, after the type-specific setup above.
            part.initialize(type, spec.config.path, spec.config.tag);
            // The cast is unchecked, so the caller's T must match the class chosen by type; for
            // example, assigning the result of a MOUTH spec to an ARHairPart throws
            // ClassCastException at the call site.
            return (T) part;
        }

        @Override
        public PartColorWrapper createExtraParam(String param) {
            PartColorWrapper partColorWrapper = new PartColorWrapper();
            partColorWrapper.parse(param);
            return partColorWrapper;
        }
    };
}
