// Stand-in for the maker's file-download callback: start, progress, finish or failure of a download to a path.
package com.obtelio.grace.http.a;

public abstract class a_2 {
    private final String path;

    public a_2(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** Started: bytes already there, total bytes (-1 when unknown). */
    public abstract void a(long offset, long total);

    /** Progress: bytes written, total bytes, speed in bytes per second. */
    public abstract void b(long offset, long total, long speed);

    /** Finished: bytes written, total bytes, duration in milliseconds. */
    public abstract void c(long offset, long total, long duration);

    /** Failed: the request, the HTTP status (or -1) and the exception (or null). */
    public abstract void a(com.obtelio.grace.http.c_2 request, int errorCode, Exception e);
}
