/*
 * Both queries go through one helper that reads MediaStore's external images table, newest
 * modification first, and turns any exception into a null cursor. queryAlbums walks every image
 * row once and groups rows by bucket id in first-seen order. The first row seen for a bucket is
 * its newest picture, so it becomes the cover and sets the album's place in the list.
 * queryImageItems lists one bucket's paths in the same order. Cursors are closed in finally blocks
 * even if reading a row throws.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the device's picture buckets and their images from MediaStore, newest first. A missing
 * provider or a failed query gives an empty list.
 */
public class AlbumQuery {

    /**
     * One Album per bucket, ordered by its newest picture, which is also its cover.
     */
    public static List<Album> queryAlbums(Context context) {
        // LinkedHashMap keeps the order in which buckets first appear, which the sort makes newest
        // first.
        LinkedHashMap<String, Album> albums = new LinkedHashMap<>();
        Cursor cursor = query(context, new String[]{MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA}, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(0);
                    String path = cursor.getString(2);
                    // Rows without a bucket id or file path are skipped and not counted.
                    if (id == null || path == null) {
                        continue;
                    }
                    Album album = albums.get(id);
                    if (album == null) {
                        album = new Album();
                        album.setId(id);
                        album.setName(cursor.getString(1));
                        album.setCoverPath(path);
                        albums.put(id, album);
                    }
                    // Counts every kept row, the first one included, e.g. three pictures in one
                    // bucket give count 3.
                    album.setCount(album.getCount() + 1);
                }
            } finally {
                cursor.close();
            }
        }
        // Copies the values into a new list the caller may change.
        return new ArrayList<>(albums.values());
    }

    /**
     * The pictures of one bucket in a list callers may add to.
     */
    public static List<ImageItem> queryImageItems(Context context, String bucketId) {
        List<ImageItem> items = new ArrayList<>();
        Cursor cursor = query(context, new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{bucketId});
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null) {
                        items.add(new ImageItem(path));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return items;
    }

    private static Cursor query(Context context, String[] projection, String selection, String[] args) {
        try {
            return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    selection, args, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        } catch (Exception e) {
            // The exception is printed and mapped to null, which both callers treat as no rows.
            e.printStackTrace();
            return null;
        }
    }
}
