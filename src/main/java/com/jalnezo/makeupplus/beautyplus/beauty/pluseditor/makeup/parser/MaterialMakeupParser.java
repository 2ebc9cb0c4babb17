/*
 * Turns a list of theme makeup materials into plist data for real-time makeup, returned in a
 * MaterialMakeupResult that also lists any materials whose files failed to load. resolve maps each
 * material to a PartPosition, builds its real-time path and loads it through PlistLoader with the
 * material's own real-time alpha. Mouth parts use the input's mouth type, and watermark parts use
 * their own loader. Blusher, eyebrow, eyeliner and eyelash come as base and color halves, gathered
 * in a MaterialPartState and loaded together once both are present. A failed load does not stop
 * the loop, so every material is tried and all losses are collected before the result is returned.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.parser;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARAdjustPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.extra.PartColorWrapper;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.extra.ARWatermark;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.PlistLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ParamResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ResolveResult;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.MouthType;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.util.MakeupPathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no per-call fields of its own; all pairing state and the loss list are local to resolve.
 */
public class MaterialMakeupParser extends ParamResolver<MaterialMakeupParser.MaterialMakeupInput, MaterialMakeupParser.MaterialMakeupResult> {
    private static final String logTag = "Debug_" + MaterialMakeupParser.class.getSimpleName();

    @Override
    public MaterialMakeupResult resolve(MaterialMakeupInput input) {
        List<ThemeMakeupMaterial> materials = input.materials;
        MouthType mouthType = input.mouthType;

        MaterialMakeupResult resolveResult = new MaterialMakeupResult();

        List<ARPlistDataBase> makeupDataList = new ArrayList<>();
        MaterialPartState blusher = new MaterialPartState(PartPosition.BLUSHER, PartPosition.BLUSHER_COLOR);
        MaterialPartState eyeBrow = new MaterialPartState(PartPosition.EYE_BROW, PartPosition.EYE_BROW_COLOR);
        MaterialPartState eyeLiner = new MaterialPartState(PartPosition.EYE_LINER, PartPosition.EYE_LINER_COLOR);
        MaterialPartState eyeLash = new MaterialPartState(PartPosition.EYE_LASH, PartPosition.EYE_LASH_COLOR);

        // Capacity matches the input size. A non-empty list at the end is what marks the parse as
        // failed.
        List<ThemeMakeupMaterial> lostMaterials = new ArrayList<>(materials.size());

        for (ThemeMakeupMaterial m : materials) {
            // Only the partPosition field is read here, with no native-position fallback and no
            // skip for particular positions. Any position not named in the switch, UNKNOWN
            // included, reaches the default branch.
            PartPosition position = PartPosition.get(m.getPartPosition());
            final long materialId = m.getMaterialId();
            Debug.c(logTag, "parse part:" + position + ",id=" + materialId);
            String materialPath = MakeupPathUtil.getRealtimePartPath(position, materialId);

            boolean isFailParse = false;
            // alpha comes from the material itself rather than from a filter level. For split
            // parts it is stored from just one half, the one each case below assigns it on.
            int alpha = m.getAlphaForRealTimeMakeup();
            ARAdjustPart data;
            // Non-null only for the four split parts. Besides selecting the combined load below,
            // it keeps the standalone loss handling from also firing for a pair.
            MaterialPartState intermediateState = null;

            switch (position) {
                case BLUSHER:
                case BLUSHER_COLOR:
                    // Each half also stores its ThemeMakeupMaterial, so a failed combined load can
                    // report which half was missing.
                    if (position == PartPosition.BLUSHER) {
                        blusher.path = materialPath;
                        blusher.material = m;
                    } else {
                        blusher.colorPath = materialPath;
                        blusher.materialId = materialId;
                        blusher.alpha = alpha;
                        blusher.colorMaterial = m;
                    }

                    intermediateState = blusher;
                    break;
                case EYE_BROW:
                case EYE_BROW_COLOR:
                    if (position == PartPosition.EYE_BROW) {
                        eyeBrow.path = materialPath;
                        eyeBrow.alpha = alpha;
                        eyeBrow.material = m;
                    } else {
                        eyeBrow.colorPath = materialPath;
                        eyeBrow.materialId = materialId;
                        eyeBrow.colorMaterial = m;
                    }

                    intermediateState = eyeBrow;
                    break;
                case EYE_LINER:
                case EYE_LINER_COLOR:
                    if (position == PartPosition.EYE_LINER) {
                        eyeLiner.path = materialPath;
                        eyeLiner.alpha = alpha;
                        eyeLiner.material = m;
                    } else {
                        eyeLiner.colorPath = materialPath;
                        eyeLiner.materialId = materialId;
                        eyeLiner.colorMaterial = m;
                    }

                    intermediateState = eyeLiner;
                    break;
                case EYE_LASH:
                case EYE_LASH_COLOR:
                    if (position == PartPosition.EYE_LASH) {
                        eyeLash.path = materialPath;
                        eyeLash.alpha = alpha;
                        eyeLash.material = m;
                    } else {
                        eyeLash.colorPath = materialPath;
                        eyeLash.materialId = materialId;
                        eyeLash.colorMaterial = m;
                    }

                    intermediateState = eyeLash;
                    break;
                // The single mouth type from the input is used for every mouth material.
                case MOUTH:
                    Debug.c(logTag, "parse part:" + position + ",mouthType=" + mouthType);
                    data = PlistLoader.loadMouthPlist(materialPath, mouthType);
                    if (applyIntensity(data, alpha)) {
                        makeupDataList.add(data);
                    } else {
                        isFailParse = true;
                    }
                    break;
                // A watermark never counts as a loss here, and a later watermark replaces an
                // earlier one.
                case WATERMARK:
                    resolveResult.setWatermark(loadWatermark(materialPath));
                    break;
                default:
                    // Covers every other position. The loaded data is marked locked from the
                    // material's followFaceLift setting before it is kept.
                    data = PlistLoader.loadPlist(position.getARPlistDataType(), materialPath);
                    if (applyIntensity(data, alpha)) {
                        data.setLocked(m.getFollowFaceLift());

                        makeupDataList.add(data);
                    } else {
                        isFailParse = true;
                    }
                    break;
            }

            //中间状态形成了有效数据组，则添加数据
            if (intermediateState != null && intermediateState.isComplete()) {
                // Uses the stored base path and alpha. If a half arrives again after the pair is
                // complete, its fields are overwritten and the pair is loaded and added once more.
                data = PlistLoader.loadPlist(intermediateState.position.getARPlistDataType(), intermediateState.path);
                PartColorWrapper extraData = PlistLoader.loadExtra(intermediateState.colorPath);

                if (applyIntensityWithExtra(data, extraData, intermediateState.alpha)) {
                    makeupDataList.add(data);
                } else {
                    // When the combined load fails, isPlistUsable and isExtraUsable decide which
                    // half to blame, so one or both materials may be added to the loss list.
                    if (!isPlistUsable(data)) {
                        lostMaterials.add(intermediateState.material);
                        Debug.b(logTag, "parseError(material lost)," + "partPath=[" + intermediateState.path + "]");
                    }

                    if (!isExtraUsable(extraData)) {
                        lostMaterials.add(intermediateState.colorMaterial);
                        Debug.b(logTag, "parseError(material lost)," + "partColorPath=[" + intermediateState.colorPath + "]");
                    }

                    // isFailParse is set for the pair too, but the check below ignores it because
                    // intermediateState is non-null.
                    isFailParse = true;
                }
            }

            // Standalone losses add the current material. A half that never meets its partner is
            // never loaded and is not reported as lost.
            if (isFailParse && intermediateState == null) {
                lostMaterials.add(m);

                Debug.b(logTag, "parseError(material lost)," + "partPosition=" + position + ",materialId=" + materialId
                        + "，materialPath=" + materialPath);
            }
        }

        // Any loss returns early: the result is marked ready with the lost list, no materials and
        // have3D left false.
        if (!lostMaterials.isEmpty()) {
            resolveResult.setReady(true);
            resolveResult.setLostMaterials(lostMaterials);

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
                + makeupDataList.size() + ",have3D=" + resolveResult.isHave3D());

        resolveResult.setMaterials(makeupDataList);

        return resolveResult;
    }

