/*
 * Carries material selection parameters: either an array of material IDs or a single one, plus a
 * bag id and a type name, with direct getters and setters.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

public class H5Param extends BaseBean {
    /**
     * The array is stored and returned as the same reference, so a caller's edits to it show
     * through this object.
     */
    private String[] materialIDs;
    private String materialID;
    private String bagId;
    private String typeName;
    public H5Param() {
    }

    public String getBagId() {
        return this.bagId;
    }

    public String getMaterialID() {
        return this.materialID;
    }

    public String[] getMaterialIDs() {
        return this.materialIDs;
    }

    public String getTypeName() {
        return this.typeName;
    }
    public void setBagId(String bagId) {
        this.bagId = bagId;
    }

    public void setMaterialID(String materialID) {
        this.materialID = materialID;
    }

    public void setMaterialIDs(String[] materialIDs) {
        this.materialIDs = materialIDs;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

}
