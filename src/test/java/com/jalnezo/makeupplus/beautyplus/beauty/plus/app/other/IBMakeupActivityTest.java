/*
 * Robolectric test, with native graphics so real bitmaps are encoded, that sends a JPEG to
 * IBMakeupActivity, follows its for-result launch into BtMakeupActivity, confirms the edit and
 * feeds the editor's result back to the entry screen. idle advances the main looper in 100 ms
 * steps while sleeping, so background work in the editor can finish.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.app.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** J4: a photo another app sends is opened in the editor, and the edited picture goes back to it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IBMakeupActivityTest {

    @Test
    public void sentPhotoIsEditedAndReturned() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "sent.jpg");
        // A 300 by 400 light grey picture with one red pixel, written as JPEG at quality 95 into
        // the external cache.
        Bitmap b = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.LTGRAY);
        b.setPixel(150, 200, Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        File saved = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "edited.jpg");
        // The extra names where the edited picture must be written; the test later expects that
        // file non-empty and echoed back as ResultSavePath.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo)).putExtra("ThirdPlatformSavePath", saved.getPath());
        IBMakeupActivity entry = Robolectric.buildActivity(IBMakeupActivity.class, send).setup().get();

        ShadowActivity.IntentForResult editorIntent = shadowOf(entry).getNextStartedActivityForResult();
        assertEquals(BtMakeupActivity.class.getName(), editorIntent.intent.getComponent().getClassName());
        // The entry screen must start the editor for a result with request code 8.
        assertEquals(8, editorIntent.requestCode);
        BtMakeupActivity editor = Robolectric.buildActivity(BtMakeupActivity.class, editorIntent.intent).setup()
                .windowFocusChanged(true).get();
        // Sixty steps give the editor 6 s of looper time, and about 1.2 s of real time, before the
        // confirm tap.
        idle(60);
        editor.findViewById(R.id.v3_beauty_sure_iv).performClick();
        // Polls for at most 100 steps, 10 s of looper time, until the editor finishes after
        // saving.
        for (int i = 0; i < 100 && !editor.isFinishing(); i++) {
            idle(1);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(saved.length() > 0);

        // Robolectric routes no results by itself, so the editor's code and intent are handed to
        // the entry screen by hand.
        shadowOf(entry).receiveResult(editorIntent.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(entry.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
        assertEquals(saved.getPath(), shadowOf(entry).getResultIntent().getStringExtra("ResultSavePath"));
    }

    private static void idle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
