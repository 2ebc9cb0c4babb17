/*
 * Covers the save page reached from the mirror. capture opens the mirror on product 102 with
 * colour 1022, waits for the material, and takes a photo. It then builds TryMakeupSaveActivity
 * from the intent the mirror started, so every test begins from a real captured photo. The tests
 * cover saving, sharing, a denied storage permission and, with country code CN, a QR code decoded
 * with ZXing. They count files in AppSettings' save directory, so each expects that directory to
 * start empty.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror;

import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.shows;
import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.tap;
import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.waitFor;
import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.TryMakeupCameraActivityTest.applied;
import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.TryMakeupCameraActivityTest.openMirror;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfigChecker;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.dialog.SaveShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;

import stubs.server.AppServer;

/** J41: the mirror's photo opens the save page, which writes it to the gallery folder and closes; in China it shows the product page's QR code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TryMakeupSaveActivityTest {

    private static TryMakeupSaveActivity capture() throws Exception {
        TryMakeupCameraActivity mirror = openMirror("2", 102, "1", 1022);
        waitFor(() -> applied(mirror).length() > 0);
        tap(mirror.findViewById(R.id.try_makeup_take_photo_ibtn));
        waitFor(() -> shadowOf(mirror).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent that the wait above only peeked at.
        return Robolectric.buildActivity(TryMakeupSaveActivity.class, shadowOf(mirror).getNextStartedActivity()).setup().get();
    }

    @Test
    public void savesThePhotoAndCloses() throws Exception {
        AppServer server = AppServer.start();
        try {
            TryMakeupSaveActivity save = capture();
            assertTrue(shows(save, "Gloss Shine"));
            assertTrue(shows(save, "Nude"));
            File dir = new File(AppSettings.getSaveDirectory());
            tap(save.findViewById(R.id.try_makeup_save_ibtn));
            // The file count is checked right after the page finishes, so this relies on the page
            // finishing only once the photo has been written.
            waitFor(save::isFinishing);
            assertTrue(save.isFinishing());
            // Exactly one file is expected: the single captured photo. Decoding it to a positive
            // width shows it is a readable image, not an empty file.
            assertEquals(1, dir.list().length);
            assertTrue(BitmapFactory.decodeFile(new File(dir, dir.list()[0]).getPath()).getWidth() > 0);
        } finally {
            server.stop();
        }
    }

    @Test
    public void inChinaTheProductPageQrCodeIsDrawn() throws Exception {
        AppServer server = AppServer.start();
        try {
            // Set before capture, so the country is already CN when the save page is created and
            // decides whether to draw the code.
            AppConfigChecker.setCountryCode("CN");
            ImageView qr = capture().findViewById(R.id.try_makeup_save_product_qr_code_iv);
            waitFor(() -> qr.getDrawable() != null);
            Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();
            // getPixels fills one ARGB int per pixel, row by row with a stride equal to the width,
            // which is the layout RGBLuminanceSource expects.
            int[] pixels = new int[code.getWidth() * code.getHeight()];
            code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
            // PURE_BARCODE tells the reader the image holds only the code with nothing around it,
            // so the code is read without locating it first.
            String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
                    Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
            // The decoded text is passed as the failure message. It must carry product 102 and
            // colour 1022, the values capture used.
            assertTrue(url, url.contains("tryon/h5/product?product_id=102&color_id=1022"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void shareSavesThenOpensTheShareDialog() throws Exception {
        AppServer server = AppServer.start();
        try {
            TryMakeupSaveActivity save = capture();
            tap(save.findViewById(R.id.try_makeup_share_ibtn));
            // The latest dialog is checked for type as well as showing, because the cast below
            // needs a SaveShareDialog.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof SaveShareDialog && ShadowDialog.getLatestDialog().isShowing());
            SaveShareDialog dialog = (SaveShareDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Closing the share dialog must also finish the page, and the single file shows the
            // photo was saved before sharing.
            tap(dialog.findViewById(R.id.try_save_share_close_btn));
            assertTrue(save.isFinishing());
            assertEquals(1, new File(AppSettings.getSaveDirectory()).list().length);
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutStoragePermissionNothingIsSaved() throws Exception {
        AppServer server = AppServer.start();
        try {
            TryMakeupSaveActivity save = capture();
            // The permission is denied only after capture, so the camera and save pages are
            // created normally and only the save tap meets the denial.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            tap(save.findViewById(R.id.try_makeup_save_ibtn));
            waitFor(() -> false);
            // An alert dialog is shown instead of saving, and the empty directory confirms nothing
            // was written.
            assertTrue(ShadowDialog.getLatestDialog() instanceof CommonAlertDialog);
            assertEquals(0, new File(AppSettings.getSaveDirectory()).list().length);
        } finally {
            server.stop();
        }
    }
}
