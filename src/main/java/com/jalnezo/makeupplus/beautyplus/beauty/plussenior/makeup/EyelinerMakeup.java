/*
 * Resolves the eyeliner layer from two files, a shape plist and a colour file. getEditor reads the
 * material id and a colour id from the FaceMakeupCache singleton and turns each into a small-part
 * path. It then loads the shape, attaches the colour wrapper and sets alpha from the cached
 * intensity index. apply writes the material id back to the cache and passes the part to the AR
 * controller, which works only after getEditor has loaded it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.ARAdjustController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.HairController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARAdjustPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataType;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.extra.PartColorWrapper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.PlistLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.MakeupResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.EditorPlistState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.util.MakeupPathUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.FaceMakeupCache;

public class EyelinerMakeup extends MakeupResolver {
    private ARAdjustPart plistData = null;
    /**
     * 20 * 1000 = 20000 is the colour id used when key 1001 holds no stored colour.
     */
    private final long defaultColorId = 20 * 1000;

    public EyelinerMakeup() {
        super(10);
    }

    @Override
    public boolean apply(ARAdjustController controller, HairController hairController) {
        if (controller == null) {
            return false;
        }
        // Nothing is applied or cached until getEditor has loaded a part whose data path
        // is non-null; otherwise apply returns false.
        if (plistData == null || plistData.getDataPath() == null) {
            return false;
        } else {
            if (active) {
                FaceMakeupCache.getInstance().setLongValue(10, materialId);
            } else {
                FaceMakeupCache.getInstance().setOptionValue(10, materialId);
            }
            if (enabled) {
                FaceMakeupCache.getInstance().setPartValue(type, materialId);
            }
            controller.applyPlistData(plistData);
            return true;
        }
    }

    @Override
    public EditorPlistState getEditor() {
        EditorPlistState state = new EditorPlistState();

        materialId = FaceMakeupCache.getInstance().getLongValueDefault(10);
        // The default lookup gives -1 when nothing is stored, and the plain long value for key 10
        // is then used.
        if (materialId == -1L) {
            materialId = FaceMakeupCache.getInstance().getLongValue(10);
        }
        if (enabled) {
            FaceMakeupCache.getInstance().setTheme((ThemeMakeupConcrete) null);
        }
        clearNewSignIfNeeded();

        index = FaceMakeupCache.getInstance().getNativeIndex(materialId);
        // The colour selection has its own cache key and is independent of the shape's materialId.
        // The two ids map to paths through the same helper, using different part positions.
        long colorId = FaceMakeupCache.getInstance().getLongValueOr(1001, defaultColorId);
        String partPath = MakeupPathUtil.getSmallPartPath(PartPosition.EYE_LINER, materialId);
        String partColorPath = MakeupPathUtil.getSmallPartPath(PartPosition.EYE_LINER_COLOR, colorId);

        plistData = PlistLoader.loadPlist(ARPlistDataType.EYELINER, partPath);
        // The colour wrapper is loaded before the shape is checked, so it is loaded even if the
        // shape is null. It is attached only when a shape exists, and is passed on as returned,
        // even if null.
        PartColorWrapper colorWrapper = PlistLoader.loadExtra(partColorPath);
        if (plistData != null) {
            plistData.setExtraParam(colorWrapper);
            // A -1 index is replaced by the part count and cached; for example, 80 becomes alpha
            // 0.8.
            if (index == -1) {
                index = plistData.getPartCount();
                FaceMakeupCache.getInstance().setNativeIndex(materialId, index);
            }
            plistData.setAlpha(index / 100.0f);
            FaceMakeupCache.getInstance().setNativeIndexOther(materialId, index);
        }
        state.setPlistData(plistData);
        state.setEnabled(plistData != null);
        state.setLocked(enabled);
        return state;
    }
}
