/*
 * Checks that a photo taken in try colour reaches TryColorSaveActivity, and that saving writes two
 * images to AppSettings' save directory. One file name ends "_ori.jpg" and the other "_share.jpg".
 * The screen is opened through TryMakeupColorCameraActivityTest.openTryColor. The test waits for a
 * matching product thumbnail so that a product is shown before the photo is taken.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.save;

import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.count;
import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.shows;
import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.tap;
import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.TryMakeupColorCameraActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.TryMakeupColorCameraActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

import stubs.server.AppServer;

/** J43: the try-colour photo opens the save page, which writes the original and the composed picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TryColorSaveActivityTest {

    @Test
    public void savesOriginalAndComposedImages() throws Exception {
        AppServer server = AppServer.start();
        try {
            TryMakeupColorCameraActivity color = TryMakeupColorCameraActivityTest.openTryColor();
            waitFor(() -> count(color, R.id.try_makeup_color_top_product_thumbnail_rv) == 1);
            tap(color.findViewById(R.id.try_makeup_color_take_photo_ibtn));
            // The capture finishes asynchronously. Peeking leaves the intent in place for
            // getNextStartedActivity below.
            waitFor(() -> shadowOf(color).peekNextStartedActivity() != null);
            TryColorSaveActivity save = Robolectric.buildActivity(TryColorSaveActivity.class,
                    shadowOf(color).getNextStartedActivity()).setup().get();
            assertTrue(shows(save, "Velvet Lip"));
            File dir = new File(AppSettings.getSaveDirectory());
            tap(save.findViewById(R.id.try_color_save_save_ibtn));
            // The two files are written asynchronously, so the test waits until both exist rather
            // than stopping at the first.
            waitFor(() -> dir.list().length == 2);
            String[] names = dir.list();
            // File.list gives no order, so the names are sorted. The check relies on both names
            // sharing a prefix, so that "_ori" sorts before "_share" ('o' before 's').
            Arrays.sort(names);
            assertEquals(2, names.length);
            assertTrue(names[0].endsWith("_ori.jpg") && names[1].endsWith("_share.jpg"));
            for (String name : names) {
                BitmapFactory.Options image = new BitmapFactory.Options();
                // decodeFile fills outWidth in the options; a positive width shows each file is a
                // readable image.
                BitmapFactory.decodeFile(new File(dir, name).getPath(), image);
                assertTrue(image.outWidth > 0);
            }
        } finally {
            server.stop();
        }
    }
}
