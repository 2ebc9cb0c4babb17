/*
 * Records one material error: a numeric id, an error code and description, the material and makeup
 * ids it concerns, an SDK extension string and a free comment. Values pass through the accessors
 * unchanged, with no checks.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

public class MaterialError extends BaseBean {

    /**
     * Primitive, so an unset record reads as 0 rather than null, while every string field starts
     * as null.
     */
    private long id;
    private String errorCode;
    private String errorDescription;
    private String materialId;
    private String makeupId;
    private String sdkExtension;
    private String comment;

    public MaterialError() {

    }

    /**
     * Arguments follow field declaration order, and each string may be null.
     */
    public MaterialError(long id, String errorCode, String errorDescription, String materialId, String makeupId, String sdkExtension, String comment) {
        this.id = id;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
        this.materialId = materialId;
        this.makeupId = makeupId;
        this.sdkExtension = sdkExtension;
        this.comment = comment;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getMakeupId() {
        return makeupId;
    }

    public void setMakeupId(String makeupId) {
        this.makeupId = makeupId;
    }

    public String getSdkExtension() {
        return sdkExtension;
    }

    public void setSdkExtension(String sdkExtension) {
        this.sdkExtension = sdkExtension;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
