/*
 * Builds the before and after posters from the two bitmaps in MakeupBitmapHolder, caches them in a
 * shared singleton, hands them to PosterController for display, and frees their bitmaps on
 * request. The pair is created on the first getPosters call that finds both holder bitmaps usable.
 * After that the same pair is reused until reset. The recycle methods free a poster's bitmap but
 * keep the Poster object cached, so a later getPosters still returns it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.compare.pic;

import com.renvozo.library.util.bitmap.BitmapUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.MakeupBitmapHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The before and after posters, taken from the pictures the editor left in MakeupBitmapHolder.
 */
public class PosterManager {
    private static final PosterManager INSTANCE = new PosterManager();
    private Poster original;
    private Poster effect;

    public static PosterManager getInstance() {
        return INSTANCE;
    }

    /** Empty when the editor's pictures are gone. */
    public synchronized ArrayList<Poster> getPosters() {
        ArrayList<Poster> posters = new ArrayList<>();
        // If either poster is missing, both are rebuilt together, so the pair always comes from
        // the same holder state.
        if (original == null || effect == null) {
            MakeupBitmapHolder holder = MakeupBitmapHolder.getInstance();
            // Nothing is cached on this path, so a later call retries once both bitmaps are usable
            // again.
            if (!BitmapUtil.isAvailable(holder.getOriginalBitmap()) || !BitmapUtil.isAvailable(holder.getEffectBitmap())) {
                return posters;
            }
            original = new Poster(holder.getOriginalBitmap(), R.string.compare_poster_before);
            effect = new Poster(holder.getEffectBitmap(), R.string.compare_poster_after);
        }
        // Each call returns a new list, but it holds the cached Poster objects themselves. Changes
        // a caller makes, such as PosterSaver setting bitmaps, therefore stay in the cache.
        posters.add(original);
        posters.add(effect);
        return posters;
    }

    /** Shows the prepared posters on the poster layout. */
    public void updatePosters(List<Poster> posters) {
        // Not synchronized, unlike the other methods, because it only forwards the list it is
        // given.
        PosterController.getInstance().show(posters);
    }

    public synchronized void recycleOriginal() {
        if (original != null) {
            BitmapUtil.recycle(original.getBitmap());
            // The bitmap is cleared, so PosterSaver sees it as unavailable and makes a fresh copy
            // from the source next time.
            original.setBitmap(null);
        }
    }

    public synchronized void recycleEffect() {
        if (effect != null) {
            BitmapUtil.recycle(effect.getBitmap());
            effect.setBitmap(null);
        }
    }

    /**
     * Only drops the cached pair and recycles nothing. Call the recycle methods first if their
     * bitmaps should be freed.
     */
    public synchronized void reset() {
        original = null;
        effect = null;
    }
}
