/*
 * Wraps a list of face makeup entries in one object with a getter; the list reference is stored
 * and returned as passed, without a copy.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialManageExtra;

import java.util.List;

public class FaceMakeupHolder {
    private List<MaterialManageExtra.FaceMakeup> faceMakeups;

    public FaceMakeupHolder(List<MaterialManageExtra.FaceMakeup> faceMakeups) {
        this.faceMakeups = faceMakeups;
    }

    public List<MaterialManageExtra.FaceMakeup> getFaceMakeups() {
        return faceMakeups;
    }
}
