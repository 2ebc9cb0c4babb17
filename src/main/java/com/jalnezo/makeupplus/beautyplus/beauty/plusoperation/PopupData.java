/*
 * Plain mutable fields with no logic; id keys the once-only flag in PopupFilter, and openClass is
 * matched against page names in PopupManager.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusoperation;

/**
 * One operation popup from the update/data "popup" list: the page it opens on (openClass), the
 * page it shows (openUrl), or an app it promotes (packageName).
 */
public class PopupData {
    public int id;
    public String packageName;
    public String openClass;
    public String openUrl;
    public String version;
    public int verType;
    public int channelType;
    public String channelOpen;
    public String channelForbidden;
    public int areaType;
    public String area;
    public int weight;
}
