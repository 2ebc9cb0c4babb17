/*
 * Callback that receives layer data through toggle; in ToggleHandler, reset clears the state that
 * toggle reads.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.visitor;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;

public interface ToggleListener {

    void reset();

    void toggle(ARPlistDataBase target);

    void release();
}
