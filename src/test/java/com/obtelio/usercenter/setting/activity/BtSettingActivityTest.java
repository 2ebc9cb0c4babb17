/*
 * One test covers two settings screens. On the beauty screen each switch flips its CameraPrefs
 * value, and a newly built activity shows the stored state. On the personal screen, next stays
 * disabled until a gender is picked and submit stays disabled until a skin tone is picked. After
 * submit the choices are stored and shown again on reopening.
 */
package com.obtelio.usercenter.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CameraPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.obtelio.usercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Auto-beauty toggles and the gender and skin tone steps are stored and shown again. */
@RunWith(RobolectricTestRunner.class)
public class BtSettingActivityTest {

    @Test
    public void beautyTogglesAndPersonalSettingsAreStored() {
        // Prefs may hold whatever earlier tests left, so the starting values are read first and
        // the checks compare against their inverse.
        boolean spots = CameraPrefs.isRemoveSpotsEnabled();
        boolean teeth = CameraPrefs.isWhiteningTeethEnabled();
        BtSettingActivity beauty = Robolectric.buildActivity(BtSettingActivity.class).setup().get();
        beauty.findViewById(R.id.setting_beauty_setting_remove_spots_sbtn).performClick();
        beauty.findViewById(R.id.setting_beauty_setting_whitening_teeth_sbtn).performClick();
        assertEquals(!spots, CameraPrefs.isRemoveSpotsEnabled());
        assertEquals(!teeth, CameraPrefs.isWhiteningTeethEnabled());
        // A new activity instance can only show what was stored, proving the toggle was persisted
        // rather than just drawn.
        beauty = Robolectric.buildActivity(BtSettingActivity.class).setup().get();
        assertEquals(!spots, beauty.<CompoundButton>findViewById(R.id.setting_beauty_setting_remove_spots_sbtn).isChecked());

        PsSettingActivity personal = Robolectric.buildActivity(PsSettingActivity.class).setup().get();
        // No gender is preselected here, so the next button must start disabled.
        assertFalse(personal.findViewById(R.id.setting_personal_next_btn).isEnabled());
        personal.findViewById(R.id.setting_personal_sex_woman_rbtn).performClick();
        personal.findViewById(R.id.setting_personal_next_btn).performClick();
        assertFalse(personal.findViewById(R.id.setting_personal_submit_btn).isEnabled());
        personal.findViewById(R.id.setting_personal_skin_tan_rbtn).performClick();
        personal.findViewById(R.id.setting_personal_submit_btn).performClick();
        assertTrue(personal.isFinishing());
        // The woman button is stored as 2 and the tan skin button as "Olive".
        assertEquals(2, AppSettings.getSex());
        assertEquals("Olive", AppSettings.getSkinTone());
        // Reopening restores the tan choice. With both steps already answered, submit is enabled
        // immediately.
        personal = Robolectric.buildActivity(PsSettingActivity.class).setup().get();
        assertEquals(R.id.setting_personal_skin_tan_rbtn,
                personal.<RadioGroup>findViewById(R.id.setting_skin_gp).getCheckedRadioButtonId());
        assertTrue(personal.findViewById(R.id.setting_personal_submit_btn).isEnabled());
    }
}
