/*
 * Drives the makeup editor end to end under Robolectric with native graphics. It opens a photo,
 * picks the Classic theme and its Rose makeup, confirms, and then checks the bitmap the holder
 * keeps for display. The helpers open, photo, tap, idle and applied come from
 * BtMakeupActivityTest, so this test depends on how they find views by shown text and drain queued
 * work.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit;

import static com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivityTest.applied;
import static com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivityTest.idle;
import static com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivityTest.open;
import static com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivityTest.photo;
import static com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.MakeupBitmapHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The photo editor renders its picture offscreen through the beauty and AR renderers into the saved bitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GLOffscreenRenderEngineTest {

    @Test
    public void editorRendersThePhotoThroughTheArChainOnSave() throws Exception {
        BtMakeupActivity a = open(photo(true));
        tap(a.findViewById(R.id.v3_beauty_theme_tv), "Themes");
        // The theme panel is looked up under the empty tag; if the Themes tap has not added that
        // fragment yet, findFragmentByTag returns null and getView throws a NullPointerException.
        View theme = a.getSupportFragmentManager().findFragmentByTag("").getView();
        tap(theme, "Classic");
        tap(theme.findViewById(R.id.theme_makeup_concrete_rv), "Rose");
        a.findViewById(R.id.v3_beauty_sure_iv).performClick();
        // Lets the queued render and save work run before the holder is read.
        idle(10);

        Bitmap saved = MakeupBitmapHolder.getInstance().getDisplayBitmap();
        // The result must be 300 by 400, and its pixels are checked at fixed points inside that
        // size.
        assertEquals(300, saved.getWidth());
        assertEquals(400, saved.getHeight());
        // The middle pixel at (150, 200) must turn red while the corner at (10, 10) stays light
        // grey, so the makeup changes the centre of the picture but not its edge.
        assertEquals(Color.RED, saved.getPixel(150, 200));
        assertEquals(Color.LTGRAY, saved.getPixel(10, 10));
        // The applied list is also the failure message, so a miss shows what was applied instead.
        assertTrue(applied(a), applied(a).contains("MOUTH"));
    }
}
