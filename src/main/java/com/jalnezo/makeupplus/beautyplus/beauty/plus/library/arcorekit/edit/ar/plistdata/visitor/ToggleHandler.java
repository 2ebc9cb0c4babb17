/*
 * Enables the secondary part of only one ARMakeupPart between resets and disables it on every
 * later part, applying each change at once.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.visitor;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARMakeupPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;

public class ToggleHandler implements ToggleListener {

    private boolean active;

    @Override
    public void reset() {
        active = false;
    }

    @Override
    public void toggle(ARPlistDataBase target) {
        if (target instanceof ARMakeupPart) {
            ARMakeupPart part = (ARMakeupPart) target;
            // Parts without a secondary part return before the flag is read, so they never claim
            // the single enabled slot. Targets that are not makeup parts are ignored.
            if (!part.hasEnabled2Part()) {
                return;
            }
            // only the first part toggled since the last reset is enabled
            boolean enabled;
            if (active) {
                enabled = false;
            } else {
                enabled = true;
                active = true;
            }
            part.setEnabled2(enabled);
            part.apply();
        }
    }

    /**
     * Nothing to free here; active keeps its value until reset is called.
     */
    @Override
    public void release() {

    }
}
