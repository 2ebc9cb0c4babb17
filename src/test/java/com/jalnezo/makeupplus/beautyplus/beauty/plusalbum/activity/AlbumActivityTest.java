/*
 * Runs AlbumActivity over a MediaStore provider that @Before fills with three files in one bucket:
 * a 300×400 JPEG, a file holding text, and an 800×200 JPEG. Opening the album polls until its
 * expandable list has groups. Taps go to row views built by the adapter, each after a real-time
 * wait that clears the album's tap throttle. The first test walks the default entry through the
 * bucket list, the damaged-picture and ratio dialogs, and the good picture opening
 * BtMakeupActivity. The second opens with mFrom 5 and expects the picked path back as the activity
 * result.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.bucket.BucketManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.AlbumExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The album lists the device's buckets and model photos, checks a pick and hands it on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumActivityTest {

    /** The device's picture store: rows as inserted, filtered by bucket. */
    public static class Media extends ContentProvider {
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection, each filled from the ContentValues key of
            // the same name; a column that was never inserted comes back null.
            MatrixCursor c = new MatrixCursor(projection);
            for (ContentValues v : rows) {
                // Any selection args are taken as a bucket-id filter on the first argument; the
                // selection text and sort order are ignored, and with no args every row is
                // returned.
                if (args == null || args[0].equals(v.getAsString(MediaStore.Images.Media.BUCKET_ID))) {
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = v.get(projection[i]);
                    }
                    c.addRow(row);
                }
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Stores the values object itself and returns the table uri, not a row uri.
            rows.add(values);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private String good;
    private String damaged;
    private String wide;

    @Before
    public void insertPictures() throws Exception {
        // Registered under MediaStore's authority, so the app's MediaStore image queries reach
        // this provider.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        good = picture("good.jpg", 300, 400);
        // Text bytes under a .jpg name, so decoding fails and the album shows its damaged-picture
        // dialog.
        damaged = app.getCacheDir() + "/damaged.jpg";
        try (FileOutputStream out = new FileOutputStream(damaged)) {
            out.write("not a picture".getBytes());
        }
        wide = picture("wide.jpg", 800, 200);
        // All three share bucket 7, named Camera; their insertion order is the order the grid
        // shows after the camera cell.
        for (String path : new String[]{good, damaged, wide}) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.BUCKET_ID, "7");
            v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
            v.put(MediaStore.Images.Media.DATA, path);
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        }
    }

    private String picture(String name, int w, int h) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** Opens the album with the extra, or with none (null) as home's Edit does. */
    private AlbumActivity open(AlbumExtra extra) throws Exception {
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class,
                new Intent(app, AlbumActivity.class).putExtra(AlbumExtra.class.getSimpleName(), extra))
                .setup().get();
        ExpandableListView list = activity.findViewById(id("album_fgelv"));
        // Up to 200 rounds of 20 ms looper time plus a 20 ms sleep, until the buckets have loaded
        // into the adapter.
        for (int i = 0; i < 200 && list.getExpandableListAdapter().getGroupCount() == 0; i++) {
            idle(20);
        }
        return activity;
    }

    /** Clicks cell i of row r of the list's group g, as its grid draws it. */
    private void click(AlbumActivity activity, int g, int r, int i) throws InterruptedException {
        Thread.sleep(320); // the album's tap throttle (300 ms) reads the wall clock
        ExpandableListView list = activity.findViewById(id("album_fgelv"));
        // The adapter builds the row with no view to reuse, and cell i of that row is clicked, so
        // each row must be a ViewGroup with one child per cell.
        ViewGroup row = (ViewGroup) list.getExpandableListAdapter().getChildView(g, r, false, null, list);
        row.getChildAt(i).performClick();
        // 400 ms of looper time lets the work posted by the tap run, including any dialog it
        // shows.
        idle(400);
    }

    private void idle(long ms) {
        // Advances the looper clock, then sleeps 20 ms of real time so other threads can run; an
        // interrupt during the sleep is ignored.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(20);
        } catch (InterruptedException ignored) {
        }
    }

    private int id(String name) {
        // Ids are looked up by name at run time; getIdentifier returns 0 when the name is not
        // found.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private boolean dialogShows(int string) {
        return shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(string));
    }

    @Test
    public void makeupEntryListsBucketsChecksPicksAndOpensEditor() throws Exception {
        AlbumActivity activity = open(null);
        ExpandableListView list = activity.findViewById(id("album_fgelv"));
        // Two groups: group 0 is the model bucket and group 1 is the Camera bucket from the
        // provider.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertTrue(BucketManager.isModelBucket(BucketManager.getBuckets().get(0)));
        assertEquals("Camera", BucketManager.getBuckets().get(1).getName());
        assertTrue(shows(activity.getWindow().getDecorView(), "Camera"));
        // Images group: the camera cell, then good, damaged, wide.
        click(activity, 1, 0, 2);
        assertTrue(dialogShows(com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.R.string.pic_damage_and_repick));
        click(activity, 1, 1, 0);
        // The 800×200 picture gets the ratio warning, and dismissing it starts nothing.
        assertTrue(dialogShows(com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.R.string.pic_ratio_dont_fit_and_sure_2_edit));
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Row 0, cell 1 is the 300×400 picture, which passes both checks.
        click(activity, 1, 0, 1);
        Intent next = null;
        // The queue is polled rather than read once, because the editor need not be queued when
        // the tap's idle ends.
        for (int i = 0; i < 200 && (next = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            idle(20);
        }
        assertEquals(BtMakeupActivity.class.getName(), next.getComponent().getClassName());
        // The picked path must also be stored in AppConfigManager.
        assertEquals(good, com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.config.AppConfigManager
                .getInstance().getPhotoPath());
    }

    @Test
    public void modelModeReturnsThePickedPath() throws Exception {
        AlbumExtra model = new AlbumExtra();
        // mFrom 5 is also what the profile's avatar request sets; here it makes the album return
        // the pick instead of opening the editor.
        model.mFrom = 5;
        AlbumActivity activity = open(model);
        // In this mode the first cell of group 0 is expected to be the good picture, whereas in
        // the default entry it sits in group 1 after the camera cell.
        click(activity, 0, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The path comes back under FILE_PATH, the same key the profile test uses to answer the
        // album.
        assertEquals(good, shadowOf(activity).getResultIntent().getStringExtra("FILE_PATH"));
    }
}
