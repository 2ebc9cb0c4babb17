// Stand-in for the maker's lab data collection SDK: common fields of an uploaded record.
package com.renvozo.library.labdataanalysis.model;

public class BaseUploadModel {
    private String appID, appName, moduleID, systemVersion, device, appLanguage, appBuildVersion, appVersion, userArea;

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setModuleID(String moduleID) {
        this.moduleID = moduleID;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
    }

    public void setAppBuildVersion(String appBuildVersion) {
        this.appBuildVersion = appBuildVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setUserArea(String userArea) {
        this.userArea = userArea;
    }
}
