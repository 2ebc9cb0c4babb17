/*
 * Plain mutable holder for one in-app push or update prompt: its id, texts, targeting rules for
 * app version, OS version, device models, channels and areas, the button labels and the action
 * taken on confirm. UpdateController fills it from update JSON, and PushDialog reads its title,
 * subtitle, content, btnTextList, openType, url and version to build and act on the dialog.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.innerpush;

import java.util.ArrayList;

public class PushData {
	public int id;
    public String title;
    public String subtitle;
    public int verType;
    public String version;
    public int osType;
    public String osVersion;
    public int deviceType;
    public ArrayList<String> deviceList;
    public ArrayList<String> btnTextList;
    /**
     * content starts as an empty string; every other reference field stays null until a parser
     * sets it.
     */
    public String content = "";
    public int openType;
    public String url;//跳转至URL
    public int updateType;
    public String channelOpen;
    public String channelForbidden;
    public String extraInfo;
    public String extraParam;
    public String areaForbidden;
    public String areaOpen;
    /**
     * Builds debug text of deviceList as bracketed items, e.g. a list of a and b gives [a][b]; a
     * null list gives the word null and an empty list gives an empty string.
     */
    public String getDeviceListText() {
        String str = "";
        if (deviceList == null) {
            str = "null";
        } else {
            for (String item : deviceList) {
                str += "[" + item + "]";
            }
        }
        return str;
    }

    /**
     * Prints only some fields (channel, area, extra and updateType are left out) and formats
     * btnTextList with the same bracket rule as getDeviceListText.
     */
    @Override
    public String toString() {
        String ret = "";
        ret += " id=" + this.id;
        ret += " title=" + this.title;
        ret += " subtitle=" + this.subtitle;
        ret += " vertype=" + this.verType;
        ret += " version=" + this.version;
        ret += " osType=" + this.osType;
        ret += " osversion=" + this.osVersion;
        ret += " content=" + this.content;
        ret += " openType=" + this.openType;
        ret += " url=" + this.url;
        ret += " deviceType=" + this.deviceType;
        ret += " deviceList=" + getDeviceListText();
        ret += " btnTextList=" ;
        if(btnTextList==null){
            ret += "null";
        }else{
            for(String item:btnTextList){
                ret += "["+item+"]";
            }
        }
        return ret;
    }   
}
