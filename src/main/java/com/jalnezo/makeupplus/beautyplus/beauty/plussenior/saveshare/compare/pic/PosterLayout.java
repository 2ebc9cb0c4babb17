/*
 * Lays out the posters side by side in equal-width columns on a white background. setPosters
 * rebuilds the row from scratch on every call.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.compare.pic;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

/**
 * The compare poster: the posters side by side on a white board; written to a file for sharing.
 */
public class PosterLayout extends LinearLayout {

    public PosterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    /** Null clears the poster. */
    void setPosters(List<Poster> posters) {
        // Old item views are always removed first, so each call replaces the row rather than
        // adding to it.
        removeAllViews();
        if (posters == null) {
            return;
        }
        for (Poster poster : posters) {
            PosterItemView item = new PosterItemView(getContext());
            item.setPoster(poster);
            // A width of 0 with weight 1 gives every poster an equal share of the width.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }
}
