/*
 * Chains launch, follow and report. launch resolves an Intent to an activity class and runs it up
 * to resumed with window focus. follow moves on to whatever that activity or the application
 * started, and uses the next entry of the click list only when nothing new was started. report
 * prints the last screen and draws it to a PNG. idle drains the main looper, and settle adds real
 * waits for server replies. Console lines are tagged [start], [screen], [text] and [click] so a
 * run can be read or searched.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.AppServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app under Robolectric, its host here, with the server stand-in on loopback. With
 * no -Dstart it launches the launcher (and, with no -Dclick, agrees to the privacy dialog)
 * activity; -Dstart=ClassName (full, or relative to the app package) starts that instead, and
 * -Dstart=scheme://host?... first launches the app as with no -Dstart, then hands the link to
 * the activity that handles it, as a later launch. It follows the activities each one starts, grants the permissions the
 * manifest asks for, clicks the views named in -Dclick (id names or shown texts, in order, comma
 * separated),
 * then prints what the last screen shows (visible texts, clickable ids) and writes a PNG of it
 * to -Dstart.out (default target/start-screen.png). Run through the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * Cap on steps in follow, each one a move to a new screen or a click, so screens that keep
     * starting each other cannot loop forever; three moves and two clicks, for example, use five
     * of the twelve.
     */
    private static final int MAX_HOPS = 12;

    /** As on a device, the servers are up before the app is created and makes its start-up requests. */
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any activity exists, so screens that check permissions while being
        // created find them granted.
        grantManifestPermissions(app);
        String spec = System.getProperty("start", "");
        String clickList = System.getProperty("click", "");
        // a plain launch gives privacy consent as a user would
        String consent = app.getString(com.jalnezo.makeupplus.beautyplus.beauty.pluscore.R.string.user_privacy_ok);
        // A colon marks a link spec rather than a class name.
        if (spec.contains(":")) {
            // The first launch drops links, so the app is launched once as the plain start does;
            // then the system hands the link over as a later launch.
            follow(app, launch(firstIntent(app, "")), consent);
        }
        // With neither -Dstart nor -Dclick, the consent text is the only click. With -Dstart and
        // no -Dclick the list is empty and nothing is clicked, so -Dstart=.home.MMainActivity just
        // opens that screen and reports it.
        Activity current = follow(app, launch(firstIntent(app, spec)),
                clickList.length() == 0 && spec.length() == 0 ? consent : clickList);
        settle();
        report(current);
    }

    /** Follows the activities each one starts, clicking the views named in clickList in order. */
    private static Activity follow(Application app, Activity current, String clickList) throws Exception {
        // Splitting an empty string gives one empty entry, which the blank check below treats as
        // the end of the list.
        String[] clicks = clickList.split(",");
        int nextClick = 0;
        for (int hop = 0; hop < MAX_HOPS; hop++) {
            idle();
            // Starts made by the current activity are checked first, then those made through the
            // application context.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            // An Intent that nothing resolves is not followed, and the loop goes on to the next
            // click instead.
            if (next != null && resolve(app, next) != null) {
                // the last one started is on top; those started before it in this step lie below
                while (shadowOf(app).getNextStartedActivity() != null) {
                }
                System.out.println("[start] " + current.getClass().getSimpleName() + " -> "
                        + resolve(app, next).getClassName());
                current = launch(next);
                continue;
            }
            // A click only happens when nothing new was started, after settle lets the server's
            // answers arrive; a blank entry, as from a doubled comma, ends following even if
            // entries come after it.
            if (nextClick < clicks.length && clicks[nextClick].trim().length() > 0) {
                settle();
                click(current, clicks[nextClick++].trim());
                continue;
            }
            // Nothing was started and no click is left, so this screen is the last one.
            break;
        }
        return current;
    }

    private static void grantManifestPermissions(Application app) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS);
        // requestedPermissions is null when the manifest asks for no permissions.
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
    }

    private static Intent firstIntent(Application app, String spec) {
        // An empty spec means the launcher activity: the first MAIN and LAUNCHER match in this
        // package, set by class name so that launch needs no resolving.
        if (spec.length() == 0) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            if (found.isEmpty()) {
                throw new IllegalStateException("no launcher activity in the manifest");
            }
            return main.setClassName(app, found.get(0).activityInfo.name);
        }
        if (spec.contains(":")) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(spec));
        }
        // A name with a leading dot, or with no dot at all, is relative to the package, so .home.X
        // and X become package.home.X and package.X; home.X, with no leading dot, is used as is.
        String name = spec.startsWith(".") || !spec.contains(".") ? app.getPackageName() + "."
                + (spec.startsWith(".") ? spec.substring(1) : spec) : spec;
        return new Intent().setClassName(app, name);
    }

    private static ComponentName resolve(Application app, Intent intent) {
        // An explicit component wins; otherwise the package manager picks the activity, and null
        // means nothing matched.
        if (intent.getComponent() != null) {
            return intent.getComponent();
        }
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        return info == null ? null
                : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName cn = resolve(app, intent);
        if (cn == null) {
            throw new IllegalStateException("nothing handles " + intent);
        }
        // Makes the Intent explicit, so the built activity receives the resolved component.
        intent.setComponent(cn);
        // The cast is unchecked, so a class that is not an Activity fails only later, inside the
        // builder; a class missing from the classpath makes forName throw here.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        c.setup().windowFocusChanged(true); // as on a device, the shown screen has focus
        System.out.println("[start] started " + cls.getName());
        return c.get();
    }

    /** Lets the server's answers reach the screen, as a user waits a moment before acting. */
    private static void settle() throws InterruptedException {
        // Ten rounds of a 100 ms sleep followed by idle, about 1 s of real time.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            idle();
        }
    }

    private static void idle() {
        // Five passes over the main looper, each running the work that is due.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Clicks the view with this id name, or else the one showing this text, dialog first. */
    private static void click(Activity activity, String idName) {
        // getIdentifier gives 0 for a name that is not an id, such as a shown text with spaces,
        // which then falls through to the text search.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched first because it sits above the activity's views.
        View top = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        // Lookup order is id in the dialog, id in the activity, text in the dialog, then text in
        // the activity, and the first view found wins.
        View v = id == 0 ? null : top != null ? top.findViewById(id) : null;
        if (v == null && id != 0) {
            v = activity.findViewById(id);
        }
        if (v == null && top != null) {
            v = withText(top, idName);
        }
        if (v == null) {
            v = withText(activity.getWindow().getDecorView(), idName);
        }
        System.out.println("[start] click " + idName + (v == null ? " (not found)" : ""));
        if (v != null) {
            v.performClick();
        }
    }

    private static View withText(View v, String text) {
        // Text matching ignores case, and the search is depth-first, so the first match in child
        // order is returned.
        if (v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void report(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("[screen] activity " + activity.getClass().getName());
        print(root);
        // The dialog is printed after the activity and, when shown, replaces it as the root that
        // is drawn to the PNG.
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            System.out.println("[screen] dialog " + dialog.getClass().getName());
            root = dialog.getWindow().getDecorView();
            print(root);
        }
        // 720 by 1280 pixels is the 360 by 640 dp from @Config at xhdpi's factor of 2.
        int w = 720;
        int h = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("start.out", "target/start-screen.png"));
        // getParentFile is null for a bare file name, which is then written to the working
        // directory.
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("[screen] png " + out.getAbsolutePath());
    }

    private static void print(View v) {
        // Views that are not visible are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only views with a positive id get a name; others still print their text, just without an
        // id.
        String id = v.getId() != View.NO_ID && v.getId() > 0 ? name(v) : null;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("[text] " + ((TextView) v).getText() + (id != null ? "  #" + id : ""));
        }
        // Clickable views are listed only when they have a name, since names are what -Dclick
        // takes as ids.
        if (v.isClickable() && id != null) {
            System.out.println("[click] #" + id);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i));
            }
        }
    }

    private static String name(View v) {
        // getResourceEntryName throws for an id that is not a resource, for example one from
        // View.generateViewId, and null then leaves the view unnamed.
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }
}
