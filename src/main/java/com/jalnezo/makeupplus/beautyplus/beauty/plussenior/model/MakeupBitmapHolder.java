/*
 * Process-wide singleton that holds three bitmap references (original, effect and display) and
 * shares them through plain getters and setters with no locking. The nested holder class creates
 * the instance the first time getInstance is called, and release drops all three references.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model;

import android.graphics.Bitmap;

public class MakeupBitmapHolder {
    private Bitmap originalBitmap;
    private Bitmap effectBitmap;
    private Bitmap displayBitmap;

    private MakeupBitmapHolder() {

    }

    public static MakeupBitmapHolder getInstance() {
        return BitmapHolder.INSTANCE;
    }

    public void setOriginalBitmap(Bitmap originalBitmap) {
        this.originalBitmap = originalBitmap;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public void setEffectBitmap(Bitmap effectBitmap) {
        this.effectBitmap = effectBitmap;
    }

    public Bitmap getEffectBitmap() {
        return effectBitmap;
    }

    public void setDisplayBitmap(Bitmap displayBitmap) {
        this.displayBitmap = displayBitmap;
    }

    public Bitmap getDisplayBitmap() {
        return displayBitmap;
    }

    public void release() {
        // The display bitmap is passed to the library helper only when it is a different object
        // from the effect bitmap. All three fields are then nulled, so every getter returns null
        // until it is set again.
        if (displayBitmap != effectBitmap) {
            com.renvozo.library.util.b.a_2.b(displayBitmap);
        }
        displayBitmap = null;
        originalBitmap = null;
        effectBitmap = null;
    }

    private static final class BitmapHolder {
        private static final MakeupBitmapHolder INSTANCE = new MakeupBitmapHolder();
    }
}
