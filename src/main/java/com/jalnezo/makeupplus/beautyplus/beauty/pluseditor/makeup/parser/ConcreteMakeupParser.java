/*
 * Turns a list of theme makeup part configs into plist data for real-time makeup, returned in a
 * ConcreteMakeupResult. resolve walks the configs in order and maps each one to a PartPosition. It
 * then builds the part's real-time path and alpha and loads the part through PlistLoader. Mouth
 * and watermark parts use their own loaders. Blusher, eyebrow, eyeliner and eyelash each arrive as
 * a base part and a color part, which are held in a ConcretePartState until both paths are known
 * and then loaded together, with the color as extra data. The first failed load ends the loop, and
 * the result comes back marked ready with no materials set.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.parser;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARAdjustPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.extra.PartColorWrapper;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.extra.ARWatermark;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcreteConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.PlistLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.StrengthCalc;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ParamResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ResolveResult;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.MouthType;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.util.MakeupPathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no per-call fields of its own; all pairing state is local to resolve.
 */
public class ConcreteMakeupParser extends ParamResolver<ConcreteMakeupParser.ConcreteMakeupInput, ConcreteMakeupParser.ConcreteMakeupResult> {

    private static final String logTag = "Debug_" + ConcreteMakeupParser.class.getSimpleName();

    @Override
    public ConcreteMakeupResult resolve(ConcreteMakeupInput input) {
        List<ThemeMakeupConcreteConfig> configs = input.configs;
        int filterLevel = input.filterLevel;
        boolean supportHair = input.supportHair;

        ConcreteMakeupResult resolveResult = new ConcreteMakeupResult();

        List<ARPlistDataBase> makeupDataList = new ArrayList<>();
        // A fresh state is made for each split part on every call. A pair completes only when both
        // halves appear in the same configs list, in either order.
        ConcretePartState blusher = new ConcretePartState(PartPosition.BLUSHER);
        ConcretePartState eyeBrow = new ConcretePartState(PartPosition.EYE_BROW);
        ConcretePartState eyeLiner = new ConcretePartState(PartPosition.EYE_LINER);
        ConcretePartState eyeLash = new ConcretePartState(PartPosition.EYE_LASH);

        //是否有部分数据丢失
        boolean isDataLost = false;

        // For example, EYE_BROW followed by EYE_BROW_COLOR stores path and alpha on the first
        // pass. On the second pass it stores colorPath and materialId, at which point isComplete
        // turns true and the brow is loaded.
        for (ThemeMakeupConcreteConfig config : configs) {
            if (!config.getSupportReal()) {
                Debug.e(logTag, "parse nonsupport real part,skip parse materialId=" + config.getPartMaterialId());
                continue;
            }

            ThemeMakeupMaterial m = config.getThemeMakeupMaterial();
            // The native position is tried first, and only an UNKNOWN result falls back to the
            // partPosition field. A part that is still UNKNOWN after both checks is logged and
            // skipped without counting as lost.
            PartPosition position = PartPosition.getByNativeValue(m.getNativePosition());
            if (position == PartPosition.UNKNOWN) {
                //nativePosition无法识别时,尝试读取partPosition字段
                position = PartPosition.get(m.getPartPosition());
            }

            final long materialId = m.getMaterialId();

            if (position == PartPosition.UNKNOWN) {
                Debug.e(logTag, "parse unknown part,partPosition=" + m.getPartPosition()
                        + ",nativePosition=" + m.getNativePosition() + "materialId=" + materialId);

                continue;
            }

            // Skipped parts, like the unsupported-real ones above, never set isDataLost, so they
            // cannot fail the whole parse.
            if (position == PartPosition.BEAUTY_DEGREE || position == PartPosition.AR) {
                //AR及美型部位已弃用,跳过解析
                Debug.e(logTag, "parse deprecated part:" + position);
                continue;
            } else if (position == PartPosition.HAIR && !supportHair) {
                Debug.e(logTag, "parse HAIR part,id=" + materialId + ",but mark supportHair=false");
                continue;
            }

            Debug.c(logTag, "parse part:" + position + ",id=" + materialId);
            String partPath = MakeupPathUtil.getRealtimePartPath(position, materialId);

            //实时拍照实际需要的alpha
            int alpha = StrengthCalc.toPercent(filterLevel, config.getRealFilter());
            // alpha is computed for every part, but only the base half of a split part stores it.
            // That stored value is the one used for the combined load.
            ARAdjustPart data;
            // Stays null except for the four split parts, which is how the code below tells a pair
            // apart from a standalone part.
            ConcretePartState intermediateState = null;

            // For split parts, the base half supplies the path and alpha, and the color half
            // supplies colorPath and the materialId.
            switch (position) {
                case BLUSHER:
                case BLUSHER_COLOR:
                    //腮红拆成两部分
                    if (position == PartPosition.BLUSHER) {
                        blusher.path = partPath;
                        blusher.alpha = alpha;
                    } else {
                        blusher.colorPath = partPath;
                        blusher.materialId = materialId;
                    }

                    intermediateState = blusher;
                    break;
                case EYE_BROW:
                case EYE_BROW_COLOR:
                    //眉毛拆成两部分
                    if (position == PartPosition.EYE_BROW) {
                        eyeBrow.path = partPath;
                        eyeBrow.alpha = alpha;
                    } else {
                        eyeBrow.colorPath = partPath;
                        eyeBrow.materialId = materialId;
                    }

                    intermediateState = eyeBrow;
                    break;
                case EYE_LINER:
                case EYE_LINER_COLOR:
                    //眼线拆成两部分
                    if (position == PartPosition.EYE_LINER) {
                        eyeLiner.path = partPath;
                        eyeLiner.alpha = alpha;
                    } else {
                        eyeLiner.colorPath = partPath;
                        eyeLiner.materialId = materialId;
                    }

                    intermediateState = eyeLiner;
                    break;
                case EYE_LASH:
                case EYE_LASH_COLOR:
                    //睫毛拆成两部分
                    if (position == PartPosition.EYE_LASH) {
                        eyeLash.path = partPath;
                        eyeLash.alpha = alpha;
                    } else {
                        eyeLash.colorPath = partPath;
                        eyeLash.materialId = materialId;
                    }

                    intermediateState = eyeLash;
                    break;
                // The mouth plist is loaded with the mouth type carried by this config, not by the
                // input.
                case MOUTH:
                    //嘴唇特殊处理
                    data = PlistLoader.loadMouthPlist(partPath, MouthType.get(config.getMouthType()));
                    if (applyIntensity(data, alpha)) {
                        makeupDataList.add(data);
                    } else {
                        isDataLost = true;
                    }

                    break;
                // The watermark never goes into makeupDataList and never marks loss here; a later
                // WATERMARK entry replaces an earlier one.
                case WATERMARK:
                    //水印特殊处理
                    resolveResult.setWatermark(loadWatermark(partPath));
                    break;
                default:
                    // Every other recognised position is loaded as a single plist of the type its
                    // position names. A false result from applyIntensity is what marks the part as
                    // lost.
                    data = PlistLoader.loadPlist(position.getARPlistDataType(), partPath);
                    if (applyIntensity(data, alpha)) {
                        //设置数据是否受到瘦脸（大眼）的隐式影响
                        data.setLocked(m.getFollowFaceLift());

                        makeupDataList.add(data);
                    } else {
                        //部分数据丢失
                        isDataLost = true;
                    }
                    //其它直接加
                    break;
            }

            //中间状态形成了有效数据组，则添加数据
            if (intermediateState != null && intermediateState.isComplete()) {
                // Loads from the stored base path with the stored base alpha, not the current
                // entry's values. If a half appears again after the pair is complete, its fields
                // are overwritten and the pair is loaded and added once more.
                data = PlistLoader.loadPlist(intermediateState.position.getARPlistDataType(), intermediateState.path);

                PartColorWrapper extraData = PlistLoader.loadExtra(intermediateState.colorPath);

                if (applyIntensityWithExtra(data, extraData, intermediateState.alpha)) {
                    makeupDataList.add(data);
                } else {
                    //部分数据丢失
                    isDataLost = true;
                }
            }

            // Checked after each part, so the loop stops at the first loss and later configs are
            // not parsed. For a pair, the log names both paths, since either half may be the
            // missing one.
            if (isDataLost) {
                if (intermediateState != null) {
                    Debug.b(logTag, "parseError(material lost)," + "partPath=[" + intermediateState.path + "]");
                    Debug.b(logTag, "parseError(material lost)," + "partColorPath=[" + intermediateState.colorPath + "]");
                } else {
                    Debug.b(logTag, "parseError(material lost)," + "partPosition=" + position + ",materialId=" + materialId
                            + "，materialPath=" + partPath);
                }

                break;
            }
        }

        // On loss the result is marked ready but carries no materials and have3D stays false. A
        // watermark parsed before the loss stays set.
        if (isDataLost) {
            resolveResult.setReady(true);

            return resolveResult;
        }

        // have3D becomes true at the first loaded part that needs a 3D face.
        for (ARPlistDataBase d : makeupDataList) {
            if (d.requiresFace3D()) {
                resolveResult.setHave3D(true);
                break;
            }
        }

        Debug.c(logTag, "parse success,makeupDataList.size()="
                + makeupDataList.size() + ",have3D=" + resolveResult.getHave3D() + ",watermark=" + resolveResult.getWatermark());

        resolveResult.setMaterials(makeupDataList);

        return resolveResult;
    }

