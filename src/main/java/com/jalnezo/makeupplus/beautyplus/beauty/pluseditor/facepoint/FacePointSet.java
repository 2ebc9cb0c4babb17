/*
 * Immutable record of one face from the bundled model list: ModelAlbumParser builds it from a face
 * element and EditorSettings.parse hands it out; the arrays are kept and returned as given, so
 * readers share them.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.facepoint;

/**
 * One face's landmarks as stored for a model picture: x,y pairs in pixels of a picture of the
 * given size, plus the x,y offset of that picture.
 */
public class FacePointSet {
    /**
     * Null when the face element has no offset attribute.
     */
    private final float[] offset;
    private final float[] landmarks;
    private final int width;
    private final int height;

    public FacePointSet(float[] offset, float[] landmarks, int width, int height) {
        this.offset = offset;
        this.landmarks = landmarks;
        this.width = width;
        this.height = height;
    }

    public float[] getOffset() {
        return offset;
    }

    public float[] getLandmarks() {
        return landmarks;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
