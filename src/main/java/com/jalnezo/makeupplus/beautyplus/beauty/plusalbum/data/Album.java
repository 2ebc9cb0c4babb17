/*
 * Plain holder for one bucket as AlbumQuery builds it: id, name, cover path, and a count raised
 * once per picture. AlbumQuery never sets dirPath or lastModified, so they stay null and 0 until
 * set.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.data;

/**
 * One picture folder (MediaStore bucket): id, name, cover, image count. The folder path and its
 * time are filled in lazily from the cover by AlbumBucketAdapter.
 */
public class Album {
    /**
     * MediaStore bucket id as text, the key AlbumQuery groups rows by.
     */
    private String id;
    private String name;
    private String coverPath;
    private String dirPath;
    private long lastModified;
    /**
     * Starts at 0 and grows by one for each kept picture row.
     */
    private int count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
