/*
 * Holds the fields of a feedback submission, which SuggestApi.submitSuggestion reads through the
 * getters. collectDeviceInfo fills version, device, equipment, osVersion and channel from library
 * helpers, Build and AppConfig. The caller sets content, contact, log, image, uname and labelId
 * through setters. Calling collectDeviceInfo after setting any of those five fields overwrites
 * them.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.api;

import android.os.Build;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.app.CameraApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfig;

public class SuggestBody {
    private String log;
    /**
     * There is no setter, so softId stays 2 for every instance.
     */
    private int softId = 2;
    private String version;
    private String device;
    private String equipment;
    private String osVersion;
    private String contact;
    private String channel;
    private String content;
    private String image;
    private String uname;
    /**
     * Defaults to 0, which keeps label_id out of a submission unless it is set to 29.
     */
    private int labelId;

    public String getLog() {
        return log;
    }

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public int getSoftId() {
        return softId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getDevice() {
        return device;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public String getEquipment() {
        return equipment;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContact() {
        return contact;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUname() {
        return uname;
    }

    public int getLabelId() {
        return labelId;
    }

    public void collectDeviceInfo() {
        String scrInfo = com.renvozo.library.util.c.a_2.b() + "_" + Build.MODEL;
        String sysInfo = Build.VERSION.RELEASE;
        // Maximum heap in MiB; for example, 268435456 bytes divided by 1048576 gives 256.
        long maxMemory = Runtime.getRuntime().maxMemory() / (1024 * 1024);
        // Builds a parenthesized, comma-separated string of scrInfo, sysInfo, the two library
        // values joined with no separator between them, and maxMemory, so it ends like ",256)".
        String deviceInfo = "(" + scrInfo + "," + sysInfo + "," + com.renvozo.library.util.c.a_2.d(CameraApplication.getApplication()) + ""+ com.renvozo.library.util.c.a_2.c(CameraApplication.getApplication()) + "," + maxMemory + ")";
        setVersion(com.renvozo.library.util.a.a_2.d());
        setDevice(com.renvozo.library.util.c.a_2.c());
        setEquipment(deviceInfo);
        // osVersion takes a library value, while Build.VERSION.RELEASE appears only inside
        // equipment.
        setOsVersion(com.renvozo.library.util.c.a_2.d());
        setChannel(AppConfig.getChannelId());
    }
}
