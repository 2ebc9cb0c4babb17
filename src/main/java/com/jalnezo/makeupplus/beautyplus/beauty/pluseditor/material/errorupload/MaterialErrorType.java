/*
 * Fixed list of material failure kinds passed to MaterialErrorReporter.report, which copies a
 * kind's code and description into the stored MaterialError and from there into the event's
 * error_code and error_description.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.errorupload;

/**
 * Kinds of material failure; the code and description are stored with each reported error.
 */
public enum MaterialErrorType {
    ZIP_DOWNLOAD_FAILED("1001", "zip download failed"),
    MATERIAL_ID_ERROR("1002", "material id error"),
    MAKEUP_ID_ERROR("1003", "makeup id error"),
    HAIR_ERROR_DETECT("1004", "hair detect error");

    private final String code;
    private final String description;

    MaterialErrorType(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
