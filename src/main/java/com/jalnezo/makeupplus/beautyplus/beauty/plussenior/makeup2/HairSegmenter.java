/*
 * Runs hair segmentation on a bitmap off the calling thread, shrinks the resulting mask and saves
 * it as a JPEG at the default hair-mask path. segmentHairAsync queues the work on ThreadPools.
 * segmentHairAndSave then picks GL or non-GL mode, runs MTPhotoSegment, scales the mask with
 * scaleBitmap and writes it. A successful write, a failed mask check and any Throwable each lead
 * to a MaterialDownloadResult on the default EventBus, true only when the write returned true.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;

import com.renvozo.core.photosegment.MTPhotoSegment;
import com.renvozo.core.photosegment.MTSegmentModelHelper;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.a.b_2;
import com.renvozo.library.util.b.a_2;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.event.MaterialDownloadResult;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.errorupload.MaterialErrorReporter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.errorupload.MaterialErrorType;

import org.greenrobot.eventbus.EventBus;

public class HairSegmenter {
    /**
     * Returns at once and the bitmap is read later on a pool thread, so the caller must keep it
     * intact until the result event arrives.
     */
    public static void segmentHairAsync(final Bitmap bitmap) {
        ThreadPools.execute(new Runnable() {
            public void run() {
                segmentHairAndSave(bitmap, b_2.a());
            }
        });
    }

    /**
     * Stretches the whole source into a new ARGB_8888 bitmap of exactly width by height; Paint
     * flag 2 is FILTER_BITMAP_FLAG, which smooths the resampling.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect rect2 = new Rect(0, 0, width, height);
        Bitmap createBitmap = Bitmap.createBitmap(rect2.width(), rect2.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint(2);
        canvas.drawBitmap(bitmap, rect, rect2, paint);
        return createBitmap;
    }

    private static void segmentHairAndSave(Bitmap bitmap, AssetManager assetManager) {
        boolean useGl = true;
        try {
            // GL mode needs API 21 or later and GL3 support; otherwise the segmenter gets mode 0
            // and EGL is never initialized or torn down.
            if (Build.VERSION.SDK_INT < 21 || !MTPhotoSegment.checkGL3Support()) {
                useGl = false;
            }
            if (useGl) {
                MTPhotoSegment.EglInit();
            }
            MTPhotoSegment photoSegment = new MTPhotoSegment(MTSegmentModelHelper.GetModelPath(3),
                    useGl ? 1 : 0, assetManager, BaseApplication.getApplication());
            Bitmap mask = photoSegment.Run(bitmap, 0, false);
            if (useGl) {
                MTPhotoSegment.EglUninit();
            }
            photoSegment.release();
            if (a_2.a(mask)) {
                // Width is capped at 480 and height keeps the mask's aspect ratio, rounded by
                // adding 0.5: a 960x1280 mask becomes 480x640, while a 300x400 mask keeps its
                // size.
                int w = 480;
                if (480 > mask.getWidth()) {
                    w = mask.getWidth();
                }

                Bitmap scaled = scaleBitmap(mask, w, (int) ((((float) w) * 1.0f) / ((float) mask.getWidth()) * ((float) mask.getHeight()) + 0.5f));
                a_2.b(mask);

                String path = HairColorMaskPaths.getDefaultMaskPath();
                if (com.renvozo.library.util.d.b_2.j(path)) {
                    com.renvozo.library.util.d.b_2.c(path);
                }
                com.renvozo.library.util.d.b_2.b(path);

                boolean writeOk = a_2.a(scaled, path, Bitmap.CompressFormat.JPEG);
                a_2.b(scaled);
                EventBus.getDefault().post(new MaterialDownloadResult(writeOk));
            } else {
                MaterialErrorReporter.report(MaterialErrorType.HAIR_ERROR_DETECT, "", "", "", "");
                EventBus.getDefault().post(new MaterialDownloadResult(false));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            EventBus.getDefault().post(new MaterialDownloadResult(false));
        }
    }
}
