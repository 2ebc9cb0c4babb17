// Stand-in for the maker's camera SDK: the result of a recording.
package com.renvozo.library.camera.component.videorecorder;

public class e {
    private final String path;
    private final boolean reachedMaxDuration;

    e(String path, boolean reachedMaxDuration) {
        this.path = path;
        this.reachedMaxDuration = reachedMaxDuration;
    }

    /** The recorded file. */
    public String a() {
        return path;
    }

    /** Whether it stopped at the maximum duration. */
    public boolean b() {
        return reachedMaxDuration;
    }
}
