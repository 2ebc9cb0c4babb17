/*
 * An adjustment part that adds two booleans, enabled2 and overlayEnabled, and writes each one to
 * part controls picked by the type value that b returns. enabled2 goes to type 3 controls and to
 * type 1 static controls whose f returns true; overlayEnabled goes to type 5 controls. The setters
 * set bit 1 or 2 in this class's own mask. applyCustom runs the inherited steps before these two.
 * hasEnabled2Part uses the same matching rule to tell whether enabled2 would reach any control.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata;

import com.renvozo.mtlab.arkernelinterface.core.ARKernelPartControlInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.PartControl.ARKernelStaticPartControlInterfaceJNI;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.flag.BitMask;

/**
 * 美妆相关部件。
 */

public class ARMakeupPart extends ARAdjustPart {
    // 作用于类型 3 的部件，以及类型 1 中符合条件的静态部件。
    private boolean enabled2;
    // 作用于类型 5 的部件。
    private boolean overlayEnabled;

    private BitMask dirty = new BitMask();

    public ARMakeupPart() {
    }

    /**
     * 美妆的 specific。
     */
    private void applyEnabled2() {
        // 是否脏
        if (!dirty.hasFlags(1)) {
            return;
        }
        ARKernelPartControlInterfaceJNI[] partControls = getPartControls();
        if (partControls == null) {
            return;
        }
        for (ARKernelPartControlInterfaceJNI c : partControls) {
            // match is reset for each control, so a type 1 control that is not static stays
            // unmatched, and types other than 1 and 3 never match.
            boolean match = false;
            int type = c.b();
            switch (type) {
                case 3:
                    match = true;
                    break;
                case 1:
                    if (c instanceof ARKernelStaticPartControlInterfaceJNI) {
                        match = ((ARKernelStaticPartControlInterfaceJNI) c).f();
                    }
                    break;
            }
            if (match) {
                // Both booleans go through the same a call on the base control interface; only the
                // choice of controls differs.
                c.a(enabled2);
            }
        }
    }


    private void applyOverlayEnabled() {
        if (!dirty.hasFlags(2)) {
            return;
        }
        ARKernelPartControlInterfaceJNI[] partControls = getPartControls();
        if (partControls == null) {
            return;
        }
        for (ARKernelPartControlInterfaceJNI c : partControls) {
            boolean match = false;
            int type = c.b();
            // A switch with a single case, so every type other than 5 is skipped.
            switch (type) {
                case 5:
                    match = true;
                    break;
            }
            if (match) {
                c.a(overlayEnabled);
            }
        }
    }

    //region Setter

    public void setEnabled2(boolean enabled) {
        this.enabled2 = enabled;
        dirty.addFlags(1);
    }

    public void setOverlayEnabled(boolean overlayEnabled) {
        this.overlayEnabled = overlayEnabled;
        dirty.addFlags(2);
    }

    //endregion


    //region Override

    /**
     * {@inheritDoc}
     */
    @Override
    protected void applyCustom() {
        // Inherited alpha, color and lighten go first, then enabled2, then overlayEnabled.
        super.applyCustom();
        applyEnabled2();
        applyOverlayEnabled();
    }

    //endregion

    /**
     * 是否存在受 enabled2 控制的部件
     */

    public boolean hasEnabled2Part() {

        ARKernelPartControlInterfaceJNI[] partControls = getPartControls();
        if (partControls == null) {
            // Having no controls yet counts as having no enabled2 part.
            return false;
        }

        // The loop stops at the first match. For example, controls of types 1 (with f false), 2
        // and 3 give false, false and then true, so the result is true.
        boolean massMark = false;

        for (ARKernelPartControlInterfaceJNI c : partControls) {

            switch (c.b()) {
                case 3:
                    massMark = true;
                    break;
                case 1:
                    if (c instanceof ARKernelStaticPartControlInterfaceJNI) {
                        massMark = ((ARKernelStaticPartControlInterfaceJNI) c).f();
                    }

                    break;
            }
            if (massMark) {
                break;
            }
        }

        return massMark;
    }
}