    /**
     * Adds the watermark, the lost materials and the 3D flag to the common result; lostMaterials
     * stays null after a successful parse.
     */
    public static class MaterialMakeupResult extends ResolveResult {
        private ARWatermark watermark;
        private List<ThemeMakeupMaterial> lostMaterials;
        private boolean have3D;

        public void setWatermark(ARWatermark watermark) {
            this.watermark = watermark;
        }

        public void setLostMaterials(List<ThemeMakeupMaterial> lostMaterials) {
            this.lostMaterials = lostMaterials;
        }

        public void setHave3D(boolean have3D) {
            this.have3D = have3D;
        }

        public ARWatermark getWatermark() {
            return watermark;
        }

        public boolean isHave3D() {
            return have3D;
        }

        public List<ThemeMakeupMaterial> getLostMaterials() {
            return lostMaterials;
        }
    }

    /**
     * materials is walked in order, and mouthType applies to every MOUTH material in it.
     */
    public static class MaterialMakeupInput {
        List<ThemeMakeupMaterial> materials;
        MouthType mouthType;

        public MaterialMakeupInput(List<ThemeMakeupMaterial> materials, MouthType mouthType) {
            this.materials = materials;
            this.mouthType = mouthType;
        }
    }

    /**
     * Gathers a base and color pair across iterations; material and colorMaterial let a failed
     * load be traced back to its source.
     */
    private static class MaterialPartState {
        String path;
        String colorPath;
        PartPosition position;
        PartPosition colorPosition;
        long materialId;
        int alpha;

        ThemeMakeupMaterial material;
        ThemeMakeupMaterial colorMaterial;

        MaterialPartState(PartPosition position, PartPosition colorPosition) {
            this.position = position;
            this.colorPosition = colorPosition;
        }

        /**
         * The pair counts as complete as soon as both paths are set, whatever order the halves
         * came in.
         */
        boolean isComplete() {
            return path != null && colorPath != null;
        }
    }
}
