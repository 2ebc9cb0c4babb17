/*
 * Holds the list of plist parts a resolver produced plus a ready flag.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;

import java.util.List;

public class ResolveResult {

    /**
     * The setter stores the list reference as given, so later changes made through that list show
     * through.
     */
    private List<ARPlistDataBase> materials;

    /**
     * Defaults to false until setReady is called.
     */
    private boolean ready;

    public List<ARPlistDataBase> getMaterials() {
        return this.materials;
    }

    public void setMaterials(List<ARPlistDataBase> materials) {
        this.materials = materials;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}
