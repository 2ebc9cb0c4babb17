/*
 * Serializable holder for the update config that OtaManager builds from the response body with
 * JsonParser. Its address is the zip's download URL, its file name is looked up inside the unzip
 * folder, and its version is compared with the device's.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.ota;

import java.io.Serializable;

public class OtaVO implements Serializable {

    private String fileUrl;
    private String content;
    private String title;
    private String version;
    private String fileName;

    /**
     * The address and version-code accessors read the fields fileUrl and version, so these
     * property names differ from the field names.
     */
    public String getAddress() {
        return fileUrl;
    }

    public void setAddress(String address) {
        this.fileUrl = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVersionCode() {
        return version;
    }

    public void setVersionCode(String versionCode) {
        this.version = versionCode;
    }
}
