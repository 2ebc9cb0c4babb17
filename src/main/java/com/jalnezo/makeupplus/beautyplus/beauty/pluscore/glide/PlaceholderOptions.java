package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide;

import com.bumptech.glide.request.RequestOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.R;

public class PlaceholderOptions {

    public static RequestOptions defaultPlaceholder() {
        return placeholder(R.color.colorf0f0f0);
    }

    /**
     * One resource fills the placeholder, error and fallback slots, so every state shows the same
     * image.
     */
    public static RequestOptions placeholder(int placeholderResId) {
        return placeholders(placeholderResId, placeholderResId, placeholderResId);
    }

    public static RequestOptions placeholders(int placeHolderResId, int errorResId, int fallbackResid) {
        return new RequestOptions()
                .e()
                .a(placeHolderResId)
                .c(errorResId)
                .b(fallbackResid);
    }

    /**
     * Differs from defaultPlaceholder only in the first option call. The colour and the three
     * slots are the same.
     */
    public static RequestOptions noFadePlaceholder() {
        return new RequestOptions()
                .i()
                .a(R.color.colorf0f0f0)
                .c(R.color.colorf0f0f0)
                .b(R.color.colorf0f0f0);
    }
}
