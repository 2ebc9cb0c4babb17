/*
 * Drives the compare poster through one shared instance. init wires it to a layout and a listener,
 * start asks the listener to prepare the posters, and show puts them on the layout. Two flags
 * track whether a share needs a new file. changed records edits since the last prepareShare, and
 * prepareShare moves that into dirty, which isDirty reports. release drops the layout and the
 * listener.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.compare.pic;

import java.util.List;

/**
 * Drives the compare poster on screen: asks the listener to prepare the posters, shows them, and
 * tells the share task whether the poster changed since it was last written to a file.
 */
public class PosterController {

    public interface PosterListener {
        void onPosterPrepare();

        void onPosterSelect();
    }

    private static final PosterController INSTANCE = new PosterController();
    private PosterLayout layout;
    private PosterListener listener;
    /**
     * Both flags start true, so the first share always counts as changed.
     */
    private boolean changed = true;
    private boolean dirty = true;

    public static PosterController getInstance() {
        return INSTANCE;
    }

    public void init(PosterLayout layout, PosterListener listener) {
        this.layout = layout;
        this.listener = listener;
    }

    public void start() {
        changed = true;
        if (listener != null) {
            listener.onPosterPrepare();
        }
    }

    void show(List<Poster> posters) {
        if (layout != null) {
            layout.setPosters(posters);
            // Counts as a change only if a layout is attached; without one, show does nothing at
            // all.
            changed = true;
        }
    }

    /** Latches whether the poster changed since the last share. */
    public void prepareShare() {
        // For example, show and then prepareShare makes dirty true; a second prepareShare with no
        // show in between makes it false.
        dirty = changed;
        changed = false;
    }

    public boolean isDirty() {
        return dirty;
    }

    /** Takes the pictures off the poster views before their bitmaps are recycled. */
    public void recycleBitmaps() {
        if (layout != null) {
            layout.setPosters(null);
        }
    }

    public void reset() {
        changed = true;
        dirty = true;
    }

    public void release() {
        // Clears the views before dropping the layout, because after that the controller can no
        // longer reach them.
        recycleBitmaps();
        layout = null;
        listener = null;
    }
}
