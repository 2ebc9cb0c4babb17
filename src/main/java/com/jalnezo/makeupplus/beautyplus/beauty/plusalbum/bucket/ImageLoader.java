/*
 * Contract for showing the image at a path in an ImageView.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.bucket;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(String imagePath, ImageView view);
}
