/*
 * Base for resolvers that turn a ThemeMakeupMaterial into AR plist parts and apply them to the
 * adjust and hair controllers. Identity is the integer type alone: equals and hashCode compare
 * only type, so two resolvers of the same type count as one in sets and maps. Subclasses supply
 * apply and getEditor and read part files with loadPart or loadMouth for the current materialId.
 * They call clearNewSignIfNeeded to reset the material's new flag and save it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.ARAdjustController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.HairController;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARAdjustPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARMouthPart;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.PlistLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.MouthType;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.EditorPlistState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupMaterialStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.util.MakeupPathUtil;

/**
 * 这个类 负责解析彩妆的 {@link ThemeMakeupMaterial} 到所需的 plist 信息<br>
 * 每一个{@link MakeupResolver} 所负责解析的类型必须是唯一的
 *
 */
public abstract class MakeupResolver {
    protected int type;
    /**
     * level starts at 1 and index at -1; enabled, active and needsRefresh change through the
     * setters, with needsRefresh written by setNeedShow.
     */
    protected int level = 1;
    protected boolean enabled = true;
    protected long materialId;
    protected boolean needsRefresh = false;
    protected boolean active = true;
    protected int index = -1;
    private ThemeMakeupMaterial material;

    /**
     * make sure that type is unique
     *
     * @param type 类型
     */
    public MakeupResolver(int type) {
        this.type = type;
    }

    /**
     * Sets the update flag to "-1" and saves the material. A failing save is only printed, so the
     * in-memory flag stays changed while storage may keep the old value.
     */
    private void clearNewSign(ThemeMakeupMaterial tmm) {
        if (tmm == null) {
            return;
        }
        tmm.setUpdateFlag("-1");
        try {
            ThemeMakeupMaterialStore.saveMaterial(tmm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract boolean apply(ARAdjustController arac, HairController hc);

    public abstract EditorPlistState getEditor();

    /**
     * 获取ID
     */
    public long getMaterialId() {
        return materialId;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns true in this base; subclasses can override it to opt out.
     */
    public boolean isSupported() {
        return true;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMaterial(ThemeMakeupMaterial m) {
        this.material = m;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setNeedShow(boolean needShow) {
        this.needsRefresh = needShow;
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * Builds the path from the current materialId field and the part's plist type, so materialId
     * must be set first; returns null when the file is absent.
     */
    public ARAdjustPart loadPart(PartPosition pp) {
        String path = MakeupPathUtil.getSmallPartPath(pp, materialId);
        return PlistLoader.loadPlist(pp.getARPlistDataType(), path);
    }

    protected ARMouthPart loadMouth(String mouthPartPath, @NonNull MouthType mt) {
        return PlistLoader.loadMouthPlist(mouthPartPath, mt);
    }

    public ThemeMakeupMaterial getMaterial() {
        return this.material;
    }

    @Override
    public boolean equals(Object o) {
        // Any subclass with the same type is equal, whatever its class or material.
        return o instanceof MakeupResolver && ((MakeupResolver) o).type == this.type;
    }

    @Override
    public int hashCode() {
        return type;
    }

    /**
     * 清除新标识
     */
    protected void clearNewSignIfNeeded() {
        if (material == null) {
            return;
        }
        if (material.isNeedClearNewSign()) {
            clearNewSign(material);
        }
        // The need-clear flag is reset even when no save was attempted or the save failed, so a
        // later call will not retry.
        material.setNeedClearNewSign(false);
    }

    @Override
    public String toString() {
        // Example: a resolver of type 3 prints as its full class name followed by @3.
        return getClass().getName() + "@" + type;
    }
}
