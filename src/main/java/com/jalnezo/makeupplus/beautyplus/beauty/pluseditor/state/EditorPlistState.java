/*
 * Holds the editor's enabled, visible and locked flags plus optional plist data; only the
 * readiness check derives anything, and it reads that data.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;

public class EditorPlistState {
    private ARPlistDataBase plistData;
    /**
     * All three flags start false: enabled says so explicitly, and the other two get it from Java
     * field defaults.
     */
    private boolean enabled = false;
    private boolean visible;
    private boolean locked;

    public boolean getVisible() {return visible;}
    public boolean getLocked() {return locked;}
    public boolean getEnabled() {return enabled;}

    public void setVisible(boolean visible) {this.visible = visible;}
    public void setLocked(boolean locked) {this.locked = locked;}
    public void setEnabled(boolean enabled) {this.enabled = enabled;}



    /**
     * False while no plist data is set; otherwise whatever requiresFace3D reports.
     */
    public boolean isPlistReady() {
        if (this.plistData == null) {return false;}
        return plistData.requiresFace3D();
    }

    public ARPlistDataBase getPlistData() {
        return plistData;
    }

    public void setPlistData(ARPlistDataBase plistData) {
        this.plistData = plistData;
    }
}
