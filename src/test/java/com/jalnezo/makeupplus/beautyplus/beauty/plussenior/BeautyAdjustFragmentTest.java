/*
 * Tests the senior editor's face lift and fine-tune screens on a 360x640 dp xhdpi configuration.
 * It uses BtMakeupActivityTest helpers to open the editor with a photo, tap labelled items, slide
 * seek bars and idle the looper. The first test sets Big eyes with the alpha bar, moves face
 * points and erases, checking undo and redo after each. It then confirms and expects both
 * FACE_LIFT and ERASER among the applied effects. The second test confirms a fine-tuned face with
 * two settings switched on and checks the points of the queued upload. Face points are read from
 * FaceDataManager's map for face 0.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior;

import static com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivityTest.applied;
import static com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivityTest.idle;
import static com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivityTest.open;
import static com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivityTest.photo;
import static com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivityTest.slide;
import static com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.facedata.FaceDataManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.BeautyFaceLiftManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;

/** Face lift from the Beauty part, then fine-tuning points and erasing, each with undo and redo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BeautyAdjustFragmentTest {

    /**
     * A HashMap copy makes the snapshot a separate map from the manager's. Snapshots are compared
     * with map equality, entry by entry.
     */
    static Map<String, ?> points() {
        return new HashMap<>(FaceDataManager.getInstance().getPointMap(0));
    }

    /** One finger from the middle of the view, dx to the right. */
    public static void drag(View v, float dx) {
        // The drag starts at the view's centre in pixels. On a 720 px wide view x is 360, so
        // drag(v, 30) moves to 375, then 390, and lifts there.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down, the two moves and up share downTime t, with event times 10 ms apart and metaState
        // 0.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y, 0));
        idle(10);
    }

    static void click(BtMakeupActivity a, int id) {
        a.findViewById(id).performClick();
        idle(10);
    }

    @Test
    public void faceLiftThenFineTuneAndEraserWithUndoRedo() throws Exception {
        BtMakeupActivity a = open(photo(true));
        tap(a.findViewById(R.id.v3_beauty_senior_part_switch_v), "Beauty");
        View part = a.getSupportFragmentManager().findFragmentByTag("BeautySeniorFragment").getView();
        // Big eyes is chosen, then the alpha bar is slid to 0.8. The face-lift manager must then
        // report 80 for BIG_EYE.
        tap(part, "Big eyes");
        slide((SeekBar) part.findViewById(R.id.v3_beauty_alpha_bar), 0.8f);
        assertEquals(80, BeautyFaceLiftManager.getInstance().getValue(BeautyFaceLiftManager.FaceLiftPart.BIG_EYE));

        tap(part, "Fine-tune");
        View picture = a.findViewById(R.id.v3_beauty_adjust_v);
        View undo = a.findViewById(R.id.v3_beauty_adjust_operate_back);
        View redo = a.findViewById(R.id.v3_beauty_adjust_operate_next);
        // Snapshots are taken before the drag and after it. Undo must restore the first map
        // exactly, and redo must restore the moved one.
        Map<String, ?> before = points();
        drag(picture, 30);
        Map<String, ?> moved = points();
        assertNotEquals(before, moved);
        click(a, R.id.v3_beauty_adjust_operate_back);
        assertEquals(before, points());
        click(a, R.id.v3_beauty_adjust_operate_next);
        assertEquals(moved, points());

        // With the rubber chosen, one stroke enables undo. Undoing it leaves nothing to undo and
        // one step to redo, and redoing enables undo again.
        click(a, R.id.v3_beauty_adjust_rubber);
        idle(10);
        drag(picture, 60);
        assertTrue(undo.isEnabled());
        click(a, R.id.v3_beauty_adjust_operate_back);
        assertFalse(undo.isEnabled());
        assertTrue(redo.isEnabled());
        click(a, R.id.v3_beauty_adjust_operate_next);
        assertTrue(undo.isEnabled());

        click(a, R.id.v3_beauty_adjust_sure_ibtn);
        idle(10);
        // After the sure button, no fragment may remain in the adjust container, and the applied
        // list must name both FACE_LIFT and ERASER. applied(a) also serves as the failure message.
        assertNull(a.getSupportFragmentManager().findFragmentById(R.id.v3_beauty_fragment_adjust));
        assertTrue(applied(a), applied(a).contains("FACE_LIFT") && applied(a).contains("ERASER"));
    }

    /** Off Wi-Fi, a face fine-tuned after a first save is queued on confirm with this face's points. */
    @Test
    public void fineTunedFaceConfirmedOffWifiIsQueuedWithItsPoints() throws Exception {
        // Both settings are turned on before open(), so they are already in place when the editor
        // starts.
        AppSettings.setUserPlanEnabled(true);
        AppSettings.setUeipSwitch(true);
        BtMakeupActivity a = open(photo(true));
        // This first confirm is the first save. Fine-tuning follows, and the confirm after it is
        // the one whose queued points are checked.
        click(a, R.id.v3_beauty_sure_iv);
        tap(a.findViewById(R.id.v3_beauty_senior_part_switch_v), "Beauty");
        tap(a.getSupportFragmentManager().findFragmentByTag("BeautySeniorFragment").getView(), "Fine-tune");
        drag(a.findViewById(R.id.v3_beauty_adjust_v), 30);
        click(a, R.id.v3_beauty_adjust_sure_ibtn);
        click(a, R.id.v3_beauty_sure_iv);
        // Polls up to 100 idles for a queued upload bean of type 1. Its points must equal face 0's
        // data wrapped in two pairs of brackets, as in [[data]].
        for (int i = 0; i < 100 && DaoProvider.getUploadPicBeans(1).isEmpty(); i++) {
            idle(1);
        }
        assertEquals("[[" + FaceDataManager.getInstance().getFaceData(0) + "]]", DaoProvider.getUploadPicBeans(1).get(0).getPoints());
    }
}
