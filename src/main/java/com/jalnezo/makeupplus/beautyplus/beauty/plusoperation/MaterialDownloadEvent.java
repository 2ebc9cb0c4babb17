/*
 * Immutable message carrying a material id and a makeup id, both as text, for whoever handles the
 * download; neither value is checked or parsed here.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusoperation;

/** Asks the editor to download and apply a theme material (ids as text). */
public class MaterialDownloadEvent {
    private final String materialId;
    private final String makeupId;

    public MaterialDownloadEvent(String materialId, String makeupId) {
        this.materialId = materialId;
        this.makeupId = makeupId;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getMakeupId() {
        return makeupId;
    }
}
