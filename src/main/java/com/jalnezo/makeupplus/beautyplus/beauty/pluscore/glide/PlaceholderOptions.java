/*
 * Builds RequestOptions presets that show a drawable resource while loading, on error and when the
 * model is null.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide;

import com.bumptech.glide.request.RequestOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.R;

public class PlaceholderOptions {

    public static RequestOptions defaultPlaceholder() {
        return placeholder(R.color.colorf0f0f0);
    }

    public static RequestOptions placeholder(int placeholderResId) {
        // One resource covers all three states; defaultPlaceholder() passes R.color.colorf0f0f0
        // through here.
        return placeholders(placeholderResId, placeholderResId, placeholderResId);
    }

    public static RequestOptions placeholders(int placeHolderResId, int errorResId, int fallbackResid) {
        return new RequestOptions()
                .centerCrop()
                .placeholder(placeHolderResId)
                .error(errorResId)
                .fallback(fallbackResid);
    }

    public static RequestOptions noFadePlaceholder() {
        // Unlike placeholders(), this preset skips centerCrop() and turns off Glide's transition
        // animations with dontAnimate().
        return new RequestOptions()
                .dontAnimate()
                .placeholder(R.color.colorf0f0f0)
                .error(R.color.colorf0f0f0)
                .fallback(R.color.colorf0f0f0);
    }
}
