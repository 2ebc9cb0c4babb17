/*
 * Drives the compare flow end to end. A saved picture from SASActivityTest.saved opens the
 * save-and-share screen, and its compare button starts ShareCompareActivity, which lays out a
 * poster with two children. Tapping the first share platform writes the poster to savedPicPath and
 * starts a chooser that wraps an ACTION_SEND intent carrying that file. savedPicPath is read by
 * reflection through the shared field helper, so renaming that field breaks the test. idle(10)
 * lets layout and saving finish before each check.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.compare;

import static com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivityTest.field;
import static com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.SASActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.compare.pic.PosterLayout;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.SASActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The before/after poster: opened from save and share, written to a file when shared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareCompareActivityTest {

    @Test
    public void posterOfBothPicturesIsSavedAndShared() throws Exception {
        SASActivity s = SASActivityTest.saved(null).get();
        s.findViewById(R.id.save_and_share_compare_rl).performClick();
        Intent compare = shadowOf(s).getNextStartedActivity();
        assertEquals(ShareCompareActivity.class.getName(), compare.getComponent().getClassName());
        // The intent recorded from the compare button is fed back to Robolectric, because a
        // started activity is only recorded, not launched.
        ShareCompareActivity c = Robolectric.buildActivity(ShareCompareActivity.class, compare).setup().get();
        idle(10);
        assertEquals(2, ((PosterLayout) c.findViewById(R.id.poster_layout)).getChildCount());

        ((RecyclerView) c.findViewById(R.id.share_platform_list)).getChildAt(0).performClick();
        idle(10);
        File poster = new File((String) field(c, ShareCompareActivity.class, "savedPicPath"));
        // Decoding bounds only reads the image header, so the written poster's pixel width can be
        // compared with the poster view's width without loading the bitmap.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(poster.getPath(), size);
        assertEquals(c.findViewById(R.id.poster_layout).getWidth(), size.outWidth);
        // getNextStartedActivity returns the chooser, and the send intent itself sits inside it
        // under EXTRA_INTENT.
        Intent send = shadowOf(c).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream URI's path only has to end with the poster's file name, so any prefix the URI
        // puts before it is accepted.
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(poster.getName()));
    }
}
