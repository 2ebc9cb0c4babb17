// Stand-in for the maker's render pipeline: a GL thread with its EGL context.
// Without a GPU the "GL thread" is the main thread; its handler exists only while the context is up.
package com.renvozo.library.renderarch.arch.e.a;

import android.os.Handler;
import android.os.Looper;

import com.renvozo.library.renderarch.arch.e.b_2;
import com.renvozo.library.renderarch.gles.e;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final List<b_2> listeners = new ArrayList<>();
    private Handler handler;

    public void a(b_2 listener) {
        listeners.add(listener);
        if (handler != null) {
            listener.a(new e());
        }
    }

    public Handler f() {
        return handler;
    }

    public void b(Runnable task) {
        if (handler != null) {
            handler.post(task);
        }
    }

    /** Brings the context up. */
    public void start() {
        if (handler != null) {
            return;
        }
        handler = new Handler(Looper.getMainLooper());
        e context = new e();
        for (b_2 listener : new ArrayList<>(listeners)) {
            listener.a();
            listener.a(context);
        }
    }

    /** Takes the context down. */
    public void stop() {
        if (handler == null) {
            return;
        }
        handler = null;
        for (b_2 listener : new ArrayList<>(listeners)) {
            listener.b();
        }
    }
}
