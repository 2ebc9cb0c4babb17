/*
 * Serializable bean with a single field; path is set after construction through setPath.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

/**
 * A bundled model picture shown in the album, by its local file path.
 */
public class ModelAlbumBean extends BaseBean {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
