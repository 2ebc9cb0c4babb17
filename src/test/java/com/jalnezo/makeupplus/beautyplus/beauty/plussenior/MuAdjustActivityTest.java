/*
 * Checks manual face placement for a photo in which no face is found. The editor opens on the
 * plain grey photo, and a part makeup tap starts MuAdjustActivity instead of applying the makeup.
 * Confirming that screen finishes it and lets the editor apply the lip. Helpers come from
 * BtMakeupActivityTest.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior;

import static com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivityTest.applied;
import static com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivityTest.idle;
import static com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivityTest.open;
import static com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivityTest.photo;
import static com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A picture without a face: makeup asks for the face by hand, detection then runs in that place. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MuAdjustActivityTest {

    @Test
    public void blankPictureGetsItsFacePlacedByHand() throws Exception {
        BtMakeupActivity a = open(photo(false));
        // With no face found the editor starts with zero unsaved changes, against one for a found
        // face.
        assertEquals(0, a.unsavedChangeCount);
        View part = a.getSupportFragmentManager().findFragmentByTag("BeautySeniorFragment").getView();
        tap(part.findViewById(R.id.v3_beauty_senior_part_makeup_v), "Rose");
        Intent locate = shadowOf(a).getNextStartedActivity();
        assertEquals(MuAdjustActivity.class.getName(), locate.getComponent().getClassName());

        // Confirm is pressed without moving anything; idle(20) gives two seconds of looper time
        // for detection to run and reach the editor, which then counts one change and holds a
        // MOUTH plist.
        MuAdjustActivity mu = Robolectric.buildActivity(MuAdjustActivity.class, locate).setup().get();
        mu.findViewById(R.id.v3_beauty_adjust_sure_ibtn).performClick();
        idle(20);
        assertTrue(mu.isFinishing());
        assertEquals(1, a.unsavedChangeCount);
        assertTrue(applied(a), applied(a).contains("MOUTH"));
    }
}
