/*
 * Called by OtaManager.checkUpdate with the config when an update should begin.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.ota;

public interface OtaStartListener {

    void onStart(OtaVO vo);

}
