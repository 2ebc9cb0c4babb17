/*
 * Tests sharing from the save-and-share screen, built by SASActivityTest.saved with no makeup id.
 * The first platform in the list must get a chooser that wraps an ACTION_SEND intent whose stream
 * is the share copy. The second platform opens ShareInstagramActivity, whose right bottom-bar
 * button writes a square copy and then sends it. sent() unwraps a chooser, checks the action and
 * returns the stream Uri.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusshare.activity;

import static com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.BottomBarView;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.SASActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.SASActivityTest;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.recommend.ShareConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Sharing from save and share: a platform gets the picture as a send intent; Instagram crops first. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareInstagramActivityTest {

    static Uri sent(Intent chooser) {
        // The chooser carries the real send intent in EXTRA_INTENT. Its EXTRA_STREAM Uri is
        // compared with the expected file by path suffix.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void pictureIsSentToAPlatformAndCroppedSquareForInstagram() throws Exception {
        ActivityController<SASActivity> sas = SASActivityTest.saved(null);
        SASActivity s = sas.get();
        RecyclerView platforms = s.findViewById(R.id.save_and_share_share_platform_rlv);
        platforms.getChildAt(0).performClick(); // Facebook
        idle(5);
        String shareCopy = new File(ShareConstants.labelDefault).getName();
        assertTrue(sent(shadowOf(s).getNextStartedActivity()).getPath().endsWith(shareCopy));
        sas.pause().resume(); // back from the share sheet

        platforms.getChildAt(1).performClick(); // Instagram
        idle(5);
        // The Instagram entry must start ShareInstagramActivity rather than a chooser. That
        // activity is then built from the captured intent.
        Intent crop = shadowOf(s).getNextStartedActivity();
        assertEquals(ShareInstagramActivity.class.getName(), crop.getComponent().getClassName());
        ShareInstagramActivity insta = Robolectric.buildActivity(ShareInstagramActivity.class, crop).setup().get();
        idle(5);
        insta.findViewById(BottomBarView.RIGHT_BUTTON_ID).performClick();
        Intent shared = null;
        // Polls up to 100 idles for the next started intent. The assignment in the condition keeps
        // the last value polled, which is null if nothing was started.
        for (int i = 0; i < 100 && (shared = shadowOf(insta).getNextStartedActivity()) == null; i++) {
            idle(1); // the square copy is written off the main thread first
        }
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the width and height from the file at outputDir. If
        // decoding fails, outWidth stays -1 and the square check fails.
        BitmapFactory.decodeFile(insta.outputDir, size);
        assertTrue(size.outWidth > 0 && size.outWidth == size.outHeight);
        assertTrue(sent(shared).getPath().endsWith(new File(insta.outputDir).getName()));
    }
}