    /**
     * Adds the watermark and the 3D flag to the common result; have3D can only become true on a
     * successful parse.
     */
    public static class ConcreteMakeupResult extends ResolveResult {
        private ARWatermark watermark;
        private boolean have3D;

        public void setWatermark(ARWatermark watermark) {
            this.watermark = watermark;
        }

        public void setHave3D(boolean have3D) {
            this.have3D = have3D;
        }

        public ARWatermark getWatermark() {
            return watermark;
        }

        public boolean getHave3D() {
            return have3D;
        }
    }

    /**
     * Fields are package-private and read directly by resolve. filterLevel feeds each part's alpha
     * through StrengthCalc, and supportHair gates HAIR parts.
     */
    public static class ConcreteMakeupInput {
        List<ThemeMakeupConcreteConfig> configs;
        int filterLevel;
        boolean supportHair;

        public ConcreteMakeupInput(List<ThemeMakeupConcreteConfig> configs,
                                   int filterLevel, boolean supportHair) {
            this.configs = configs;
            this.filterLevel = filterLevel;
            this.supportHair = supportHair;
        }
    }

    /**
     * Collects the two halves of a split part across loop iterations. position is fixed at
     * construction to the base position, whose plist type is used for the combined load.
     */
    private static class ConcretePartState {
        String path;
        String colorPath;
        PartPosition position;
        long materialId;
        int alpha;

        ConcretePartState(PartPosition position) {
            this.position = position;
        }

        /**
         * The pair counts as complete once both halves have a path, whatever order they came in.
         */
        boolean isComplete() {
            return path != null && colorPath != null;
        }
    }
}
