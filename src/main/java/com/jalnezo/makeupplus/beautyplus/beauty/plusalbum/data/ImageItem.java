/*
 * Holds one picture path; the no-argument constructor leaves the path null.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.data;

/**
 * One picture of a bucket, by file path.
 */
public class ImageItem {
    private String path;

    public ImageItem() {
    }

    public ImageItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
