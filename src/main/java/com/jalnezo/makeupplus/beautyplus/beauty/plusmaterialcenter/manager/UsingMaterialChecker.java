/*
 * Holds one shared list of editor faces and the makeup each wears. check writes a selection's
 * state into every face using that makeup, and hasUsingSelected asks whether any makeup in use is
 * marked for removal. The faces are changed in place, so the list's owner sees the flags.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.manager;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialManageExtra;

import java.util.List;

/**
 * Knows which makeup each face of the editor wears, and marks for deletion the faces whose
 * makeup is selected for removal.
 */
public class UsingMaterialChecker {
    private static final UsingMaterialChecker instance = new UsingMaterialChecker();
    private List<MaterialManageExtra.FaceMakeup> faceMakeupList;

    public static UsingMaterialChecker getInstance() {
        return instance;
    }

    /**
     * After clear, check does nothing and hasUsingSelected returns false.
     */
    public void clear() {
        faceMakeupList = null;
    }

    public void setFaceMakeupList(List<MaterialManageExtra.FaceMakeup> faceMakeupList) {
        this.faceMakeupList = faceMakeupList;
    }

    public List<MaterialManageExtra.FaceMakeup> getFaceMakeupList() {
        return faceMakeupList;
    }

    /**
     * Marks every face wearing the selection's makeup as deleted or kept, as the selection is.
     */
    public void check(ConcreteSelection selection) {
        if (faceMakeupList == null || selection.getConcrete() == null) {
            return;
        }
        String makeupId = selection.getConcrete().getMakeupId();
        for (MaterialManageExtra.FaceMakeup face : faceMakeupList) {
            // With faces wearing ids a, b, a and selection a selected, faces 0 and 2 get mDelete
            // true; unselecting a sets them back to false.
            if (makeupId != null && makeupId.equals(face.mMakeupId)) {
                face.mDelete = selection.isSelected();
            }
        }
    }

    public boolean hasUsingSelected() {
        if (faceMakeupList != null) {
            for (MaterialManageExtra.FaceMakeup face : faceMakeupList) {
                if (face.mDelete) {
                    return true;
                }
            }
        }
        return false;
    }
}
