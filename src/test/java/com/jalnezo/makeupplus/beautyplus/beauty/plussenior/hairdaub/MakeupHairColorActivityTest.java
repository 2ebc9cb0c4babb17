/*
 * Covers hair colour from part pick to hand painting. In the editor, Brown writes the default mask
 * file and adds a HAIR plist, and Fine-tune then starts MakeupHairColorActivity. The test drives
 * that screen's GL renderer by hand, paints one stroke, checks undo and redo, and confirms.
 * Confirming finishes the paint screen and must leave hairMaskPending set on the editor.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.hairdaub;

import static com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BeautyAdjustFragmentTest.drag;
import static com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivityTest.applied;
import static com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivityTest.field;
import static com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivityTest.idle;
import static com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivityTest.open;
import static com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivityTest.photo;
import static com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2.HairColorMaskPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Hair colour: the segmented mask is applied, then painted by hand with undo and redo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MakeupHairColorActivityTest {

    @Test
    public void hairMaskIsPaintedWithUndoRedoAndHandedBack() throws Exception {
        BtMakeupActivity a = open(photo(true));
        RecyclerView parts = a.findViewById(R.id.v3_beauty_senior_part_switch_v);
        // withText only sees rows the list has bound, so the list is scrolled to position 11
        // before searching for Hair.
        parts.scrollToPosition(11);
        tap(parts, "Hair");
        View part = a.getSupportFragmentManager().findFragmentByTag("BeautySeniorFragment").getView();
        tap(part.findViewById(R.id.v3_beauty_senior_part_makeup_v), "Brown");
        idle(10);
        // The segmented mask must exist at its default path and be non-empty.
        assertTrue(new File(HairColorMaskPaths.getDefaultMaskPath()).length() > 0);
        assertTrue(applied(a), applied(a).contains("HAIR"));
        tap(part, "Fine-tune");
        Intent daub = shadowOf(a).getNextStartedActivity();
        assertEquals(MakeupHairColorActivity.class.getName(), daub.getComponent().getClassName());

        MakeupHairColorActivity h = Robolectric.buildActivity(MakeupHairColorActivity.class, daub).setup().get();
        View gl = h.findViewById(R.id.beauty_hair_color_gl_view);
        View undo = h.findViewById(R.id.v3_beauty_adjust_operate_back);
        View redo = h.findViewById(R.id.v3_beauty_adjust_operate_next);
        // Robolectric has no GL thread with a surface: the test calls the view's renderer as one.
        GLSurfaceView.Renderer gpu = (GLSurfaceView.Renderer) field(gl, GLSurfaceView.class, "mRenderer");
        // Calls follow a GL thread's order: surface created, size set from the view, then one
        // frame drawn before the stroke and one after it.
        gpu.onSurfaceCreated(null, null);
        gpu.onSurfaceChanged(null, gl.getWidth(), gl.getHeight());
        idle(10);
        gpu.onDrawFrame(null);
        // drag from BeautyAdjustFragmentTest paints an 80 px stroke to the right of the centre.
        drag(gl, 80);
        gpu.onDrawFrame(null);
        idle(10);
        // One stroke gives one undo step: undo turns undo off and redo on, and redo turns undo
        // back on.
        assertTrue(undo.isEnabled());
        undo.performClick();
        idle(5);
        assertFalse(undo.isEnabled());
        assertTrue(redo.isEnabled());
        redo.performClick();
        idle(5);
        assertTrue(undo.isEnabled());

        h.findViewById(R.id.v3_beauty_adjust_sure_ibtn).performClick();
        idle(20);
        assertTrue(h.isFinishing());
        // hairMaskPending is private on the editor and read by reflection; it must be true once
        // the paint screen has finished.
        assertTrue((Boolean) field(a, BtMakeupActivity.class, "hairMaskPending"));
    }
}
