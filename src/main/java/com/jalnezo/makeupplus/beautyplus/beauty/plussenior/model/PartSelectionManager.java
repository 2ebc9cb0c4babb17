/*
 * Keeps the ordered list of makeup parts offered for selection and marks each part selected from
 * the part signs in BeautySettingsStore. Parts 3 and 601 share one PartEntity: a sign on either
 * marks part 3, and unselecting either clears both signs. The constructor registers a
 * MaterialDownloadSubscriber with the default EventBus, so a material whose download state is
 * FINISH is passed to setMaterialSelected.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupMaterial;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ListUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.MaterialEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.configuration.PartEntity;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2.BeautySettingsStore;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PartSelectionManager {
    private List<PartEntity> parts;

    private PartSelectionManager() {
        this.parts = new ArrayList<>();
        EventBus.getDefault().register(new MaterialDownloadSubscriber());
    }

    public static PartSelectionManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Runs on every getParts call, so the selection follows the signs currently stored; an empty
     * list is left as it is.
     */
    private void refreshSelection() {
        if (ListUtils.isEmpty(this.parts)) {
            return;
        }
        for (PartEntity entity : this.parts) {
            boolean isSelect = BeautySettingsStore.isPartNewSign(entity.getId());
            int id = entity.getId();
            // part 3 is also shown as selected when 601 is
            if (!isSelect && id == 3) {
                isSelect = BeautySettingsStore.isPartNewSign(601);
            }
            entity.setIsSelect(isSelect);
        }
    }

    public void setPartUnselected(int categoryId) {
        // Both signs are cleared because refreshSelection would otherwise select part 3 again from
        // a 601 sign that was still set.
        if (categoryId == 601 || categoryId == 3) {
            PartEntity entity = PartEntity.getPartEntity(3);
            if (entity != null) {
                entity.setIsSelect(false);
            }
            BeautySettingsStore.setPartNewSign(601, false);
            BeautySettingsStore.setPartNewSign(3, false);
        } else {
            PartEntity entity = PartEntity.getPartEntity(categoryId);
            if (entity != null) {
                entity.setIsSelect(false);
            }
            BeautySettingsStore.setPartNewSign(categoryId, false);
        }
    }

    /**
     * Returns early unless MakeupMaterialChecker.isDownloadedAndUpdated accepts the material. The
     * sign is stored under the material's own position, so a 601 material stores 601 while the
     * entity shown is part 3; when no entity matches, nothing is stored.
     */
    public void setMaterialSelected(ThemeMakeupMaterial material) {
        if (!MakeupMaterialChecker.isDownloadedAndUpdated(material)) {
            return;
        }
        int nativePosition = material.getNativePosition();
        PartEntity entity;
        if (nativePosition == 601) {
            entity = PartEntity.getPartEntity(3);
        } else {
            entity = PartEntity.getPartEntity(nativePosition);
        }
        if (entity != null) {
            BeautySettingsStore.setPartNewSign(nativePosition, true);
            entity.setIsSelect(true);
        }
    }

    /**
     * Adds the 13 parts in display order only when the list is empty, then refreshes the selection
     * on every call, so callers get the same list object with current flags.
     */
    public List<PartEntity> getParts() {
        if (this.parts == null) {
            this.parts = new ArrayList<PartEntity>();
        }
        if (this.parts.size() <= 0) {
            this.parts.add(PartEntity.BEAUTY);
            this.parts.add(PartEntity.MOUTH);
            this.parts.add(PartEntity.EYELASH);
            this.parts.add(PartEntity.EYELINE);
            this.parts.add(PartEntity.EYEBROW);
            this.parts.add(PartEntity.EYEPUPIL);
            this.parts.add(PartEntity.BRONZERS);
            this.parts.add(PartEntity.BlUSHER);
            this.parts.add(PartEntity.FOUNDATION);
            this.parts.add(PartEntity.DOUBLEEYELID);
            this.parts.add(PartEntity.EYE);
            this.parts.add(PartEntity.HAIRCOLOR);
            this.parts.add(PartEntity.ACCESSORIES);
        }
        refreshSelection();
        return this.parts;
    }

    private static class InstanceHolder {
        static final PartSelectionManager instance;

        static {
            instance = new PartSelectionManager();
        }
    }

    /**
     * Inner class so it can call the outer setMaterialSelected; with no thread mode given,
     * EventBus runs the handler on the thread that posts the event.
     */
    public class MaterialDownloadSubscriber {
        @Subscribe
        public void onMaterialDownloadUpdate(MaterialEvent event) {
            if (event == null) {
                return;
            }
            ThemeMakeupMaterial material = event.getMaterial();
            if (material == null) {
                return;
            }
            // Only a material whose download state is FINISH selects a part; null events and null
            // materials are ignored.
            if (DownloadStateHelper.getDownloadState(material) ==
                    DownloadState.FINISH) {
                setMaterialSelected(material);
            }
        }
    }
}
