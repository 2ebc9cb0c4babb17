/*
 * Holds the shared harness for the senior makeup editor tests, plus three tests of its own. photo
 * builds a synthetic picture, and open resets the material caches and starts BtMakeupActivity
 * through SeniorMakeupBridge. launch then waits until a part or theme panel shows. idle, tap,
 * slide and touch drive the UI, while field and applied read private state by reflection. The
 * tests cover theme and part makeup with alpha and the compare touch, a server look whose lip is
 * replaced by a picked one, and the remove-spots setting.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.impl.face.ARRenderer;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.impl.rteffect.RtEffectBeautyPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer.impl.rteffect.RtEffectRenderer;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.preload.MaterialPreloader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.SeniorMakeupBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.config.AppConfigManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.BeautyMakeupExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.local.LocalMakeupCache;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.ThemeMakeupPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.FaceMakeupCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.MakeupMaterialManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.SASActivity;
import com.obtelio.usercenter.setting.activity.BtSettingActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.AppServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.time.Duration;

/** The photo editor: a photo in, the face found, theme and part makeup with alpha, compare, save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BtMakeupActivityTest {

    /** A photo: plain grey is blank (no face), one dot makes the face stand-in find a face. */
    public static Bitmap photo(boolean face) {
        // 300 by 400 ARGB_8888 filled with LTGRAY; when face is set, one red pixel at the centre
        // (150, 200) is the only difference.
        Bitmap b = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.LTGRAY);
        if (face) {
            b.setPixel(150, 200, Color.RED);
        }
        return b;
    }

    /** Opens the editor as the album does: photo in AppConfigManager, then the bridge. */
    public static BtMakeupActivity open(Bitmap photo) throws Exception {
        LocalMakeupCache.unzipMaterials(); // done by the app's start (MaterialPreloader)
        FaceMakeupCache.getInstance().clearAll(); // a new process holds no look from an earlier test
        MakeupMaterialManager.getInstance().clearCache(); // nor its part lists
        // The editor reads its picture from AppConfigManager, so it must be set before the bridge
        // starts the activity.
        AppConfigManager.getInstance().setOriginalBitmap(photo);
        // A plain Activity is the caller: the bridge starts the editor from it, and the intent is
        // then read back from its shadow.
        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        BeautyMakeupExtra extra = new BeautyMakeupExtra();
        extra.mFromAlbum = true;
        SeniorMakeupBridge.start(album, extra, -1);
        return launch(shadowOf(album).getNextStartedActivity());
    }

    /**
     * Builds the editor from any intent and returns once it is ready; open uses it, and callers
     * with another intent can too.
     */
    public static BtMakeupActivity launch(Intent intent) throws Exception {
        // The event bus outlives a test under Robolectric: editors of earlier tests stop listening.
        Map<?, ?> subscribers = (Map<?, ?>) field(EventBus.getDefault(), EventBus.class, "typesBySubscriber");
        // Iterates over a copy of the key set because unregister removes entries from the same
        // map; only BusEventSubscriber instances are dropped, and any other subscriber stays
        // registered.
        for (Object s : new ArrayList<>(subscribers.keySet())) {
            if (s instanceof BtMakeupActivity.BusEventSubscriber) {
                EventBus.getDefault().unregister(s);
            }
        }
        // windowFocusChanged(true) gives the activity window focus after setup, as a shown
        // activity has on a device.
        BtMakeupActivity a = Robolectric.buildActivity(BtMakeupActivity.class, intent).setup()
                .windowFocusChanged(true).get();
        // Ready once the picture is loaded and a panel (part or theme) is shown under it.
        FragmentManager fm = a.getSupportFragmentManager();
        // Both fragments must exist at the first check, since isVisible is called on the lookup
        // results directly; after 300 single steps the loop just ends and the idle(10) below still
        // runs.
        for (int i = 0; i < 300 && !fm.findFragmentByTag("BeautySeniorFragment").isVisible()
                && !fm.findFragmentByTag(MakeupThemeFragment.EMPTY).isVisible(); i++) {
            idle(1);
        }
        idle(10);
        return a;
    }

    /** Runs main-thread work while the app's worker threads finish theirs. */
    public static void idle(int steps) {
        // Each step advances the main looper by 100 ms, running posts that are due, then sleeps 10
        // ms of real time so worker threads can post back; idle(10) therefore covers one second of
        // looper time.
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Interruption becomes an unchecked exception, so callers need no throws clause
                // for it.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Depth-first search that returns the first visible TextView whose text equals text exactly; a
     * hidden view cuts off its whole subtree, and null means nothing matched.
     */
    public static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the clickable view around the shown text, inside root. */
    public static void tap(View root, String text) {
        // Retries up to 50 single idle steps while the text is not shown yet; if it never appears,
        // v stays null and the climb below throws a NullPointerException.
        View v = withText(root, text);
        for (int i = 0; v == null && i < 50; i++) {
            idle(1);
            v = withText(root, text);
        }
        // Climbs to the nearest clickable ancestor, since a label inside a list row need not be
        // clickable itself.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle(10);
    }

    public static void touch(View v, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; y is the vertical centre, so only x is up to the
        // caller.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, v.getHeight() / 2f, 0));
    }

    /** Drags the bar's thumb to the given fraction and lets go, as a finger would. */
    public static void slide(SeekBar bar, float fraction) {
        // x is measured inside the padding: for a 300 px bar with 20 px of padding on each side,
        // fraction 0.6 gives 20 + 0.6 × 260 = 176.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        touch(bar, MotionEvent.ACTION_DOWN, x);
        // DOWN and UP at the same x with no MOVE between them; the bar takes its position from the
        // touch itself.
        touch(bar, MotionEvent.ACTION_UP, x);
        idle(10);
    }

    /**
     * Reads a private field declared on c, which may be a superclass of o's class; the compare
     * check relies on this.
     */
    public static Object field(Object o, Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The effect plists the editor's AR renderer holds, by type. */
    public static String applied(BtMakeupActivity a) throws Exception {
        // presenter and arRenderer are both private, so they are reached by reflection; the result
        // lists each plist's type followed by a space, such as MOUTH BLUSHER, which callers search
        // with contains.
        Object presenter = field(a, BtMakeupActivity.class, "presenter");
        StringBuilder types = new StringBuilder();
        for (ARPlistDataBase d : ((ARRenderer) field(presenter, MakeupSeniorPresenter.class, "arRenderer"))
                .getScene().getPlistDataList()) {
            types.append(d.getPlistDataType()).append(' ');
        }
        return types.toString();
    }

    @Test
    public void albumPhotoTakesThemeAndPartMakeupThenOpensSaveAndShare() throws Exception {
        BtMakeupActivity a = open(photo(true));
        // A photo where a face is found already counts one unsaved change before any makeup is
        // picked; the blank-photo test sees 0 instead.
        assertEquals(1, a.unsavedChangeCount);

        tap(a.findViewById(R.id.v3_beauty_theme_tv), "Themes");
        View theme = a.getSupportFragmentManager().findFragmentByTag(MakeupThemeFragment.EMPTY).getView();
        // Classic picks the theme category, then Rose is looked up only inside the concrete list,
        // so a view with the same text elsewhere is not hit.
        tap(theme, "Classic");
        tap(theme.findViewById(R.id.theme_makeup_concrete_rv), "Rose");
        ThemeMakeupConcrete look = FaceMakeupCache.getInstance().getTheme();
        assertEquals("Rose", look.getName());
        assertEquals("Rose", ((TextView) a.findViewById(R.id.v3_beauty_title_anim_tv)).getText().toString());
        assertTrue(applied(a), applied(a).contains("MOUTH") && applied(a).contains("BLUSHER"));
        SeekBar themeAlpha = theme.findViewById(R.id.v3_beauty_alpha_bar);
        slide(themeAlpha, 0.3f);
        // The theme alpha is kept per makeup id: slide 0.3 is stored as 30.
        assertEquals(30, FaceMakeupCache.getInstance().getFaceIndex(look.getMakeupId()));

        tap(a.findViewById(R.id.v3_beauty_senior_part_switch_v), "Lips");
        View part = a.getSupportFragmentManager().findFragmentByTag("BeautySeniorFragment").getView();
        // The search is limited to the part makeup view, so the part's Rose is tapped rather than
        // the theme's.
        tap(part.findViewById(R.id.v3_beauty_senior_part_makeup_v), "Rose");
        // The value under key 2 is read as the lip id; it must be the tapped material, and the
        // alpha set next is stored under that id.
        long lipstick = FaceMakeupCache.getInstance().getLongValue(2);
        assertEquals(2000053L, lipstick);
        slide((SeekBar) part.findViewById(R.id.v3_beauty_alpha_bar), 0.6f);
        assertEquals(60, FaceMakeupCache.getInstance().getNativeIndex(lipstick));

        View picture = a.findViewById(R.id.v3_beauty_display_v);
        // While a finger is down, the picture's base view holds the activity's cachedBitmap; after
        // release it holds a different bitmap. The field is declared on the superclass, hence
        // getSuperclass.
        touch(picture, MotionEvent.ACTION_DOWN, 100);
        assertSame(a.cachedBitmap, field(picture, picture.getClass().getSuperclass(), "bitmap"));
        touch(picture, MotionEvent.ACTION_UP, 100);
        assertNotSame(a.cachedBitmap, field(picture, picture.getClass().getSuperclass(), "bitmap"));

        // Confirming starts SASActivity; only the started component is checked here.
        a.findViewById(R.id.v3_beauty_sure_iv).performClick();
        idle(10);
        assertEquals(SASActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** A lip picked after a server look replaces the look's lip on the photo. */
    @Test
    public void lipPickedAfterALookIsApplied() throws Exception {
        // The server is started for this test alone and stopped in finally, so a failed assertion
        // does not leave it running.
        AppServer server = AppServer.start();
        try {
            new MaterialPreloader().prepareMaterials(true); // the app's start fetches the looks
            // Up to 300 idle steps until the theme categories report success; after the limit the
            // test goes on regardless.
            for (int i = 0; i < 300 && !ThemeMakeupPrefs.isCategorySuccess(); i++) {
                idle(1);
            }
            BtMakeupActivity a = open(photo(true));
            tap(a.findViewById(R.id.v3_beauty_theme_tv), "Themes");
            View theme = a.getSupportFragmentManager().findFragmentByTag(MakeupThemeFragment.EMPTY).getView();
            tap(theme, "Party");
            // Coral party is tapped until the path MouthPlist/2000102 is in the scene, which
            // covers a first tap that only downloads it.
            tapUntilApplied(a, theme.findViewById(R.id.theme_makeup_concrete_rv), "Coral party", "MouthPlist/2000102");
            tap(a.findViewById(R.id.v3_beauty_senior_part_switch_v), "Lips");
            View part = a.getSupportFragmentManager().findFragmentByTag("BeautySeniorFragment").getView();
            tapUntilApplied(a, part.findViewById(R.id.v3_beauty_senior_part_makeup_v), "Rose lip", "MouthPlist/2000101");
            // The picked lip must replace the look's lip rather than join it: the new path is
            // present, the old one is gone, and key 2 holds the new id.
            assertTrue(paths(a), paths(a).contains("MouthPlist/2000101") && !paths(a).contains("MouthPlist/2000102"));
            assertEquals(2000101L, FaceMakeupCache.getInstance().getLongValue(2));
        } finally {
            server.stop();
        }
    }

    /** Taps the item (the first tap downloads it) until its plist is on the photo. */
    private static void tapUntilApplied(BtMakeupActivity a, View list, String text, String plist) throws Exception {
        // Stops as soon as the plist path appears; after 20 taps it returns without failing,
        // leaving the caller's assertions to report it.
        for (int i = 0; i < 20 && !paths(a).contains(plist); i++) {
            tap(list, text);
        }
    }

    /**
     * Same reflection path as applied, but collects each plist's data path instead of its type.
     */
    private static String paths(BtMakeupActivity a) throws Exception {
        Object presenter = field(a, BtMakeupActivity.class, "presenter");
        StringBuilder out = new StringBuilder();
        for (ARPlistDataBase d : ((ARRenderer) field(presenter, MakeupSeniorPresenter.class, "arRenderer"))
                .getScene().getPlistDataList()) {
            out.append(d.getDataPath()).append(' ');
        }
        return out.toString();
    }

    /** J59: with Remove spots turned off in Settings → Beauty, the editor leaves the spots of the face it finds. */
    @Test
    public void removeSpotsOffInSettingsKeepsSpots() throws Exception {
        // One click on the switch in a new settings screen changes the stored setting before the
        // editor is opened and reads it.
        Robolectric.buildActivity(BtSettingActivity.class).setup().get()
                .findViewById(com.obtelio.usercenter.R.id.setting_beauty_setting_remove_spots_sbtn).performClick();
        BtMakeupActivity a = open(photo(true));
        assertEquals(1, a.unsavedChangeCount);
        Object renderer = field(field(a, BtMakeupActivity.class, "presenter"), MakeupSeniorPresenter.class, "rtEffectRenderer");
        Map<?, ?> switches = (Map<?, ?>) field(renderer, RtEffectRenderer.class, "switchStates");
        // Passes when FLECK_FLAW is missing from the map or set to anything but TRUE.
        assertNotEquals(Boolean.TRUE, switches.get(RtEffectBeautyPart.FLECK_FLAW));
    }
}
