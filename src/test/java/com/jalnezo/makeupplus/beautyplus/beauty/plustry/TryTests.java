/*
 * Gives the try-on tests one set of helpers. waitFor pumps the main looper while real threads run,
 * and tap and click get past FastClickChecker's repeated-tap guard. find and webView search the
 * view tree depth-first, while page and post follow what a WebView was last told to load. applied
 * reads the active effects from a camera fragment's ArCameraKit by reflection, so the field name
 * passed in must match the fragment's. cameraHost must be called before camera screens start, so
 * that a front camera and the permissions exist.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARMouthPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.ArCameraKit;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.click.FastClickChecker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Waits and view look-ups shared by the try-on tests. */
public final class TryTests {

    /** Runs main-looper work, its clock keeping pace, until done (background threads and the server answer meanwhile), at most ~8 s. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // done is checked before each idle. After 400 passes the loop gives up without failing, so
        // callers must assert the state themselves.
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // A final idle runs anything posted by the work that made done true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean shows(View v, String text) {
        return find(v, text) != null;
    }

    public static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    /** The effect plists the renderer stand-in has on screen, as "folder/file", for the camera fragment's ArCameraKit field. */
    public static String applied(Object cameraFragment, String kitField) throws Exception {
        Field kit = cameraFragment.getClass().getDeclaredField(kitField);
        kit.setAccessible(true);
        StringBuilder out = new StringBuilder();
        // Only plists with a set, applied interface are listed, each as parent folder and file
        // name, and the entries are separated by single spaces.
        for (ARPlistDataBase d : ((ArCameraKit) kit.get(cameraFragment)).getArEditor().getPlistDataList()) {
            if (d.getPlistDataInterface() != null && d.getPlistDataInterface().applied) {
                File f = new File(d.getDataPath());
                out.append(f.getParentFile().getName()).append('/').append(f.getName());
                // Mouth parts append their mouth type after a colon, for example
                // "folder/file:type", so two lip entries with the same file can be told apart.
                Object texture = d instanceof ARMouthPart ? ((ARMouthPart) d).getMouthType() : null;
                out.append(texture != null ? ":" + texture + " " : " ");
            }
        }
        return out.toString().trim();
    }

    public static int count(Activity a, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(id)).getAdapter();
        // A list without an adapter counts as zero items instead of throwing.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** A person's tap: the repeated-tap guard sees a first tap (the test clock barely moves between taps). */
    public static void tap(View v) throws Exception {
        // lastClickTime is static and set to 0, so the guard measures the time since zero and
        // accepts the click even when the test clock has barely moved.
        Field last = FastClickChecker.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        v.performClick();
        // Idling afterwards runs the work the click posts before the caller checks any results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the list's item at this position. */
    public static void tapItem(Activity a, int listId, int position) throws Exception {
        // getChildAt counts laid-out children, so position refers to the rows currently on screen,
        // not to the adapter position.
        tap(((RecyclerView) a.findViewById(listId)).getChildAt(position));
    }

    /** A screen to start the cameras from, on a device with a front camera and the permissions granted. */
    public static Activity cameraHost() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera id 0 is registered as front-facing, so code looking for a front camera finds one.
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Taps the shown text's view, or its nearest clickable parent. */
    public static void click(View root, String text) throws Exception {
        View v = find(root, text);
        // Climbs from the matched view toward the root. When no view shows the text, v is null and
        // this throws NullPointerException.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    private static View find(View v, String text) {
        // Only shown TextViews whose text is exactly equal match, and subclasses such as Button
        // count as well.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // The search goes depth-first in child order, and the first match wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static WebView webView(View v) {
        // WebView is itself a ViewGroup, so the view's children are searched before the view is
        // checked.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return v instanceof WebView ? (WebView) v : null;
    }

    /** The page the WebView was last sent to, as the server serves it. */
    public static String page(WebView web) throws Exception {
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            // The \A delimiter makes next return the whole stream as one token, and an empty page
            // makes next throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Follows the page's mtcommand://postData link of this type, as the WebView would. */
    public static void post(WebView web, String type) throws Exception {
        // The match runs from the scheme to just before the first double quote, so it takes the
        // link as written inside a quoted attribute.
        Matcher m = Pattern.compile("mtcommand://postData\\?type=" + type + "&[^\"]*").matcher(page(web));
        if (!m.find()) {
            throw new AssertionError("page posts no " + type);
        }
        // Hands the matched link to the page's WebViewClient, just as a tap on that link in the
        // page would.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group());
    }
}
